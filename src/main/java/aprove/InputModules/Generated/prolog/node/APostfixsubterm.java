/*
 * Holds a PNoopsubterm followed by a TPostfixop token as a tree node with two children, operand
 * first. Its setters detach a replaced child and move the new one out of its previous parent, so
 * each child hangs under one node. removeChild and replaceChild find a child by reference.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class APostfixsubterm extends PPostfixsubterm
{
    private PNoopsubterm _noopsubterm_;
    private TPostfixop _postfixop_;

    public APostfixsubterm()
    {
        // Constructor
    }

    /**
     * Sets the operand before the operator through the setters, so both are detached from earlier
     * parents and linked to this node.
     */
    public APostfixsubterm(
        @SuppressWarnings("hiding") PNoopsubterm _noopsubterm_,
        @SuppressWarnings("hiding") TPostfixop _postfixop_)
    {
        // Constructor
        setNoopsubterm(_noopsubterm_);

        setPostfixop(_postfixop_);

    }

    @Override
    public Object clone()
    {
        // Builds the copy from cloneNode results of both children through the constructor, which
        // links them under the copy.
        return new APostfixsubterm(
            cloneNode(this._noopsubterm_),
            cloneNode(this._postfixop_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAPostfixsubterm(this);
    }

    public PNoopsubterm getNoopsubterm()
    {
        return this._noopsubterm_;
    }

    /**
     * Unlinks the current operand, takes node out of its former parent through that parent's
     * removeChild, then links and stores it; a null node leaves the slot empty.
     */
    public void setNoopsubterm(PNoopsubterm node)
    {
        if(this._noopsubterm_ != null)
        {
            this._noopsubterm_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._noopsubterm_ = node;
    }

    public TPostfixop getPostfixop()
    {
        return this._postfixop_;
    }

    public void setPostfixop(TPostfixop node)
    {
        if(this._postfixop_ != null)
        {
            this._postfixop_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._postfixop_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._noopsubterm_)
            + toString(this._postfixop_);
    }

    /**
     * Matches by reference, checking the operand first; it only nulls the field, and an unknown
     * node throws RuntimeException.
     */
    @Override
    void removeChild(Node child)
    {
        if(this._noopsubterm_ == child)
        {
            this._noopsubterm_ = null;
            return;
        }

        if(this._postfixop_ == child)
        {
            this._postfixop_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Delegates to the matching setter after a cast, so a mismatched type throws
     * ClassCastException and a null newChild empties the slot.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild)
    {
        if(this._noopsubterm_ == oldChild)
        {
            setNoopsubterm((PNoopsubterm) newChild);
            return;
        }

        if(this._postfixop_ == oldChild)
        {
            setPostfixop((TPostfixop) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
