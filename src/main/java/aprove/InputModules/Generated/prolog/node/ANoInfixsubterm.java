/*
 * Represents an infix subterm with no operator, holding only a prefix subterm. As the right child
 * of an AInfixsubterm, it ends a chain of operators. The setter keeps the prefix subterm's parent
 * link in step with the field, and apply forwards the node to its Analysis case.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class ANoInfixsubterm extends PInfixsubterm
{
    private PPrefixsubterm _prefixsubterm_;

    public ANoInfixsubterm()
    {
        // Constructor
    }

    public ANoInfixsubterm(
        @SuppressWarnings("hiding") PPrefixsubterm _prefixsubterm_)
    {
        // Constructor
        setPrefixsubterm(_prefixsubterm_);

    }

    @Override
    public Object clone()
    {
        // Clones the prefix subterm, because the setter would otherwise detach the original from
        // this node.
        return new ANoInfixsubterm(
            cloneNode(this._prefixsubterm_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseANoInfixsubterm(this);
    }

    public PPrefixsubterm getPrefixsubterm()
    {
        return this._prefixsubterm_;
    }

    public void setPrefixsubterm(PPrefixsubterm node)
    {
        if(this._prefixsubterm_ != null)
        {
            this._prefixsubterm_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        // Assigned after the parent updates; a null argument leaves the node empty.
        this._prefixsubterm_ = node;
    }

    @Override
    public String toString()
    {
        return ""
                + toString(this._prefixsubterm_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._prefixsubterm_ == child)
        {
            this._prefixsubterm_ = null;
            return;
        }

        // Thrown for any node that is not the current prefix subterm by identity.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._prefixsubterm_ == oldChild)
        {
            setPrefixsubterm((PPrefixsubterm) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
