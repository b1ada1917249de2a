/*
 * Pairs a PFallbackTerm with a TStarplusmaybe token as a PStarTerm node, with each child linked
 * back here as its parent. The setters, removeChild and replaceChild keep these links and slots
 * consistent, and clone builds a fresh node from cloneNode of both children.
 */
package aprove.InputModules.Generated.strategy.node;

import aprove.InputModules.Generated.strategy.analysis.Analysis;

public final class AStarStarTerm extends PStarTerm {
    private PFallbackTerm _fallbackTerm_;
    private TStarplusmaybe _starplusmaybe_;

    public AStarStarTerm() {
        // Constructor
    }

    /**
     * Both arguments go through the setters, so a child taken from another tree is first removed
     * from its old parent.
     */
    public AStarStarTerm(
        PFallbackTerm _fallbackTerm_,
        TStarplusmaybe _starplusmaybe_) {
        // Constructor
        setFallbackTerm(_fallbackTerm_);

        setStarplusmaybe(_starplusmaybe_);

    }

    @Override
    public Object clone() {
        return new AStarStarTerm(
            cloneNode(this._fallbackTerm_),
            cloneNode(this._starplusmaybe_));
    }

    @Override
    public void apply(Switch sw) {
        ((Analysis) sw).caseAStarStarTerm(this);
    }

    public PFallbackTerm getFallbackTerm() {
        return this._fallbackTerm_;
    }

    /**
     * Order matters: the old child is released first, then the new node is taken from its previous
     * parent, and only after that is it linked here and stored.
     */
    public void setFallbackTerm(PFallbackTerm node) {
        if(this._fallbackTerm_ != null) {
            this._fallbackTerm_.parent(null);
        }

        if(node != null) {
            if(node.parent() != null) {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._fallbackTerm_ = node;
    }

    public TStarplusmaybe getStarplusmaybe() {
        return this._starplusmaybe_;
    }

    public void setStarplusmaybe(TStarplusmaybe node) {
        if(this._starplusmaybe_ != null) {
            this._starplusmaybe_.parent(null);
        }

        if(node != null) {
            if(node.parent() != null) {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._starplusmaybe_ = node;
    }

    /**
     * Produces the fallback term's text followed by the token's text.
     */
    @Override
    public String toString() {
        return ""
            + toString(this._fallbackTerm_)
            + toString(this._starplusmaybe_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child) {
        // Remove child
        if(this._fallbackTerm_ == child) {
            this._fallbackTerm_ = null;
            return;
        }

        if(this._starplusmaybe_ == child) {
            this._starplusmaybe_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Selects the slot by reference and delegates to its setter; a node that fills neither slot
     * throws RuntimeException.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild) {
        // Replace child
        if(this._fallbackTerm_ == oldChild) {
            setFallbackTerm((PFallbackTerm) newChild);
            return;
        }

        if(this._starplusmaybe_ == oldChild) {
            setStarplusmaybe((TStarplusmaybe) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
