/*
 * Wraps one PUncondSequenceTerm as the single child of a PStrategyterm node, with a setter that
 * keeps the child's parent link matching the slot.
 */
package aprove.InputModules.Generated.strategy.node;

import aprove.InputModules.Generated.strategy.analysis.Analysis;

public final class AStrategyterm extends PStrategyterm {
    private PUncondSequenceTerm _uncondSequenceTerm_;

    public AStrategyterm() {
        // Constructor
    }

    /**
     * Routes the argument through setUncondSequenceTerm, which removes it from any earlier parent.
     */
    public AStrategyterm(
        PUncondSequenceTerm _uncondSequenceTerm_) {
        // Constructor
        setUncondSequenceTerm(_uncondSequenceTerm_);

    }

    public Object clone() {
        return new AStrategyterm(
            cloneNode(this._uncondSequenceTerm_));
    }

    /**
     * Assumes the switch is an Analysis; any other Switch type causes a ClassCastException.
     */
    public void apply(Switch sw) {
        ((Analysis) sw).caseAStrategyterm(this);
    }

    public PUncondSequenceTerm getUncondSequenceTerm() {
        return this._uncondSequenceTerm_;
    }

    /**
     * Releases the old child, detaches the new one from its former parent, then links and stores
     * it; null leaves the slot empty.
     */
    public void setUncondSequenceTerm(PUncondSequenceTerm node) {
        if(this._uncondSequenceTerm_ != null) {
            this._uncondSequenceTerm_.parent(null);
        }

        if(node != null) {
            if(node.parent() != null) {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._uncondSequenceTerm_ = node;
    }

    public String toString() {
        return ""
            + toString(this._uncondSequenceTerm_);
    }

    void removeChild(@SuppressWarnings("unused") Node child) {
        // Remove child
        if(this._uncondSequenceTerm_ == child) {
            this._uncondSequenceTerm_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Only the current child, matched by reference, can be replaced; any other node throws
     * RuntimeException.
     */
    void replaceChild(Node oldChild, Node newChild) {
        // Replace child
        if(this._uncondSequenceTerm_ == oldChild) {
            setUncondSequenceTerm((PUncondSequenceTerm) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
