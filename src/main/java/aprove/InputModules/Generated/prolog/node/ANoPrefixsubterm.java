/*
 * Wraps one PPostfixsubterm as the only child of a PPrefixsubterm alternative. The constructor and
 * replaceChild store that child through setPostfixsubterm, which clears the old child's parent
 * link and detaches the new child from any earlier parent before linking it here. apply hands the
 * node to the matching Analysis case, and toString returns the child's text.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

@SuppressWarnings("nls")
public final class ANoPrefixsubterm extends PPrefixsubterm
{
    private PPostfixsubterm _postfixsubterm_;

    public ANoPrefixsubterm()
    {
        // Constructor
    }

    /**
     * Passing null leaves the slot empty; a non-null argument is detached from any current parent
     * before it is stored.
     */
    public ANoPrefixsubterm(
        @SuppressWarnings("hiding") PPostfixsubterm _postfixsubterm_)
    {
        // Constructor
        setPostfixsubterm(_postfixsubterm_);

    }

    @Override
    public Object clone()
    {
        return new ANoPrefixsubterm(
            cloneNode(this._postfixsubterm_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseANoPrefixsubterm(this);
    }

    public PPostfixsubterm getPostfixsubterm()
    {
        return this._postfixsubterm_;
    }

    public void setPostfixsubterm(PPostfixsubterm node)
    {
        if(this._postfixsubterm_ != null)
        {
            this._postfixsubterm_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._postfixsubterm_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._postfixsubterm_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._postfixsubterm_ == child)
        {
            // Only the field is cleared and the child's own parent link is not touched; in the
            // setters of these node classes this call is followed at once by linking the node to
            // its new parent.
            this._postfixsubterm_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._postfixsubterm_ == oldChild)
        {
            setPostfixsubterm((PPostfixsubterm) newChild);
            return;
        }

        // Thrown for any node that is not the held child by reference.
        throw new RuntimeException("Not a child.");
    }
}
