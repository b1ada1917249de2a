/*
 * Represents a top-level term made of a prefix top-level term, an infix operator and an infix
 * top-level term. The left child is a prefix term and the right child another infix top-level
 * term, so a sequence of operators continues through the right child. Every setter clears the
 * replaced child's parent, detaches the new node from any earlier parent and then adopts it, so
 * each field agrees with its child's parent link. A goal node holds one of these as its only
 * child.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class AInfixtopterm extends PInfixtopterm
{
    /**
     * Operand to the left of the operator.
     */
    private PPrefixtopterm _prefixtopterm_;
    private TInfixop _infixop_;
    /**
     * Remainder of the operator sequence, possibly another AInfixtopterm.
     */
    private PInfixtopterm _infixtopterm_;

    public AInfixtopterm()
    {
        // Constructor
    }

    public AInfixtopterm(
        @SuppressWarnings("hiding") PPrefixtopterm _prefixtopterm_,
        @SuppressWarnings("hiding") TInfixop _infixop_,
        @SuppressWarnings("hiding") PInfixtopterm _infixtopterm_)
    {
        // Constructor
        setPrefixtopterm(_prefixtopterm_);

        setInfixop(_infixop_);

        setInfixtopterm(_infixtopterm_);

    }

    @Override
    public Object clone()
    {
        // Each child is cloned in constructor order; passing the originals would move them out of
        // this node through the setters.
        return new AInfixtopterm(
            cloneNode(this._prefixtopterm_),
            cloneNode(this._infixop_),
            cloneNode(this._infixtopterm_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAInfixtopterm(this);
    }

    public PPrefixtopterm getPrefixtopterm()
    {
        return this._prefixtopterm_;
    }

    public void setPrefixtopterm(PPrefixtopterm node)
    {
        if(this._prefixtopterm_ != null)
        {
            this._prefixtopterm_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._prefixtopterm_ = node;
    }

    public TInfixop getInfixop()
    {
        return this._infixop_;
    }

    public void setInfixop(TInfixop node)
    {
        // Only the previous operator's parent link is cleared here; its slot in the field is
        // overwritten below.
        if(this._infixop_ != null)
        {
            this._infixop_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._infixop_ = node;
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

    @Override
    public String toString()
    {
        // Prints the operand, the operator and the remainder in field order.
        return ""
                + toString(this._prefixtopterm_)
                + toString(this._infixop_)
                + toString(this._infixtopterm_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._prefixtopterm_ == child)
        {
            this._prefixtopterm_ = null;
            return;
        }

        // Fields are tried in declaration order, and the first identity match is cleared.
        if(this._infixop_ == child)
        {
            this._infixop_ = null;
            return;
        }

        if(this._infixtopterm_ == child)
        {
            this._infixtopterm_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._prefixtopterm_ == oldChild)
        {
            setPrefixtopterm((PPrefixtopterm) newChild);
            return;
        }

        if(this._infixop_ == oldChild)
        {
            // A node that is not a TInfixop fails the cast before any parent link changes.
            setInfixop((TInfixop) newChild);
            return;
        }

        if(this._infixtopterm_ == oldChild)
        {
            setInfixtopterm((PInfixtopterm) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
