/*
 * Represents a goal as a single infix top-level term. It owns that term as its one child and keeps
 * the term's parent link consistent with the field. apply sends the node to its Analysis case.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class AGoal extends PGoal
{
    private PInfixtopterm _infixtopterm_;

    public AGoal()
    {
        // Constructor
    }

    public AGoal(
        @SuppressWarnings("hiding") PInfixtopterm _infixtopterm_)
    {
        // Constructor
        setInfixtopterm(_infixtopterm_);

    }

    @Override
    public Object clone()
    {
        // Passes a clone so the original term stays attached here, since setInfixtopterm would
        // otherwise move it to the copy.
        return new AGoal(
            cloneNode(this._infixtopterm_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAGoal(this);
    }

    public PInfixtopterm getInfixtopterm()
    {
        return this._infixtopterm_;
    }

    public void setInfixtopterm(PInfixtopterm node)
    {
        if(this._infixtopterm_ != null)
        {
            this._infixtopterm_.parent(null);
        }

        if(node != null)
        {
            // Moving a term that already has a parent first makes that parent drop it through
            // removeChild.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._infixtopterm_ = node;
    }

    @Override
    public String toString()
    {
        return ""
                + toString(this._infixtopterm_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._infixtopterm_ == child)
        {
            this._infixtopterm_ = null;
            return;
        }

        // Because matching is by identity, a node that is not the current term ends here, even a
        // copy that prints the same.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._infixtopterm_ == oldChild)
        {
            setInfixtopterm((PInfixtopterm) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
