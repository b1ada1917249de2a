/*
 * Holds one PNooptopterm as the sole child of a PPostfixtopterm node. setNooptopterm is the only
 * place that stores a new node in the field. It keeps the child's parent link in step by unlinking
 * the old child and detaching the new one from its previous parent. clone, apply and toString all
 * work off that one child.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class ANoPostfixtopterm extends PPostfixtopterm
{
    private PNooptopterm _nooptopterm_;

    public ANoPostfixtopterm()
    {
        // Constructor
    }

    public ANoPostfixtopterm(
        @SuppressWarnings("hiding") PNooptopterm _nooptopterm_)
    {
        // Constructor
        setNooptopterm(_nooptopterm_);

    }

    @Override
    public Object clone()
    {
        return new ANoPostfixtopterm(
            cloneNode(this._nooptopterm_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseANoPostfixtopterm(this);
    }

    public PNooptopterm getNooptopterm()
    {
        return this._nooptopterm_;
    }

    public void setNooptopterm(PNooptopterm node)
    {
        // Setting the current child again is harmless. Its parent is cleared here, so the check
        // below finds no parent and the node is simply re-linked to this node.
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

    @Override
    public String toString()
    {
        return ""
            + toString(this._nooptopterm_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._nooptopterm_ == child)
        {
            this._nooptopterm_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._nooptopterm_ == oldChild)
        {
            // When the field is null, a null oldChild matches it, so replaceChild(null, x) stores
            // x instead of throwing.
            setNooptopterm((PNooptopterm) newChild);
            return;
        }

        // Reached for any node other than the current child, compared by reference.
        throw new RuntimeException("Not a child.");
    }
}
