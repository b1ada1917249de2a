/*
 * Wraps a single list-symbol token as a PInoutlist alternative. It is built like AInmodeInoutlist
 * but dispatches to its own Analysis case. Setting, removing or replacing the token keeps its
 * parent link aligned with the field.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class AListmodeInoutlist extends PInoutlist
{
    private TListSymbol _listSymbol_;

    public AListmodeInoutlist()
    {
        // Constructor
    }

    public AListmodeInoutlist(
        @SuppressWarnings("hiding") TListSymbol _listSymbol_)
    {
        // Constructor
        setListSymbol(_listSymbol_);

    }

    @Override
    public Object clone()
    {
        // The clone receives a copy of the token; handing over the original would empty this
        // node's field through removeChild.
        return new AListmodeInoutlist(
            cloneNode(this._listSymbol_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAListmodeInoutlist(this);
    }

    public TListSymbol getListSymbol()
    {
        return this._listSymbol_;
    }

    public void setListSymbol(TListSymbol node)
    {
        // Does nothing when the field is still null, as after the no-argument constructor.
        if(this._listSymbol_ != null)
        {
            this._listSymbol_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._listSymbol_ = node;
    }

    @Override
    public String toString()
    {
        return ""
                + toString(this._listSymbol_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._listSymbol_ == child)
        {
            this._listSymbol_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._listSymbol_ == oldChild)
        {
            // The replacement goes through the setter so the new token is detached from its
            // previous parent first; a non-TListSymbol fails the cast.
            setListSymbol((TListSymbol) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
