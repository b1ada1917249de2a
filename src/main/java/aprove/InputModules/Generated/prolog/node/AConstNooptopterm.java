/*
 * Represents a constant top-level term made of one functor token. Its setters update both the
 * field and the token's parent, so the tree stays consistent in both directions. apply hands the
 * node to the matching case of an Analysis visitor.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class AConstNooptopterm extends PNooptopterm
{
    private TFunctor _functor_;

    public AConstNooptopterm()
    {
        // Constructor
    }

    public AConstNooptopterm(
        @SuppressWarnings("hiding") TFunctor _functor_)
    {
        // Constructor
        setFunctor(_functor_);

    }

    @Override
    public Object clone()
    {
        // Passing the original functor here would make the setter remove it from this node, so it
        // is cloned first.
        return new AConstNooptopterm(
            cloneNode(this._functor_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAConstNooptopterm(this);
    }

    public TFunctor getFunctor()
    {
        return this._functor_;
    }

    public void setFunctor(TFunctor node)
    {
        // The old token's parent is cleared before the field changes, so a dropped token does not
        // point back here.
        if(this._functor_ != null)
        {
            this._functor_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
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

        // Reached when the argument is not the current functor by identity; an equal but distinct
        // token does not match.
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
