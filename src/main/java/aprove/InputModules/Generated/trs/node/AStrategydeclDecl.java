/*
 * Declaration node holding a KeyStrategy token and a strategydecl child. Both children are private
 * and written only through the setters. These release the previous child, detach the incoming node
 * from any earlier parent and adopt it. The constructor, clone and replaceChild reuse them, so
 * parent links stay consistent however a child is changed.
 */
package aprove.InputModules.Generated.trs.node;

import aprove.InputModules.Generated.trs.analysis.Analysis;

@SuppressWarnings({ "nls", "cast" })
public final class AStrategydeclDecl extends PDecl
{
    // Null after the no-argument constructor and after removeChild takes the keyword out.
    private TKeyStrategy _keyStrategy_;
    private PStrategydecl _strategydecl_;

    public AStrategydeclDecl()
    {
        // Constructor
    }

    public AStrategydeclDecl(
        @SuppressWarnings("hiding") TKeyStrategy _keyStrategy_,
        @SuppressWarnings("hiding") PStrategydecl _strategydecl_)
    {
        // Constructor
        setKeyStrategy(_keyStrategy_);

        setStrategydecl(_strategydecl_);

    }

    @Override
    public Object clone()
    {
        return new AStrategydeclDecl(
            cloneNode(this._keyStrategy_),
            cloneNode(this._strategydecl_));
    }

    // Hands this node to caseAStrategydeclDecl, and the cast to Analysis throws ClassCastException
    // for any other switch.
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAStrategydeclDecl(this);
    }

    public TKeyStrategy getKeyStrategy()
    {
        return this._keyStrategy_;
    }

    public void setKeyStrategy(TKeyStrategy node)
    {
        if(this._keyStrategy_ != null)
        {
            this._keyStrategy_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._keyStrategy_ = node;
    }

    public PStrategydecl getStrategydecl()
    {
        return this._strategydecl_;
    }

    // Passing null empties the slot: the old child is unlinked and nothing new is adopted.
    public void setStrategydecl(PStrategydecl node)
    {
        if(this._strategydecl_ != null)
        {
            this._strategydecl_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._strategydecl_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._keyStrategy_)
            + toString(this._strategydecl_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._keyStrategy_ == child)
        {
            this._keyStrategy_ = null;
            return;
        }

        // Checked after the keyword slot. Both tests use identity, so only the field holding that
        // exact object is cleared.
        if(this._strategydecl_ == child)
        {
            this._strategydecl_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._keyStrategy_ == oldChild)
        {
            setKeyStrategy((TKeyStrategy) newChild);
            return;
        }

        if(this._strategydecl_ == oldChild)
        {
            setStrategydecl((PStrategydecl) newChild);
            return;
        }

        // Reached only when oldChild is in neither slot, and nothing is changed before the throw.
        throw new RuntimeException("Not a child.");
    }

}
