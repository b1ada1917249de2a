/*
 * Holds one PPostfixtopterm as the only child of a PPrefixtopterm alternative. setPostfixtopterm
 * keeps the child's parent link consistent with the field, and the constructor, clone and
 * replaceChild all store children through it. toString returns the child's text, and apply calls
 * the Analysis case named for this class.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class ANoPrefixtopterm extends PPrefixtopterm
{
    private PPostfixtopterm _postfixtopterm_;

    public ANoPrefixtopterm()
    {
        // Constructor
    }

    public ANoPrefixtopterm(
        @SuppressWarnings("hiding") PPostfixtopterm _postfixtopterm_)
    {
        // Constructor
        setPostfixtopterm(_postfixtopterm_);

    }

    @Override
    public Object clone()
    {
        // clone rebuilds the node through the one-argument constructor, so any non-null child
        // returned by cloneNode is linked to the new node by setPostfixtopterm.
        return new ANoPrefixtopterm(
            cloneNode(this._postfixtopterm_));
    }

    /**
     * The cast requires the switch to be an Analysis; any other Switch throws ClassCastException.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseANoPrefixtopterm(this);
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
            + toString(this._postfixtopterm_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._postfixtopterm_ == child)
        {
            this._postfixtopterm_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._postfixtopterm_ == oldChild)
        {
            setPostfixtopterm((PPostfixtopterm) newChild);
            return;
        }

        // Any node other than the current child, compared by reference, ends here.
        throw new RuntimeException("Not a child.");
    }
}
