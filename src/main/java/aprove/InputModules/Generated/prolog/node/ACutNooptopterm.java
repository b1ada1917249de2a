/*
 * Represents a top-level term that is a single cut token, holding it as its only child and
 * updating the token's parent link together with the field. The visitor entry point apply forwards
 * the node to the Analysis case for this node type.
 */
package aprove.InputModules.Generated.prolog.node;

import aprove.InputModules.Generated.prolog.analysis.Analysis;

public final class ACutNooptopterm extends PNooptopterm
{
    private TCut _cut_;

    public ACutNooptopterm()
    {
        // Constructor
    }

    public ACutNooptopterm(
        @SuppressWarnings("hiding") TCut _cut_)
    {
        // Constructor
        setCut(_cut_);

    }

    @Override
    public Object clone()
    {
        // Clones the cut token so the copy gets its own child instead of taking this one through
        // setCut.
        return new ACutNooptopterm(
            cloneNode(this._cut_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseACutNooptopterm(this);
    }

    public TCut getCut()
    {
        return this._cut_;
    }

    public void setCut(TCut node)
    {
        if(this._cut_ != null)
        {
            this._cut_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        // Runs last, after both parent links are updated; a null argument simply leaves the node
        // without a cut.
        this._cut_ = node;
    }

    @Override
    public String toString()
    {
        return ""
                + toString(this._cut_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._cut_ == child)
        {
            this._cut_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._cut_ == oldChild)
        {
            // A replacement that is not a TCut fails with a ClassCastException before any link
            // changes.
            setCut((TCut) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
