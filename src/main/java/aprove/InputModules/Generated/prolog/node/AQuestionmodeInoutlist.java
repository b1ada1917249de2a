/*
 * Tree node of the PInoutlist kind whose single child is a TQuestionSymbol token. Its setter keeps
 * the token's parent link pointing here. removeChild and replaceChild act on that one child by
 * reference.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class AQuestionmodeInoutlist extends PInoutlist
{
    private TQuestionSymbol _questionSymbol_;

    public AQuestionmodeInoutlist()
    {
        // Constructor
    }

    /**
     * Links the token through the setter, detaching it from any earlier parent.
     */
    public AQuestionmodeInoutlist(
        @SuppressWarnings("hiding") TQuestionSymbol _questionSymbol_)
    {
        // Constructor
        setQuestionSymbol(_questionSymbol_);

    }

    @Override
    public Object clone()
    {
        return new AQuestionmodeInoutlist(
            cloneNode(this._questionSymbol_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAQuestionmodeInoutlist(this);
    }

    public TQuestionSymbol getQuestionSymbol()
    {
        return this._questionSymbol_;
    }

    /**
     * Unlinks the old token, takes node out of its former parent, then links and stores it; null
     * clears the child.
     */
    public void setQuestionSymbol(TQuestionSymbol node)
    {
        if(this._questionSymbol_ != null)
        {
            this._questionSymbol_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._questionSymbol_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._questionSymbol_);
    }

    /**
     * Nulls the field only when child is the held token by reference, otherwise throws
     * RuntimeException.
     */
    @Override
    void removeChild(Node child)
    {
        if(this._questionSymbol_ == child)
        {
            this._questionSymbol_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Casts newChild to TQuestionSymbol and sets it; an oldChild that is not the token throws
     * RuntimeException.
     */
    @Override
    void replaceChild(Node oldChild, Node newChild)
    {
        if(this._questionSymbol_ == oldChild)
        {
            setQuestionSymbol((TQuestionSymbol) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
