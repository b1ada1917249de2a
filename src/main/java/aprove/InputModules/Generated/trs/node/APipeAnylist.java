/*
 * Syntax-tree node holding a pipe token followed by an anylist child, and because that child is
 * again a PAnylist these nodes can chain. Every write to a child slot, whether from the
 * constructor, clone or replaceChild, goes through a setter that keeps parent links consistent.
 */
package aprove.InputModules.Generated.trs.node;

import aprove.InputModules.Generated.trs.analysis.Analysis;

@SuppressWarnings({ "nls", "cast" })
public final class APipeAnylist extends PAnylist
{
    private TPipe _pipe_;
    private PAnylist _anylist_;

    public APipeAnylist()
    {
        // Constructor
    }

    // Either argument may be null, in which case the setter leaves that slot empty and links
    // nothing.
    public APipeAnylist(
        @SuppressWarnings("hiding") TPipe _pipe_,
        @SuppressWarnings("hiding") PAnylist _anylist_)
    {
        // Constructor
        setPipe(_pipe_);

        setAnylist(_anylist_);

    }

    @Override
    public Object clone()
    {
        return new APipeAnylist(
            cloneNode(this._pipe_),
            cloneNode(this._anylist_));
    }

    // Casts the switch to Analysis, so a Switch that does not implement it throws
    // ClassCastException here.
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAPipeAnylist(this);
    }

    public TPipe getPipe()
    {
        return this._pipe_;
    }

    public void setPipe(TPipe node)
    {
        if(this._pipe_ != null)
        {
            this._pipe_.parent(null);
        }

        if(node != null)
        {
            // A node has only one parent, so it is first removed from its old one, whose
            // removeChild nulls the slot that held it.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._pipe_ = node;
    }

    public PAnylist getAnylist()
    {
        return this._anylist_;
    }

    public void setAnylist(PAnylist node)
    {
        if(this._anylist_ != null)
        {
            this._anylist_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._anylist_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._pipe_)
            + toString(this._anylist_);
    }

    // Matches by identity, not equals, and only nulls the field. The child's parent link is left
    // to the caller, and the setters reset it right after this call.
    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._pipe_ == child)
        {
            this._pipe_ = null;
            return;
        }

        if(this._anylist_ == child)
        {
            this._anylist_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._pipe_ == oldChild)
        {
            setPipe((TPipe) newChild);
            return;
        }

        if(this._anylist_ == oldChild)
        {
            setAnylist((PAnylist) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
