/*
 * Declaration node holding a KeyVar token and an idlist child. Changes to either child go through
 * its setter, which clears the old child's parent, removes the new child from any earlier parent
 * and then links it here. The constructor, clone and replaceChild all use these setters.
 */
package aprove.InputModules.Generated.trs.node;

import aprove.InputModules.Generated.trs.analysis.Analysis;

@SuppressWarnings({ "nls", "cast" })
public final class AVardeclDecl extends PDecl
{
    private TKeyVar _keyVar_;
    private PIdlist _idlist_;

    public AVardeclDecl()
    {
        // Constructor
    }

    public AVardeclDecl(
        @SuppressWarnings("hiding") TKeyVar _keyVar_,
        @SuppressWarnings("hiding") PIdlist _idlist_)
    {
        // Constructor
        setKeyVar(_keyVar_);

        setIdlist(_idlist_);

    }

    @Override
    public Object clone()
    {
        return new AVardeclDecl(
            cloneNode(this._keyVar_),
            cloneNode(this._idlist_));
    }

    // The cast to Analysis throws ClassCastException for a Switch that does not implement it.
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAVardeclDecl(this);
    }

    public TKeyVar getKeyVar()
    {
        return this._keyVar_;
    }

    public void setKeyVar(TKeyVar node)
    {
        if(this._keyVar_ != null)
        {
            this._keyVar_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._keyVar_ = node;
    }

    public PIdlist getIdlist()
    {
        return this._idlist_;
    }

    public void setIdlist(PIdlist node)
    {
        // Unlinking first matters when the same idlist is set again: its parent is then null, so
        // it is not removed from this node.
        if(this._idlist_ != null)
        {
            this._idlist_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._idlist_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._keyVar_)
            + toString(this._idlist_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._keyVar_ == child)
        {
            this._keyVar_ = null;
            return;
        }

        // Only reached when the keyword slot did not match, and clearing one slot never touches
        // the other.
        if(this._idlist_ == child)
        {
            this._idlist_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._keyVar_ == oldChild)
        {
            setKeyVar((TKeyVar) newChild);
            return;
        }

        if(this._idlist_ == oldChild)
        {
            // The setter also unlinks the previous idlist and takes newChild from its former
            // parent.
            setIdlist((PIdlist) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
