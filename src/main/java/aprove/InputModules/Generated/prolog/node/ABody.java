/*
 * Holds the single goal that forms a clause body and keeps that goal's parent link in step with
 * the field whenever the goal is set, removed or replaced.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class ABody extends PBody
{
    private PGoal _goal_;

    public ABody()
    {
        // Constructor
    }

    public ABody(
        @SuppressWarnings("hiding") PGoal _goal_)
    {
        // Constructor
        setGoal(_goal_);

    }

    @Override
    public Object clone()
    {
        // Deep copy: the goal is cloned, and the new body becomes the clone's parent through its
        // constructor.
        return new ABody(
            cloneNode(this._goal_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseABody(this);
    }

    public PGoal getGoal()
    {
        return this._goal_;
    }

    public void setGoal(PGoal node)
    {
        // Unlinks the outgoing goal first so it stops naming this body as its parent.
        if(this._goal_ != null)
        {
            this._goal_.parent(null);
        }

        if(node != null)
        {
            // Detaches a goal still held by another parent, so one node never sits in two trees.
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

    /**
     * Matches by identity, so any node other than the current goal ends in the exception below.
     */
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
            setGoal((PGoal) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
