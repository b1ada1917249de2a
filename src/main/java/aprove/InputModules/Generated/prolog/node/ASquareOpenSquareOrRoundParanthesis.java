/*
 * Tree node for the square choice of POpenSquareOrRoundParanthesis, holding one TOpenSquareBracket
 * token. The setter keeps the token's parent link pointing here and detaches it from any former
 * parent. clone copies the token through cloneNode.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class ASquareOpenSquareOrRoundParanthesis extends POpenSquareOrRoundParanthesis
{
    private TOpenSquareBracket _openSquareBracket_;

    /**
     * Leaves the token null until setOpenSquareBracket is called.
     */
    public ASquareOpenSquareOrRoundParanthesis()
    {
        // Constructor
    }

    public ASquareOpenSquareOrRoundParanthesis(
        @SuppressWarnings("hiding") TOpenSquareBracket _openSquareBracket_)
    {
        // Constructor
        setOpenSquareBracket(_openSquareBracket_);

    }

    @Override
    public Object clone()
    {
        return new ASquareOpenSquareOrRoundParanthesis(
            cloneNode(this._openSquareBracket_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseASquareOpenSquareOrRoundParanthesis(this);
    }

    public TOpenSquareBracket getOpenSquareBracket()
    {
        return this._openSquareBracket_;
    }

    /**
     * Unlinks the current token, removes node from its old parent so it is not held twice, then
     * links and stores it; null empties the slot.
     */
    public void setOpenSquareBracket(TOpenSquareBracket node)
    {
        if(this._openSquareBracket_ != null)
        {
            this._openSquareBracket_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._openSquareBracket_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._openSquareBracket_);
    }

    /**
     * Matches by reference and only nulls the field; any other node throws RuntimeException.
     */
    @Override
    void removeChild(Node child)
    {
        if(this._openSquareBracket_ == child)
        {
            this._openSquareBracket_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Casts newChild before setting it, so a wrong type throws ClassCastException.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild)
    {
        if(this._openSquareBracket_ == oldChild)
        {
            setOpenSquareBracket((TOpenSquareBracket) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
