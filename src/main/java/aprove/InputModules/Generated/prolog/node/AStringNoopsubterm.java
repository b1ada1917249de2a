/*
 * Tree node of the PNoopsubterm kind whose single child is a TStringconstant token. Its setter
 * keeps the token linked under this node, and apply sends the node to an Analysis visitor's case
 * method.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class AStringNoopsubterm extends PNoopsubterm
{
    private TStringconstant _stringconstant_;

    public AStringNoopsubterm()
    {
        // Constructor
    }

    public AStringNoopsubterm(
        @SuppressWarnings("hiding") TStringconstant _stringconstant_)
    {
        // Constructor
        setStringconstant(_stringconstant_);

    }

    @Override
    public Object clone()
    {
        return new AStringNoopsubterm(
            cloneNode(this._stringconstant_));
    }

    /**
     * Casts the switch to Analysis; a Switch of another type makes the cast throw
     * ClassCastException.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAStringNoopsubterm(this);
    }

    public TStringconstant getStringconstant()
    {
        return this._stringconstant_;
    }

    /**
     * Unlinks the old token before taking node from its former parent and linking it here; passing
     * null clears the constant.
     */
    public void setStringconstant(TStringconstant node)
    {
        if(this._stringconstant_ != null)
        {
            this._stringconstant_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._stringconstant_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._stringconstant_);
    }

    @Override
    void removeChild(Node child)
    {
        if(this._stringconstant_ == child)
        {
            this._stringconstant_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Casts newChild to TStringconstant and sets it, so a wrong type throws ClassCastException; an
     * unmatched oldChild throws RuntimeException.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild)
    {
        if(this._stringconstant_ == oldChild)
        {
            setStringconstant((TStringconstant) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
