/*
 * Holds the single goal that forms a clause head, in the same shape as the body node. Setting,
 * removing or replacing the goal updates the goal's parent link together with the field.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class AHead extends PHead
{
    private PGoal _goal_;

    public AHead()
    {
        // Constructor
    }

    public AHead(
        @SuppressWarnings("hiding") PGoal _goal_)
    {
        // Constructor
        setGoal(_goal_);

    }

    @Override
    public Object clone()
    {
        // A cloned goal is used so the copy does not detach the goal from this head.
        return new AHead(
            cloneNode(this._goal_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAHead(this);
    }

    public PGoal getGoal()
    {
        return this._goal_;
    }

    public void setGoal(PGoal node)
    {
        if(this._goal_ != null)
        {
            // Skipped when no goal is set yet, as after the no-argument constructor.
            this._goal_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._goal_ = node;
    }

    @Override
    public String toString()
    {
        return ""
                + toString(this._goal_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._goal_ == child)
        {
            this._goal_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._goal_ == oldChild)
        {
            // Delegates to setGoal so the replacement is detached from any old parent and adopted
            // here; a non-PGoal fails the cast.
            setGoal((PGoal) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
