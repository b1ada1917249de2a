/*
 * Holds a parenthesised term as a tree node with three children in source order: a
 * TOpenRoundParanthesis token, an inner PInfixtopterm and a TCloseRoundParanthesis token. The
 * setters keep parent links consistent by unlinking the replaced child and taking the new one out
 * of its former parent. removeChild and replaceChild let other nodes drop or swap a child by
 * reference.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class AParanthesisNooptopterm extends PNooptopterm
{
    private TOpenRoundParanthesis _openRoundParanthesis_;
    private PInfixtopterm _infixtopterm_;
    private TCloseRoundParanthesis _closeRoundParanthesis_;

    public AParanthesisNooptopterm()
    {
        // Constructor
    }

    /**
     * Goes through the setters, so each child gets this node as its parent and leaves any earlier
     * parent.
     */
    public AParanthesisNooptopterm(
        @SuppressWarnings("hiding") TOpenRoundParanthesis _openRoundParanthesis_,
        @SuppressWarnings("hiding") PInfixtopterm _infixtopterm_,
        @SuppressWarnings("hiding") TCloseRoundParanthesis _closeRoundParanthesis_)
    {
        // Constructor
        setOpenRoundParanthesis(_openRoundParanthesis_);

        setInfixtopterm(_infixtopterm_);

        setCloseRoundParanthesis(_closeRoundParanthesis_);

    }

    @Override
    public Object clone()
    {
        // Builds the copy from the cloneNode result for each child and passes them through the
        // constructor, which links them under the copy.
        return new AParanthesisNooptopterm(
            cloneNode(this._openRoundParanthesis_),
            cloneNode(this._infixtopterm_),
            cloneNode(this._closeRoundParanthesis_));
    }

    /**
     * Casts the switch to Analysis and calls its case for this node type; any other Switch makes
     * the cast throw ClassCastException.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAParanthesisNooptopterm(this);
    }

    public TOpenRoundParanthesis getOpenRoundParanthesis()
    {
        return this._openRoundParanthesis_;
    }

    /**
     * The old child is unlinked first. The new node is then removed from its previous parent,
     * whose removeChild nulls its field there, and only after that is it linked here. Passing null
     * just empties the slot.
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

    public PInfixtopterm getInfixtopterm()
    {
        return this._infixtopterm_;
    }

    public void setInfixtopterm(PInfixtopterm node)
    {
        if(this._infixtopterm_ != null)
        {
            this._infixtopterm_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._infixtopterm_ = node;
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
        return ""
            + toString(this._openRoundParanthesis_)
            + toString(this._infixtopterm_)
            + toString(this._closeRoundParanthesis_);
    }

    /**
     * Compares by reference and nulls the first matching field without touching the child's parent
     * link; a node that is not a child throws RuntimeException.
     */
    @Override
    void removeChild(Node child)
    {
        if(this._openRoundParanthesis_ == child)
        {
            this._openRoundParanthesis_ = null;
            return;
        }

        if(this._infixtopterm_ == child)
        {
            this._infixtopterm_ = null;
            return;
        }

        if(this._closeRoundParanthesis_ == child)
        {
            this._closeRoundParanthesis_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Uses the matching setter so parent links update; newChild is cast to the slot's type, so a
     * node of the wrong type throws ClassCastException.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild)
    {
        if(this._openRoundParanthesis_ == oldChild)
        {
            setOpenRoundParanthesis((TOpenRoundParanthesis) newChild);
            return;
        }

        if(this._infixtopterm_ == oldChild)
        {
            setInfixtopterm((PInfixtopterm) newChild);
            return;
        }

        if(this._closeRoundParanthesis_ == oldChild)
        {
            setCloseRoundParanthesis((TCloseRoundParanthesis) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
