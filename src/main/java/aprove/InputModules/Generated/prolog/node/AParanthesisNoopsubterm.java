/*
 * Represents a parenthesised subterm as three ordered children: an opening round-parenthesis
 * token, a PInfixsubterm and a closing round-parenthesis token. Each slot has a setter that
 * unlinks the outgoing child and detaches the incoming one from its former parent before linking
 * it here. The constructor, clone and replaceChild write slots only through those setters. apply
 * dispatches to Analysis.caseAParanthesisNoopsubterm, and toString concatenates the three
 * children's texts in that order.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class AParanthesisNoopsubterm extends PNoopsubterm
{
    private TOpenRoundParanthesis _openRoundParanthesis_;
    private PInfixsubterm _infixsubterm_;
    private TCloseRoundParanthesis _closeRoundParanthesis_;

    public AParanthesisNoopsubterm()
    {
        // Constructor
    }

    /**
     * Any argument may be null, which leaves that slot empty; non-null arguments are moved here
     * from whatever parent they had.
     */
    public AParanthesisNoopsubterm(
        @SuppressWarnings("hiding") TOpenRoundParanthesis _openRoundParanthesis_,
        @SuppressWarnings("hiding") PInfixsubterm _infixsubterm_,
        @SuppressWarnings("hiding") TCloseRoundParanthesis _closeRoundParanthesis_)
    {
        // Constructor
        setOpenRoundParanthesis(_openRoundParanthesis_);

        setInfixsubterm(_infixsubterm_);

        setCloseRoundParanthesis(_closeRoundParanthesis_);

    }

    @Override
    public Object clone()
    {
        // Building the copy through the constructor links each non-null cloned child to the copy
        // rather than to this node.
        return new AParanthesisNoopsubterm(
            cloneNode(this._openRoundParanthesis_),
            cloneNode(this._infixsubterm_),
            cloneNode(this._closeRoundParanthesis_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAParanthesisNoopsubterm(this);
    }

    public TOpenRoundParanthesis getOpenRoundParanthesis()
    {
        return this._openRoundParanthesis_;
    }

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

    public PInfixsubterm getInfixsubterm()
    {
        return this._infixsubterm_;
    }

    public void setInfixsubterm(PInfixsubterm node)
    {
        // A subterm that is set again is first unlinked here, so the parent check below sees null
        // and the node is re-linked without a removeChild call.
        if(this._infixsubterm_ != null)
        {
            this._infixsubterm_.parent(null);
        }

        if(node != null)
        {
            // When the inner term comes from another node p, p.removeChild clears p's slot first,
            // so p and this never both hold it.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._infixsubterm_ = node;
    }

    public TCloseRoundParanthesis getCloseRoundParanthesis()
    {
        return this._closeRoundParanthesis_;
    }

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
        // Gives the opening token, the inner term and the closing token in that order, with
        // nothing between them.
        return ""
            + toString(this._openRoundParanthesis_)
            + toString(this._infixsubterm_)
            + toString(this._closeRoundParanthesis_);
    }

    /**
     * Slots are tested in field order by reference, and only the first match is cleared. The
     * removed node's parent link is left for the calling setter to overwrite.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._openRoundParanthesis_ == child)
        {
            this._openRoundParanthesis_ = null;
            return;
        }

        if(this._infixsubterm_ == child)
        {
            this._infixsubterm_ = null;
            return;
        }

        if(this._closeRoundParanthesis_ == child)
        {
            this._closeRoundParanthesis_ = null;
            return;
        }

        // Thrown for any node that is in none of the three slots.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._openRoundParanthesis_ == oldChild)
        {
            setOpenRoundParanthesis((TOpenRoundParanthesis) newChild);
            return;
        }

        // If the opening token is set and the inner slot is empty, replaceChild(null, x) lands
        // here. x must then be a PInfixsubterm, or the cast throws before anything changes.
        if(this._infixsubterm_ == oldChild)
        {
            setInfixsubterm((PInfixsubterm) newChild);
            return;
        }

        if(this._closeRoundParanthesis_ == oldChild)
        {
            setCloseRoundParanthesis((TCloseRoundParanthesis) newChild);
            return;
        }

        // Reached when oldChild matches no slot by reference.
        throw new RuntimeException("Not a child.");
    }
}
