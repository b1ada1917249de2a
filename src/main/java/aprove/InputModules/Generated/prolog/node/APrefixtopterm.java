/*
 * Tree node for a TPrefixop token applied to a PPostfixtopterm, holding both as children. The
 * setters detach the replaced child and take the new one out of its previous parent. removeChild
 * and replaceChild let a parent drop or swap a child by reference.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class APrefixtopterm extends PPrefixtopterm
{
    private TPrefixop _prefixop_;
    private PPostfixtopterm _postfixtopterm_;

    public APrefixtopterm()
    {
        // Constructor
    }

    /**
     * Uses the setters, so each argument is unlinked from any earlier parent and gets this node as
     * parent; null arguments leave slots empty.
     */
    public APrefixtopterm(
        @SuppressWarnings("hiding") TPrefixop _prefixop_,
        @SuppressWarnings("hiding") PPostfixtopterm _postfixtopterm_)
    {
        // Constructor
        setPrefixop(_prefixop_);

        setPostfixtopterm(_postfixtopterm_);

    }

    @Override
    public Object clone()
    {
        return new APrefixtopterm(
            cloneNode(this._prefixop_),
            cloneNode(this._postfixtopterm_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAPrefixtopterm(this);
    }

    public TPrefixop getPrefixop()
    {
        return this._prefixop_;
    }

    /**
     * The old operator loses its parent link before node is removed from its former parent and
     * linked here, so no token stays attached to two nodes.
     */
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

    public PPostfixtopterm getPostfixtopterm()
    {
        return this._postfixtopterm_;
    }

    public void setPostfixtopterm(PPostfixtopterm node)
    {
        if(this._postfixtopterm_ != null)
        {
            this._postfixtopterm_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._postfixtopterm_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._prefixop_)
            + toString(this._postfixtopterm_);
    }

    /**
     * Checks the operator first, then the term, by reference. It nulls the field only, and a node
     * that is neither throws RuntimeException.
     */
    @Override
    void removeChild(Node child)
    {
        if(this._prefixop_ == child)
        {
            this._prefixop_ = null;
            return;
        }

        if(this._postfixtopterm_ == child)
        {
            this._postfixtopterm_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Relinks through the matching setter after casting newChild, so a wrong type throws
     * ClassCastException.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild)
    {
        if(this._prefixop_ == oldChild)
        {
            setPrefixop((TPrefixop) newChild);
            return;
        }

        if(this._postfixtopterm_ == oldChild)
        {
            setPostfixtopterm((PPostfixtopterm) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
