/*
 * Tree node for the round choice of PCloseSquareOrRoundParanthesis, holding one child, a
 * TCloseRoundParanthesis token. The setter moves a token out of its former parent before linking
 * it here. removeChild and replaceChild act on that child by reference.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class ARoundCloseSquareOrRoundParanthesis extends PCloseSquareOrRoundParanthesis
{
    private TCloseRoundParanthesis _closeRoundParanthesis_;

    public ARoundCloseSquareOrRoundParanthesis()
    {
        // Constructor
    }

    /**
     * Links the token through the setter, so its parent becomes this node.
     */
    public ARoundCloseSquareOrRoundParanthesis(
        @SuppressWarnings("hiding") TCloseRoundParanthesis _closeRoundParanthesis_)
    {
        // Constructor
        setCloseRoundParanthesis(_closeRoundParanthesis_);

    }

    @Override
    public Object clone()
    {
        return new ARoundCloseSquareOrRoundParanthesis(
            cloneNode(this._closeRoundParanthesis_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseARoundCloseSquareOrRoundParanthesis(this);
    }

    public TCloseRoundParanthesis getCloseRoundParanthesis()
    {
        return this._closeRoundParanthesis_;
    }

    /**
     * Unlinks the previous token before adopting node; a null node leaves the slot empty.
     */
    public void setCloseRoundParanthesis(TCloseRoundParanthesis node)
    {
        if(this._closeRoundParanthesis_ != null)
        {
            this._closeRoundParanthesis_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._closeRoundParanthesis_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._closeRoundParanthesis_);
    }

    /**
     * Nulls the field if child is the held token by reference, otherwise throws RuntimeException;
     * the child's parent link is left to the caller.
     */
    @Override
    void removeChild(Node child)
    {
        if(this._closeRoundParanthesis_ == child)
        {
            this._closeRoundParanthesis_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Swaps via the setter after casting, so a wrong type throws ClassCastException.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild)
    {
        if(this._closeRoundParanthesis_ == oldChild)
        {
            setCloseRoundParanthesis((TCloseRoundParanthesis) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
