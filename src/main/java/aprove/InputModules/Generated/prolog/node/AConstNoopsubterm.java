/*
 * Wraps one functor token as a constant subterm and keeps the link between this node and the token
 * in both directions whenever the token is set, removed or replaced. Traversal goes through apply,
 * which casts the switch to Analysis, so passing any other switch fails with a ClassCastException.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class AConstNoopsubterm extends PNoopsubterm
{
    private TFunctor _functor_;

    public AConstNoopsubterm()
    {
        // Constructor
    }

    public AConstNoopsubterm(
        @SuppressWarnings("hiding") TFunctor _functor_)
    {
        // Constructor
        setFunctor(_functor_);

    }

    @Override
    public Object clone()
    {
        // Builds the copy from a clone of the functor rather than the functor itself, since the
        // setter would otherwise pull the token out of this node.
        return new AConstNoopsubterm(
            cloneNode(this._functor_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAConstNoopsubterm(this);
    }

    public TFunctor getFunctor()
    {
        return this._functor_;
    }

    public void setFunctor(TFunctor node)
    {
        if(this._functor_ != null)
        {
            this._functor_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                // Pulling the token from its old parent first keeps that parent from still
                // referencing it.
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._functor_ = node;
    }

    @Override
    public String toString()
    {
        return ""
                + toString(this._functor_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._functor_ == child)
        {
            this._functor_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._functor_ == oldChild)
        {
            setFunctor((TFunctor) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
