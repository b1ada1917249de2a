/*
 * Declaration node pairing a KeyQrestr token with a list of terms. The two children live in
 * private fields that only the setters change. Each setter unlinks the old child, detaches the new
 * one from any previous parent and points it at this node, and clone, the two-argument constructor
 * and replaceChild all rely on those setters.
 */
package aprove.InputModules.Generated.trs.node;

import aprove.InputModules.Generated.trs.analysis.Analysis;

@SuppressWarnings({ "nls", "cast" })
public final class AQrestrdeclDecl extends PDecl
{
    // Both fields start null with the no-argument constructor and stay null until a setter is
    // called.
    private TKeyQrestr _keyQrestr_;
    private PListofterms _listofterms_;

    public AQrestrdeclDecl()
    {
        // Constructor
    }

    public AQrestrdeclDecl(
        @SuppressWarnings("hiding") TKeyQrestr _keyQrestr_,
        @SuppressWarnings("hiding") PListofterms _listofterms_)
    {
        // Constructor
        setKeyQrestr(_keyQrestr_);

        setListofterms(_listofterms_);

    }

    @Override
    public Object clone()
    {
        // The copy is built through the two-argument constructor, so its children get the new node
        // as parent, not the original.
        return new AQrestrdeclDecl(
            cloneNode(this._keyQrestr_),
            cloneNode(this._listofterms_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAQrestrdeclDecl(this);
    }

    public TKeyQrestr getKeyQrestr()
    {
        return this._keyQrestr_;
    }

    public void setKeyQrestr(TKeyQrestr node)
    {
        // Clearing the old child's parent first means that setting a node into its own slot again
        // does not trigger the removal check below.
        if(this._keyQrestr_ != null)
        {
            this._keyQrestr_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._keyQrestr_ = node;
    }

    public PListofterms getListofterms()
    {
        return this._listofterms_;
    }

    public void setListofterms(PListofterms node)
    {
        if(this._listofterms_ != null)
        {
            this._listofterms_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._listofterms_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._keyQrestr_)
            + toString(this._listofterms_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._keyQrestr_ == child)
        {
            this._keyQrestr_ = null;
            return;
        }

        if(this._listofterms_ == child)
        {
            this._listofterms_ = null;
            return;
        }

        // Reached when the node is held in neither slot, for example when the argument is a
        // grandchild, and no field is changed.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._keyQrestr_ == oldChild)
        {
            setKeyQrestr((TKeyQrestr) newChild);
            return;
        }

        if(this._listofterms_ == oldChild)
        {
            setListofterms((PListofterms) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
