/*
 * Holds a mode line whose argument list is empty: a functor token followed by an empty-list token.
 * Each of the two children has its own setter. The setter clears the replaced token's parent,
 * detaches the new token from any prior parent and then adopts it, so both fields match their
 * tokens' parent links. toString prints the functor and then the list, the same order in which the
 * constructor sets them.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class AEmptyModeLine extends PModeLine
{
    /**
     * First child, printed before the list token.
     */
    private TFunctor _functor_;
    private TEmptyList _emptyList_;

    public AEmptyModeLine()
    {
        // Constructor
    }

    public AEmptyModeLine(
        @SuppressWarnings("hiding") TFunctor _functor_,
        @SuppressWarnings("hiding") TEmptyList _emptyList_)
    {
        // Constructor
        setFunctor(_functor_);

        setEmptyList(_emptyList_);

    }

    @Override
    public Object clone()
    {
        // Both tokens are cloned, and the arguments must follow the constructor's order: functor,
        // then list.
        return new AEmptyModeLine(
            cloneNode(this._functor_),
            cloneNode(this._emptyList_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAEmptyModeLine(this);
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
                // A token taken from another node leaves that node's field null, so it cannot be
                // in two places at once.
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._functor_ = node;
    }

    public TEmptyList getEmptyList()
    {
        return this._emptyList_;
    }

    public void setEmptyList(TEmptyList node)
    {
        if(this._emptyList_ != null)
        {
            this._emptyList_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._emptyList_ = node;
    }

    @Override
    public String toString()
    {
        return ""
                + toString(this._functor_)
                + toString(this._emptyList_);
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

        // Checked only after the functor fails to match; a node that matches neither field raises
        // the exception below.
        if(this._emptyList_ == child)
        {
            this._emptyList_ = null;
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

        // The cast to TEmptyList means a replacement of the wrong type fails before the field
        // changes.
        if(this._emptyList_ == oldChild)
        {
            setEmptyList((TEmptyList) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
