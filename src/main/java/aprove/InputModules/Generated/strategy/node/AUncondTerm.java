/*
 * Holds a PSequenceTerm followed by the : TUncond token as a PUncondTerm node. The setters keep
 * each child's parent pointing here. removeChild and replaceChild let tree rewrites drop or swap
 * either child by reference, and apply sends the node to its Analysis case.
 */
package aprove.InputModules.Generated.strategy.node;

import aprove.InputModules.Generated.strategy.analysis.Analysis;

public final class AUncondTerm extends PUncondTerm {
    private PSequenceTerm _sequenceTerm_;
    private TUncond _uncond_;

    public AUncondTerm() {
        // Constructor
    }

    public AUncondTerm(
        PSequenceTerm _sequenceTerm_,
        TUncond _uncond_) {
        // Constructor
        setSequenceTerm(_sequenceTerm_);

        setUncond(_uncond_);

    }

    /**
     * Builds a new AUncondTerm from cloneNode of each child, in field order.
     */
    @Override
    public Object clone() {
        return new AUncondTerm(
            cloneNode(this._sequenceTerm_),
            cloneNode(this._uncond_));
    }

    @Override
    public void apply(Switch sw) {
        ((Analysis) sw).caseAUncondTerm(this);
    }

    public PSequenceTerm getSequenceTerm() {
        return this._sequenceTerm_;
    }

    /**
     * Unlinks the old sequence term, takes the new node from its previous parent, then adopts it,
     * so no node is shared between two parents.
     */
    public void setSequenceTerm(PSequenceTerm node) {
        if(this._sequenceTerm_ != null) {
            this._sequenceTerm_.parent(null);
        }

        if(node != null) {
            if(node.parent() != null) {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._sequenceTerm_ = node;
    }

    public TUncond getUncond() {
        return this._uncond_;
    }

    public void setUncond(TUncond node) {
        if(this._uncond_ != null) {
            this._uncond_.parent(null);
        }

        if(node != null) {
            if(node.parent() != null) {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._uncond_ = node;
    }

    /**
     * Yields the sequence term's text followed by the token's text.
     */
    @Override
    public String toString() {
        return ""
            + toString(this._sequenceTerm_)
            + toString(this._uncond_);
    }

    /**
     * Clears the matching field without touching the child's parent link; throws RuntimeException
     * when the node is not a child.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child) {
        // Remove child
        if(this._sequenceTerm_ == child) {
            this._sequenceTerm_ = null;
            return;
        }

        if(this._uncond_ == child) {
            this._uncond_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(Node oldChild, Node newChild) {
        // Replace child
        if(this._sequenceTerm_ == oldChild) {
            setSequenceTerm((PSequenceTerm) newChild);
            return;
        }

        if(this._uncond_ == oldChild) {
            setUncond((TUncond) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
