/*
 * Represents a subterm built from a prefix subterm, an infix operator and a further infix subterm.
 * Because the left child is a prefix subterm and the right child an infix subterm, a chain of
 * operators extends through the right child. Each of the three children has a setter that keeps
 * its parent link in step with its field. removeChild and replaceChild search the fields in
 * declaration order, and toString joins the three children's strings from left to right.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class AInfixsubterm extends PInfixsubterm
{
    /**
     * Left operand of the operator.
     */
    private PPrefixsubterm _prefixsubterm_;
    private TInfixop _infixop_;
    /**
     * Rest of the chain; an ANoInfixsubterm here, which holds only a prefix subterm, ends it.
     */
    private PInfixsubterm _infixsubterm_;

    public AInfixsubterm()
    {
        // Constructor
    }

    public AInfixsubterm(
        @SuppressWarnings("hiding") PPrefixsubterm _prefixsubterm_,
        @SuppressWarnings("hiding") TInfixop _infixop_,
        @SuppressWarnings("hiding") PInfixsubterm _infixsubterm_)
    {
        // Constructor
        setPrefixsubterm(_prefixsubterm_);

        setInfixop(_infixop_);

        setInfixsubterm(_infixsubterm_);

    }

    @Override
    public Object clone()
    {
        // The arguments must follow the constructor's order of prefix subterm, operator and infix
        // subterm, and each is cloned so the originals stay here.
        return new AInfixsubterm(
            cloneNode(this._prefixsubterm_),
            cloneNode(this._infixop_),
            cloneNode(this._infixsubterm_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAInfixsubterm(this);
    }

    public PPrefixsubterm getPrefixsubterm()
    {
        return this._prefixsubterm_;
    }

    public void setPrefixsubterm(PPrefixsubterm node)
    {
        if(this._prefixsubterm_ != null)
        {
            this._prefixsubterm_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                // Detaching from the old parent first stops that parent from keeping a stale
                // reference to the moved node.
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._prefixsubterm_ = node;
    }

    public TInfixop getInfixop()
    {
        return this._infixop_;
    }

    public void setInfixop(TInfixop node)
    {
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

    public PInfixsubterm getInfixsubterm()
    {
        return this._infixsubterm_;
    }

    public void setInfixsubterm(PInfixsubterm node)
    {
        if(this._infixsubterm_ != null)
        {
            this._infixsubterm_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._infixsubterm_ = node;
    }

    @Override
    public String toString()
    {
        // Output follows field order, so the operand, the operator and the remaining chain appear
        // in that sequence.
        return ""
                + toString(this._prefixsubterm_)
                + toString(this._infixop_)
                + toString(this._infixsubterm_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._prefixsubterm_ == child)
        {
            this._prefixsubterm_ = null;
            return;
        }

        if(this._infixop_ == child)
        {
            this._infixop_ = null;
            return;
        }

        if(this._infixsubterm_ == child)
        {
            this._infixsubterm_ = null;
            return;
        }

        // Reached only when none of the three fields is the given node by identity.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._prefixsubterm_ == oldChild)
        {
            setPrefixsubterm((PPrefixsubterm) newChild);
            return;
        }

        if(this._infixop_ == oldChild)
        {
            setInfixop((TInfixop) newChild);
            return;
        }

        if(this._infixsubterm_ == oldChild)
        {
            // A replacement for the right child must be a PInfixsubterm, so an ANoInfixsubterm can
            // stand in to cut the chain short.
            setInfixsubterm((PInfixsubterm) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
