/*
 * Rule node with a single relative child, forming the relative alternative of PRule. The setter
 * keeps the child's parent link pointing here, and clone, the constructor and replaceChild all use
 * it.
 */
package aprove.InputModules.Generated.trs.node;

import aprove.InputModules.Generated.trs.analysis.Analysis;

@SuppressWarnings({ "nls", "cast" })
public final class ARelativeRule extends PRule
{
    private PRelative _relative_;

    public ARelativeRule()
    {
        // Constructor
    }

    // A null argument leaves the rule without a child.
    public ARelativeRule(
        @SuppressWarnings("hiding") PRelative _relative_)
    {
        // Constructor
        setRelative(_relative_);

    }

    @Override
    public Object clone()
    {
        // The cloned child is adopted by the new rule through setRelative.
        return new ARelativeRule(
            cloneNode(this._relative_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseARelativeRule(this);
    }

    public PRelative getRelative()
    {
        return this._relative_;
    }

    public void setRelative(PRelative node)
    {
        // The old child loses its parent link before the new one is stored, so it is no longer
        // tied to this rule.
        if(this._relative_ != null)
        {
            this._relative_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._relative_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._relative_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._relative_ == child)
        {
            this._relative_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._relative_ == oldChild)
        {
            // The cast throws ClassCastException if the replacement is not a PRelative, before
            // anything changes.
            setRelative((PRelative) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
