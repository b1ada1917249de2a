/*
 * Wraps a single PFallbackTerm as a PStarTerm node, the variant that, unlike AStarStarTerm,
 * carries no TStarplusmaybe token, and keeps the child's parent link in step with its slot.
 */
package aprove.InputModules.Generated.strategy.node;

import aprove.InputModules.Generated.strategy.analysis.Analysis;

public final class ANothingStarTerm extends PStarTerm {
    private PFallbackTerm _fallbackTerm_;

    public ANothingStarTerm() {
        // Constructor
    }

    public ANothingStarTerm(
        PFallbackTerm _fallbackTerm_) {
        // Constructor
        setFallbackTerm(_fallbackTerm_);

    }

    @Override
    public Object clone() {
        return new ANothingStarTerm(
            cloneNode(this._fallbackTerm_));
    }

    @Override
    public void apply(Switch sw) {
        ((Analysis) sw).caseANothingStarTerm(this);
    }

    public PFallbackTerm getFallbackTerm() {
        return this._fallbackTerm_;
    }

    /**
     * Detaches the old child, then removes the new node from its former parent before adopting it;
     * passing null just empties the slot.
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

    @Override
    public String toString() {
        return ""
            + toString(this._fallbackTerm_);
    }

    /**
     * Throws RuntimeException for any node other than the current child, compared by reference.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child) {
        // Remove child
        if(this._fallbackTerm_ == child) {
            this._fallbackTerm_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Forwards to setFallbackTerm, so newChild must be a PFallbackTerm or null.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild) {
        // Replace child
        if(this._fallbackTerm_ == oldChild) {
            setFallbackTerm((PFallbackTerm) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
