/*
 * A PInoutlist alternative whose only child is a TOutSymbol token. setOutSymbol keeps that token's
 * parent link matched to the field, and the constructor and replaceChild store the token only
 * through it. apply sends the node to the Analysis case for this class, and toString returns the
 * token's text.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class AOutmodeInoutlist extends PInoutlist
{
    private TOutSymbol _outSymbol_;

    public AOutmodeInoutlist()
    {
        // Constructor
    }

    public AOutmodeInoutlist(
        @SuppressWarnings("hiding") TOutSymbol _outSymbol_)
    {
        // Constructor
        setOutSymbol(_outSymbol_);

    }

    @Override
    public Object clone()
    {
        return new AOutmodeInoutlist(
            cloneNode(this._outSymbol_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAOutmodeInoutlist(this);
    }

    public TOutSymbol getOutSymbol()
    {
        return this._outSymbol_;
    }

    public void setOutSymbol(TOutSymbol node)
    {
        // Unlinking the outgoing token first means a replaced token no longer reports this node as
        // its parent.
        if(this._outSymbol_ != null)
        {
            this._outSymbol_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                // A token still held elsewhere is cleared from that parent's slot before it is
                // linked here.
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._outSymbol_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._outSymbol_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._outSymbol_ == child)
        {
            this._outSymbol_ = null;
            return;
        }

        // Reached when child is not the held token by reference. With the slot empty, a null child
        // matches instead and the method returns quietly.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._outSymbol_ == oldChild)
        {
            setOutSymbol((TOutSymbol) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
