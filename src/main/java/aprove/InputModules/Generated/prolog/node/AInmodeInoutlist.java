/*
 * Wraps a single in-symbol token as one alternative of the in/out list type and keeps the token's
 * parent link matched to the field. AListmodeInoutlist is a sibling alternative with the same
 * shape.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class AInmodeInoutlist extends PInoutlist
{
    private TInSymbol _inSymbol_;

    public AInmodeInoutlist()
    {
        // Constructor
    }

    public AInmodeInoutlist(
        @SuppressWarnings("hiding") TInSymbol _inSymbol_)
    {
        // Constructor
        setInSymbol(_inSymbol_);

    }

    @Override
    public Object clone()
    {
        // Clones the token so that setInSymbol does not pull it out of this node.
        return new AInmodeInoutlist(
            cloneNode(this._inSymbol_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAInmodeInoutlist(this);
    }

    public TInSymbol getInSymbol()
    {
        return this._inSymbol_;
    }

    public void setInSymbol(TInSymbol node)
    {
        if(this._inSymbol_ != null)
        {
            this._inSymbol_.parent(null);
        }

        if(node != null)
        {
            // A token already owned elsewhere is removed from that owner before it is adopted
            // here.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._inSymbol_ = node;
    }

    @Override
    public String toString()
    {
        return ""
                + toString(this._inSymbol_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._inSymbol_ == child)
        {
            // Only the field is cleared; the caller then repoints the removed token's parent, as
            // setInSymbol does right after.
            this._inSymbol_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._inSymbol_ == oldChild)
        {
            setInSymbol((TInSymbol) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
