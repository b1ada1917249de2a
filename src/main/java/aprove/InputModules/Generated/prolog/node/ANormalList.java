/*
 * Models a bracketed list as three ordered children: an open-bracket token, a PListexpr and a
 * close-bracket token. Each child has its own setter that keeps parent links consistent, and the
 * constructor, clone and replaceChild all go through those setters. removeChild and replaceChild
 * find the slot by reference before acting, and toString joins the three children's texts in field
 * order.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class ANormalList extends PList
{
    /**
     * The three slots hold the children in text order, and each held node's parent link points
     * back here.
     */
    private TOpenSquareBracket _openSquareBracket_;
    private PListexpr _listexpr_;
    private TCloseSquareBracket _closeSquareBracket_;

    public ANormalList()
    {
        // Constructor
    }

    /**
     * Any argument may be null, which leaves that slot empty; non-null arguments are moved here
     * from whatever parent they had.
     */
    public ANormalList(
        @SuppressWarnings("hiding") TOpenSquareBracket _openSquareBracket_,
        @SuppressWarnings("hiding") PListexpr _listexpr_,
        @SuppressWarnings("hiding") TCloseSquareBracket _closeSquareBracket_)
    {
        // Constructor
        setOpenSquareBracket(_openSquareBracket_);

        setListexpr(_listexpr_);

        setCloseSquareBracket(_closeSquareBracket_);

    }

    @Override
    public Object clone()
    {
        // Building the copy through the constructor links each non-null cloned child to the copy
        // rather than to this node.
        return new ANormalList(
            cloneNode(this._openSquareBracket_),
            cloneNode(this._listexpr_),
            cloneNode(this._closeSquareBracket_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseANormalList(this);
    }

    public TOpenSquareBracket getOpenSquareBracket()
    {
        return this._openSquareBracket_;
    }

    public void setOpenSquareBracket(TOpenSquareBracket node)
    {
        if(this._openSquareBracket_ != null)
        {
            this._openSquareBracket_.parent(null);
        }

        if(node != null)
        {
            // If the token currently sits in another node p, p.removeChild clears p's slot first,
            // so p and this never both hold it.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._openSquareBracket_ = node;
    }

    public PListexpr getListexpr()
    {
        return this._listexpr_;
    }

    public void setListexpr(PListexpr node)
    {
        // A PListexpr that is set again is unlinked here first, so the parent check below sees
        // null and it is re-linked without any removeChild call.
        if(this._listexpr_ != null)
        {
            this._listexpr_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._listexpr_ = node;
    }

    public TCloseSquareBracket getCloseSquareBracket()
    {
        return this._closeSquareBracket_;
    }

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
        // Output is the open bracket, the expression and the close bracket, joined with no
        // separators.
        return ""
            + toString(this._openSquareBracket_)
            + toString(this._listexpr_)
            + toString(this._closeSquareBracket_);
    }

    /**
     * Slots are tested top to bottom and only the first match is cleared. The removed node keeps
     * its parent link, which the calling setter then overwrites.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._openSquareBracket_ == child)
        {
            this._openSquareBracket_ = null;
            return;
        }

        if(this._listexpr_ == child)
        {
            this._listexpr_ = null;
            return;
        }

        if(this._closeSquareBracket_ == child)
        {
            this._closeSquareBracket_ = null;
            return;
        }

        // Reached when the node is in none of the three slots.
        throw new RuntimeException("Not a child.");
    }

    /**
     * On a node made with the empty constructor, replaceChild(null, x) matches the first slot,
     * _openSquareBracket_, so x must be a TOpenSquareBracket or the cast fails.
     */
    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._openSquareBracket_ == oldChild)
        {
            // The cast runs before the setter, so a node of the wrong kind throws
            // ClassCastException and leaves the tree unchanged.
            setOpenSquareBracket((TOpenSquareBracket) newChild);
            return;
        }

        if(this._listexpr_ == oldChild)
        {
            setListexpr((PListexpr) newChild);
            return;
        }

        if(this._closeSquareBracket_ == oldChild)
        {
            setCloseSquareBracket((TCloseSquareBracket) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
