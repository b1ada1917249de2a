/*
 * Rule node wrapping one simple child as the simple alternative of PRule. Its setter maintains the
 * child's parent link and is shared by the constructor, clone and replaceChild.
 */
package aprove.InputModules.Generated.trs.node;

import aprove.InputModules.Generated.trs.analysis.Analysis;

@SuppressWarnings({ "nls", "cast" })
public final class ASimpleRule extends PRule
{
    private PSimple _simple_;

    public ASimpleRule()
    {
        // Constructor
    }

    public ASimpleRule(
        @SuppressWarnings("hiding") PSimple _simple_)
    {
        // Constructor
        setSimple(_simple_);

    }

    @Override
    public Object clone()
    {
        return new ASimpleRule(
            cloneNode(this._simple_));
    }

    // Dispatches to caseASimpleRule after casting the switch to Analysis, which fails with
    // ClassCastException for any other switch.
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseASimpleRule(this);
    }

    public PSimple getSimple()
    {
        return this._simple_;
    }

    public void setSimple(PSimple node)
    {
        if(this._simple_ != null)
        {
            this._simple_.parent(null);
        }

        if(node != null)
        {
            // Taking the node from its previous parent first keeps it from being listed as a child
            // of two nodes.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._simple_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._simple_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._simple_ == child)
        {
            this._simple_ = null;
            return;
        }

        // Thrown for any node other than the stored child, including null when the slot holds a
        // node.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._simple_ == oldChild)
        {
            setSimple((PSimple) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
