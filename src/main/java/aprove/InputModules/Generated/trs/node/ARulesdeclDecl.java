/*
 * Declaration node made of a KeyRules token and a list of rules. Both children sit in private
 * fields that only the setters assign. Each setter first unlinks the current child, then moves the
 * incoming one out of any former parent and makes this node its parent. Traversal enters through
 * apply, which hands the node to the matching Analysis case.
 */
package aprove.InputModules.Generated.trs.node;

import aprove.InputModules.Generated.trs.analysis.Analysis;

@SuppressWarnings({ "nls", "cast" })
public final class ARulesdeclDecl extends PDecl
{
    private TKeyRules _keyRules_;
    private PListofrules _listofrules_;

    public ARulesdeclDecl()
    {
        // Constructor
    }

    public ARulesdeclDecl(
        @SuppressWarnings("hiding") TKeyRules _keyRules_,
        @SuppressWarnings("hiding") PListofrules _listofrules_)
    {
        // Constructor
        setKeyRules(_keyRules_);

        setListofrules(_listofrules_);

    }

    @Override
    public Object clone()
    {
        return new ARulesdeclDecl(
            cloneNode(this._keyRules_),
            cloneNode(this._listofrules_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseARulesdeclDecl(this);
    }

    public TKeyRules getKeyRules()
    {
        return this._keyRules_;
    }

    public void setKeyRules(TKeyRules node)
    {
        if(this._keyRules_ != null)
        {
            this._keyRules_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._keyRules_ = node;
    }

    public PListofrules getListofrules()
    {
        return this._listofrules_;
    }

    public void setListofrules(PListofrules node)
    {
        // Without this unlink, the replaced list would still report this node as its parent.
        if(this._listofrules_ != null)
        {
            this._listofrules_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._listofrules_ = node;
    }

    @Override
    public String toString()
    {
        // Concatenates the two children's text with the keyword first, in the same order as the
        // fields.
        return ""
            + toString(this._keyRules_)
            + toString(this._listofrules_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._keyRules_ == child)
        {
            this._keyRules_ = null;
            return;
        }

        if(this._listofrules_ == child)
        {
            this._listofrules_ = null;
            return;
        }

        // Thrown when neither field holds the child by identity, so an equal but distinct node
        // does not match.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._keyRules_ == oldChild)
        {
            // Going through the setter means the replacement is also taken out of its old parent
            // and linked here, and the old child's parent is cleared.
            setKeyRules((TKeyRules) newChild);
            return;
        }

        if(this._listofrules_ == oldChild)
        {
            setListofrules((PListofrules) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
