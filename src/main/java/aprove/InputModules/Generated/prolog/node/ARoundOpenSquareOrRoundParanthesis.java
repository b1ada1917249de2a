/*
 * Tree node for the round choice of POpenSquareOrRoundParanthesis, with one child, a
 * TOpenRoundParanthesis token. The setter, removeChild and replaceChild keep that token linked to
 * one parent at a time.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class ARoundOpenSquareOrRoundParanthesis extends POpenSquareOrRoundParanthesis
{
    private TOpenRoundParanthesis _openRoundParanthesis_;

    public ARoundOpenSquareOrRoundParanthesis()
    {
        // Constructor
    }

    public ARoundOpenSquareOrRoundParanthesis(
        @SuppressWarnings("hiding") TOpenRoundParanthesis _openRoundParanthesis_)
    {
        // Constructor
        setOpenRoundParanthesis(_openRoundParanthesis_);

    }

    @Override
    public Object clone()
    {
        // Copies the token with cloneNode and links the copy through the constructor.
        return new ARoundOpenSquareOrRoundParanthesis(
            cloneNode(this._openRoundParanthesis_));
    }

    /**
     * Casts the switch to Analysis; another Switch type throws ClassCastException.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseARoundOpenSquareOrRoundParanthesis(this);
    }

    public TOpenRoundParanthesis getOpenRoundParanthesis()
    {
        return this._openRoundParanthesis_;
    }

    /**
     * Unlinks the old token, removes node from the node that held it, then links it here; null
     * clears the slot.
     */
    public void setOpenRoundParanthesis(TOpenRoundParanthesis node)
    {
        if(this._openRoundParanthesis_ != null)
        {
            this._openRoundParanthesis_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._openRoundParanthesis_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._openRoundParanthesis_);
    }

    @Override
    void removeChild(Node child)
    {
        if(this._openRoundParanthesis_ == child)
        {
            this._openRoundParanthesis_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Casts newChild to TOpenRoundParanthesis and passes it to the setter, so a wrong type throws
     * ClassCastException.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild)
    {
        if(this._openRoundParanthesis_ == oldChild)
        {
            setOpenRoundParanthesis((TOpenRoundParanthesis) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
