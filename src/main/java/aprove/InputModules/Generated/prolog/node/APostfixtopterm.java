/*
 * Tree node for a PNooptopterm followed by a TPostfixop token, with the operand as the first child
 * and the operator as the second. The setters detach a replaced child and move the new one out of
 * its previous parent, so each child is linked under one node. removeChild and replaceChild find a
 * child by reference.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class APostfixtopterm extends PPostfixtopterm
{
    private PNooptopterm _nooptopterm_;
    private TPostfixop _postfixop_;

    public APostfixtopterm()
    {
        // Constructor
    }

    public APostfixtopterm(
        @SuppressWarnings("hiding") PNooptopterm _nooptopterm_,
        @SuppressWarnings("hiding") TPostfixop _postfixop_)
    {
        // Constructor
        setNooptopterm(_nooptopterm_);

        setPostfixop(_postfixop_);

    }

    @Override
    public Object clone()
    {
        return new APostfixtopterm(
            cloneNode(this._nooptopterm_),
            cloneNode(this._postfixop_));
    }

    /**
     * Casts the switch to Analysis for double dispatch; passing a Switch of another type throws
     * ClassCastException.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAPostfixtopterm(this);
    }

    public PNooptopterm getNooptopterm()
    {
        return this._nooptopterm_;
    }

    public void setNooptopterm(PNooptopterm node)
    {
        if(this._nooptopterm_ != null)
        {
            this._nooptopterm_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._nooptopterm_ = node;
    }

    public TPostfixop getPostfixop()
    {
        return this._postfixop_;
    }

    /**
     * Unlinks the old operator, removes node from the parent that held it, then makes this node
     * its parent and stores it; passing null clears the slot.
     */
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
            + toString(this._nooptopterm_)
            + toString(this._postfixop_);
    }

    @Override
    void removeChild(Node child)
    {
        if(this._nooptopterm_ == child)
        {
            this._nooptopterm_ = null;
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
     * Delegates to the matching setter so old and new children are relinked. newChild is cast, so
     * a node of the wrong type throws ClassCastException, and null empties the slot.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild)
    {
        if(this._nooptopterm_ == oldChild)
        {
            setNooptopterm((PNooptopterm) newChild);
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
