/*
 * Declaration node made of a KeyTheory token and a listofthdecl child. The setters are the only
 * writers of the two fields and keep each child's parent pointing at this node. They unlink the
 * replaced child and take the new one away from its old parent, and the constructor, clone and
 * replaceChild are built on them.
 */
package aprove.InputModules.Generated.trs.node;

import aprove.InputModules.Generated.trs.analysis.Analysis;

@SuppressWarnings({ "nls", "cast" })
public final class ATheodeclDecl extends PDecl
{
    private TKeyTheory _keyTheory_;
    // Holds the listofthdecl child, and stays null when the no-argument constructor is used.
    private PListofthdecl _listofthdecl_;

    public ATheodeclDecl()
    {
        // Constructor
    }

    public ATheodeclDecl(
        @SuppressWarnings("hiding") TKeyTheory _keyTheory_,
        @SuppressWarnings("hiding") PListofthdecl _listofthdecl_)
    {
        // Constructor
        setKeyTheory(_keyTheory_);

        setListofthdecl(_listofthdecl_);

    }

    @Override
    public Object clone()
    {
        // Builds the copy through the two-argument constructor, so the copied children are
        // parented to the new node.
        return new ATheodeclDecl(
            cloneNode(this._keyTheory_),
            cloneNode(this._listofthdecl_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseATheodeclDecl(this);
    }

    public TKeyTheory getKeyTheory()
    {
        return this._keyTheory_;
    }

    public void setKeyTheory(TKeyTheory node)
    {
        if(this._keyTheory_ != null)
        {
            this._keyTheory_.parent(null);
        }

        if(node != null)
        {
            // For example, moving a KeyTheory token from another node calls that node's
            // removeChild, which nulls its field before this node becomes the parent.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._keyTheory_ = node;
    }

    public PListofthdecl getListofthdecl()
    {
        return this._listofthdecl_;
    }

    public void setListofthdecl(PListofthdecl node)
    {
        if(this._listofthdecl_ != null)
        {
            this._listofthdecl_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._listofthdecl_ = node;
    }

    @Override
    public String toString()
    {
        // Keyword text comes first, then the list, matching the field order.
        return ""
            + toString(this._keyTheory_)
            + toString(this._listofthdecl_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._keyTheory_ == child)
        {
            this._keyTheory_ = null;
            return;
        }

        if(this._listofthdecl_ == child)
        {
            this._listofthdecl_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._keyTheory_ == oldChild)
        {
            // The cast fails with ClassCastException if newChild is not a TKeyTheory, leaving both
            // slots unchanged.
            setKeyTheory((TKeyTheory) newChild);
            return;
        }

        if(this._listofthdecl_ == oldChild)
        {
            setListofthdecl((PListofthdecl) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
