/*
 * Holds a TAny token followed by a PTermlist as a PFallbackTerm node, with each child linked back
 * to this node as its parent. The setters keep those parent links consistent. removeChild and
 * replaceChild let a child be dropped or swapped by reference, and apply hands the node to its
 * Analysis case method.
 */
package aprove.InputModules.Generated.strategy.node;

import aprove.InputModules.Generated.strategy.analysis.Analysis;

public final class AAnyFallbackTerm extends PFallbackTerm {
    private TAny _any_;
    private PTermlist _termlist_;

    /**
     * Leaves both children null; the setters can fill them in later.
     */
    public AAnyFallbackTerm() {
        // Constructor
    }

    public AAnyFallbackTerm(
        TAny _any_,
        PTermlist _termlist_) {
        // Constructor
        setAny(_any_);

        setTermlist(_termlist_);

    }

    @Override
    public Object clone() {
        return new AAnyFallbackTerm(
            cloneNode(this._any_),
            cloneNode(this._termlist_));
    }

    @Override
    public void apply(Switch sw) {
        ((Analysis) sw).caseAAnyFallbackTerm(this);
    }

    public TAny getAny() {
        return this._any_;
    }

    /**
     * Unlinks the current child, pulls the new node out of any former parent through that parent's
     * removeChild, and then adopts it, so a node never sits in two parents at once; null simply
     * empties the slot.
     */
    public void setAny(TAny node) {
        if(this._any_ != null) {
            this._any_.parent(null);
        }

        if(node != null) {
            if(node.parent() != null) {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._any_ = node;
    }

    public PTermlist getTermlist() {
        return this._termlist_;
    }

    public void setTermlist(PTermlist node) {
        if(this._termlist_ != null) {
            this._termlist_.parent(null);
        }

        if(node != null) {
            if(node.parent() != null) {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._termlist_ = node;
    }

    @Override
    public String toString() {
        return ""
            + toString(this._any_)
            + toString(this._termlist_);
    }

    /**
     * Matches by reference, not equals, and throws RuntimeException when the node is neither
     * child; the child's own parent link is left for the caller to reset.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child) {
        // Remove child
        if(this._any_ == child) {
            this._any_ = null;
            return;
        }

        if(this._termlist_ == child) {
            this._termlist_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(Node oldChild, Node newChild) {
        // Replace child
        if(this._any_ == oldChild) {
            setAny((TAny) newChild);
            return;
        }

        if(this._termlist_ == oldChild) {
            setTermlist((PTermlist) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
