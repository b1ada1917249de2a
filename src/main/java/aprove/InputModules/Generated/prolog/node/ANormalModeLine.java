/*
 * Represents a mode line as four ordered children: a functor token, an opening bracket node, the
 * mode arguments and a closing bracket node. Each slot is written through its own setter. The
 * setter unlinks the old child and detaches the new one from its former parent before linking it
 * here. The constructor, clone and replaceChild reuse these setters. apply routes the node to
 * Analysis.caseANormalModeLine, and toString joins the four children's texts in field order.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class ANormalModeLine extends PModeLine
{
    /**
     * The four slots hold the children in text order, and toString, clone and the constructor all
     * follow that order.
     */
    private TFunctor _functor_;
    private POpenSquareOrRoundParanthesis _openSquareOrRoundParanthesis_;
    private PModeArguments _modeArguments_;
    private PCloseSquareOrRoundParanthesis _closeSquareOrRoundParanthesis_;

    /**
     * Leaves all four slots null; such a node still answers removeChild and replaceChild, where a
     * null argument matches the first empty slot.
     */
    public ANormalModeLine()
    {
        // Constructor
    }

    /**
     * Setters run in field order, and each non-null argument ends up with this node as its parent.
     */
    public ANormalModeLine(
        @SuppressWarnings("hiding") TFunctor _functor_,
        @SuppressWarnings("hiding") POpenSquareOrRoundParanthesis _openSquareOrRoundParanthesis_,
        @SuppressWarnings("hiding") PModeArguments _modeArguments_,
        @SuppressWarnings("hiding") PCloseSquareOrRoundParanthesis _closeSquareOrRoundParanthesis_)
    {
        // Constructor
        setFunctor(_functor_);

        setOpenSquareOrRoundParanthesis(_openSquareOrRoundParanthesis_);

        setModeArguments(_modeArguments_);

        setCloseSquareOrRoundParanthesis(_closeSquareOrRoundParanthesis_);

    }

    @Override
    public Object clone()
    {
        // The copy is built through the four-argument constructor, so each non-null result of
        // cloneNode is linked to the new node, not to this one.
        return new ANormalModeLine(
            cloneNode(this._functor_),
            cloneNode(this._openSquareOrRoundParanthesis_),
            cloneNode(this._modeArguments_),
            cloneNode(this._closeSquareOrRoundParanthesis_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseANormalModeLine(this);
    }

    public TFunctor getFunctor()
    {
        return this._functor_;
    }

    public void setFunctor(TFunctor node)
    {
        // The old functor is unlinked first. If the same node is being set again, the parent check
        // below then finds null and the node is simply re-linked here.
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

    public POpenSquareOrRoundParanthesis getOpenSquareOrRoundParanthesis()
    {
        return this._openSquareOrRoundParanthesis_;
    }

    public void setOpenSquareOrRoundParanthesis(POpenSquareOrRoundParanthesis node)
    {
        if(this._openSquareOrRoundParanthesis_ != null)
        {
            this._openSquareOrRoundParanthesis_.parent(null);
        }

        if(node != null)
        {
            // If the bracket node belongs to another parent p, p.removeChild clears p's slot
            // first, so the node is never held by two parents.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._openSquareOrRoundParanthesis_ = node;
    }

    public PModeArguments getModeArguments()
    {
        return this._modeArguments_;
    }

    public void setModeArguments(PModeArguments node)
    {
        if(this._modeArguments_ != null)
        {
            this._modeArguments_.parent(null);
        }

        if(node != null)
        {
            // Detaching from the old parent must happen before the link below, since parent(this)
            // overwrites the only record of where the node came from.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._modeArguments_ = node;
    }

    public PCloseSquareOrRoundParanthesis getCloseSquareOrRoundParanthesis()
    {
        return this._closeSquareOrRoundParanthesis_;
    }

    public void setCloseSquareOrRoundParanthesis(PCloseSquareOrRoundParanthesis node)
    {
        if(this._closeSquareOrRoundParanthesis_ != null)
        {
            this._closeSquareOrRoundParanthesis_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._closeSquareOrRoundParanthesis_ = node;
    }

    @Override
    public String toString()
    {
        // The four children's texts are concatenated with no separators, in field order.
        return ""
            + toString(this._functor_)
            + toString(this._openSquareOrRoundParanthesis_)
            + toString(this._modeArguments_)
            + toString(this._closeSquareOrRoundParanthesis_);
    }

    /**
     * Only the matching field is cleared. The removed node keeps its parent link, which the
     * calling setter then points at its new parent.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._functor_ == child)
        {
            this._functor_ = null;
            return;
        }

        if(this._openSquareOrRoundParanthesis_ == child)
        {
            this._openSquareOrRoundParanthesis_ = null;
            return;
        }

        if(this._modeArguments_ == child)
        {
            this._modeArguments_ = null;
            return;
        }

        if(this._closeSquareOrRoundParanthesis_ == child)
        {
            this._closeSquareOrRoundParanthesis_ = null;
            return;
        }

        // A node held in none of the four slots, compared by reference, ends in this exception.
        throw new RuntimeException("Not a child.");
    }

    /**
     * Slots are tested in field order, so replaceChild(null, x) fills the first empty slot. For
     * example, if the functor is null, x must be a TFunctor or the cast throws ClassCastException.
     */
    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._functor_ == oldChild)
        {
            setFunctor((TFunctor) newChild);
            return;
        }

        if(this._openSquareOrRoundParanthesis_ == oldChild)
        {
            // The cast is evaluated before the setter runs, so a wrong type throws without
            // changing any link.
            setOpenSquareOrRoundParanthesis((POpenSquareOrRoundParanthesis) newChild);
            return;
        }

        if(this._modeArguments_ == oldChild)
        {
            setModeArguments((PModeArguments) newChild);
            return;
        }

        if(this._closeSquareOrRoundParanthesis_ == oldChild)
        {
            setCloseSquareOrRoundParanthesis((PCloseSquareOrRoundParanthesis) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
