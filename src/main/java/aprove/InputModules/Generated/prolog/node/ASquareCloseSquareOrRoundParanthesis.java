/*
 * Tree node for the square choice of PCloseSquareOrRoundParanthesis, with one child, a
 * TCloseSquareBracket token. Its setter unlinks a replaced token and moves a new one out of its
 * former parent. removeChild and replaceChild match that token by reference.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class ASquareCloseSquareOrRoundParanthesis extends PCloseSquareOrRoundParanthesis
{
    private TCloseSquareBracket _closeSquareBracket_;

    public ASquareCloseSquareOrRoundParanthesis()
    {
        // Constructor
    }

    /**
     * Links the token through the setter, so it leaves any former parent.
     */
    public ASquareCloseSquareOrRoundParanthesis(
        @SuppressWarnings("hiding") TCloseSquareBracket _closeSquareBracket_)
    {
        // Constructor
        setCloseSquareBracket(_closeSquareBracket_);

    }

    @Override
    public Object clone()
    {
        return new ASquareCloseSquareOrRoundParanthesis(
            cloneNode(this._closeSquareBracket_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseASquareCloseSquareOrRoundParanthesis(this);
    }

    public TCloseSquareBracket getCloseSquareBracket()
    {
        return this._closeSquareBracket_;
    }

    /**
     * The old token loses its parent link first. node then leaves its previous parent through
     * removeChild before being linked and stored.
     */
    public void setCloseSquareBracket(TCloseSquareBracket node)
    {
        if(this._closeSquareBracket_ != null)
        {
            this._closeSquareBracket_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._closeSquareBracket_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._closeSquareBracket_);
    }

    /**
     * Nulls the field when child is the token by reference; anything else throws RuntimeException.
     */
    @Override
    void removeChild(Node child)
    {
        if(this._closeSquareBracket_ == child)
        {
            this._closeSquareBracket_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Replaces the token via the setter so links stay consistent; an oldChild that is not the
     * token throws RuntimeException.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild)
    {
        if(this._closeSquareBracket_ == oldChild)
        {
            setCloseSquareBracket((TCloseSquareBracket) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
