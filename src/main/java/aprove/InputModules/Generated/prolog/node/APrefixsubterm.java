/*
 * Tree node for a TPrefixop token followed by a PPostfixsubterm, holding both as children in
 * source order. The setters keep parent links consistent. clone, toString and the child-removal
 * methods handle the two children in that same order.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class APrefixsubterm extends PPrefixsubterm
{
    private TPrefixop _prefixop_;
    private PPostfixsubterm _postfixsubterm_;

    public APrefixsubterm()
    {
        // Constructor
    }

    /**
     * Passes both children through their setters, operator first, so they leave any former parent
     * and point to this node.
     */
    public APrefixsubterm(
        @SuppressWarnings("hiding") TPrefixop _prefixop_,
        @SuppressWarnings("hiding") PPostfixsubterm _postfixsubterm_)
    {
        // Constructor
        setPrefixop(_prefixop_);

        setPostfixsubterm(_postfixsubterm_);

    }

    @Override
    public Object clone()
    {
        // Makes the copy from cloneNode results of both children; the constructor links them under
        // the new node.
        return new APrefixsubterm(
            cloneNode(this._prefixop_),
            cloneNode(this._postfixsubterm_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAPrefixsubterm(this);
    }

    public TPrefixop getPrefixop()
    {
        return this._prefixop_;
    }

    public void setPrefixop(TPrefixop node)
    {
        if(this._prefixop_ != null)
        {
            this._prefixop_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._prefixop_ = node;
    }

    public PPostfixsubterm getPostfixsubterm()
    {
        return this._postfixsubterm_;
    }

    /**
     * First unlinks the current term, then removes node from its old parent so it is not shared,
     * then links it here; null leaves the slot empty.
     */
    public void setPostfixsubterm(PPostfixsubterm node)
    {
        if(this._postfixsubterm_ != null)
        {
            this._postfixsubterm_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._postfixsubterm_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._prefixop_)
            + toString(this._postfixsubterm_);
    }

    /**
     * Nulls the matching field by reference; an unmatched child throws RuntimeException.
     */
    @Override
    void removeChild(Node child)
    {
        if(this._prefixop_ == child)
        {
            this._prefixop_ = null;
            return;
        }

        if(this._postfixsubterm_ == child)
        {
            this._postfixsubterm_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Matches oldChild by reference and hands newChild to the matching setter after a cast; an
     * unmatched oldChild throws RuntimeException.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild)
    {
        if(this._prefixop_ == oldChild)
        {
            setPrefixop((TPrefixop) newChild);
            return;
        }

        if(this._postfixsubterm_ == oldChild)
        {
            setPostfixsubterm((PPostfixsubterm) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
