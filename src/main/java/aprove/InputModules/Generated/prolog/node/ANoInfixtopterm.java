/*
 * Holds one child, a PPrefixtopterm, in a tree whose nodes keep links to their parents. The
 * constructor and replaceChild both store the child through setPrefixtopterm, which unlinks the
 * old child and pulls the new one out of its former parent. That keeps the child's parent link and
 * this field in step. apply passes the node to an Analysis visitor, and toString gives the child's
 * text alone.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class ANoInfixtopterm extends PInfixtopterm
{
    private PPrefixtopterm _prefixtopterm_;

    public ANoInfixtopterm()
    {
        // Constructor
    }

    public ANoInfixtopterm(
        @SuppressWarnings("hiding") PPrefixtopterm _prefixtopterm_)
    {
        // Constructor
        setPrefixtopterm(_prefixtopterm_);

    }

    @Override
    public Object clone()
    {
        return new ANoInfixtopterm(
            cloneNode(this._prefixtopterm_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseANoInfixtopterm(this);
    }

    public PPrefixtopterm getPrefixtopterm()
    {
        return this._prefixtopterm_;
    }

    public void setPrefixtopterm(PPrefixtopterm node)
    {
        // The outgoing child is unlinked first so it no longer names this node as its parent.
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

    @Override
    public String toString()
    {
        return ""
            + toString(this._prefixtopterm_);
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

        // Matching is by reference, so an equal but distinct node is rejected as well.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._prefixtopterm_ == oldChild)
        {
            // The cast runs before the setter, so a newChild that is not a PPrefixtopterm throws
            // ClassCastException with no link changed.
            setPrefixtopterm((PPrefixtopterm) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
