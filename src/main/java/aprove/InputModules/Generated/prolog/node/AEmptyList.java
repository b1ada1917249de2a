/*
 * Represents the empty list as a list node that owns one empty-list token and keeps the token's
 * parent in step with the field. Visiting uses apply, which requires the switch to be an Analysis.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class AEmptyList extends PList
{
    private TEmptyList _emptyList_;

    public AEmptyList()
    {
        // Constructor
    }

    public AEmptyList(
        @SuppressWarnings("hiding") TEmptyList _emptyList_)
    {
        // Constructor
        setEmptyList(_emptyList_);

    }

    @Override
    public Object clone()
    {
        // Clones the token first, because handing over the original would detach it from this node
        // through setEmptyList.
        return new AEmptyList(
            cloneNode(this._emptyList_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAEmptyList(this);
    }

    public TEmptyList getEmptyList()
    {
        return this._emptyList_;
    }

    public void setEmptyList(TEmptyList node)
    {
        if(this._emptyList_ != null)
        {
            this._emptyList_.parent(null);
        }

        // A null argument clears the child, and no parent link changes beyond the old token's.
        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._emptyList_ = node;
    }

    @Override
    public String toString()
    {
        return ""
                + toString(this._emptyList_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._emptyList_ == child)
        {
            // Only the field is cleared here; the caller then repoints the token's parent, as the
            // setters do right after calling this.
            this._emptyList_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._emptyList_ == oldChild)
        {
            setEmptyList((TEmptyList) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
