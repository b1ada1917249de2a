/*
 * Wraps a single PNoopsubterm child as one alternative of PPostfixsubterm and keeps the child's
 * parent link matched to the field. Every path that stores a child runs through setNoopsubterm,
 * including the constructor and replaceChild. apply dispatches to the Analysis case for this
 * class, and toString yields the child's text alone.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class ANoPostfixsubterm extends PPostfixsubterm
{
    private PNoopsubterm _noopsubterm_;

    /**
     * Leaves the child null until setNoopsubterm is called.
     */
    public ANoPostfixsubterm()
    {
        // Constructor
    }

    public ANoPostfixsubterm(
        @SuppressWarnings("hiding") PNoopsubterm _noopsubterm_)
    {
        // Constructor
        setNoopsubterm(_noopsubterm_);

    }

    @Override
    public Object clone()
    {
        return new ANoPostfixsubterm(
            cloneNode(this._noopsubterm_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseANoPostfixsubterm(this);
    }

    public PNoopsubterm getNoopsubterm()
    {
        return this._noopsubterm_;
    }

    public void setNoopsubterm(PNoopsubterm node)
    {
        if(this._noopsubterm_ != null)
        {
            this._noopsubterm_.parent(null);
        }

        if(node != null)
        {
            // Taking the node out of its old parent first stops two parents from holding it at
            // once.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._noopsubterm_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._noopsubterm_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._noopsubterm_ == child)
        {
            this._noopsubterm_ = null;
            return;
        }

        // Comparison is by reference; a node not held here ends in an unchecked exception.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._noopsubterm_ == oldChild)
        {
            setNoopsubterm((PNoopsubterm) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
