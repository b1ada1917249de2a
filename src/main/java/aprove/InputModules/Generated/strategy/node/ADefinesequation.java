/*
 * Represents a definition made of four child slots of a PDefinesequation node: a TVar declaration,
 * a PVarlist, the := TDefines token and a PSubsterm. Each setter keeps the child's parent link in
 * step with its slot. removeChild and replaceChild work on those slots by reference, so tree
 * rewrites can detach or swap a single part. clone rebuilds the node from cloneNode of each child,
 * and apply hands the node to the Analysis case method.
 */
package aprove.InputModules.Generated.strategy.node;

import aprove.InputModules.Generated.strategy.analysis.Analysis;

public final class ADefinesequation extends PDefinesequation {
    private TVar _declaration_;
    private PVarlist _varlist_;
    private TDefines _defines_;
    private PSubsterm _substerm_;

    public ADefinesequation() {
        // Constructor
    }

    /**
     * Assigns the four children in order through the setters, so each argument is first removed
     * from any parent it already had.
     */
    public ADefinesequation(
        TVar _declaration_,
        PVarlist _varlist_,
        TDefines _defines_,
        PSubsterm _substerm_) {
        // Constructor
        setDeclaration(_declaration_);

        setVarlist(_varlist_);

        setDefines(_defines_);

        setSubsterm(_substerm_);

    }

    public Object clone() {
        return new ADefinesequation(
            cloneNode(this._declaration_),
            cloneNode(this._varlist_),
            cloneNode(this._defines_),
            cloneNode(this._substerm_));
    }

    /**
     * The switch must be an Analysis; any other Switch fails with ClassCastException.
     */
    public void apply(Switch sw) {
        ((Analysis) sw).caseADefinesequation(this);
    }

    public TVar getDeclaration() {
        return this._declaration_;
    }

    /**
     * Clears the parent of the node being replaced before adopting the new one; without the
     * removeChild call on the new node's old parent, that parent would still point to it.
     */
    public void setDeclaration(TVar node) {
        if(this._declaration_ != null) {
            this._declaration_.parent(null);
        }

        if(node != null) {
            if(node.parent() != null) {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._declaration_ = node;
    }

    public PVarlist getVarlist() {
        return this._varlist_;
    }

    public void setVarlist(PVarlist node) {
        if(this._varlist_ != null) {
            this._varlist_.parent(null);
        }

        if(node != null) {
            if(node.parent() != null) {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._varlist_ = node;
    }

    public TDefines getDefines() {
        return this._defines_;
    }

    public void setDefines(TDefines node) {
        if(this._defines_ != null) {
            this._defines_.parent(null);
        }

        if(node != null) {
            if(node.parent() != null) {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._defines_ = node;
    }

    public PSubsterm getSubsterm() {
        return this._substerm_;
    }

    public void setSubsterm(PSubsterm node) {
        if(this._substerm_ != null) {
            this._substerm_.parent(null);
        }

        if(node != null) {
            if(node.parent() != null) {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._substerm_ = node;
    }

    /**
     * Joins the children's text in declaration order: declaration, varlist, defines, then
     * substerm; the leading empty string makes the + chain a string concatenation.
     */
    public String toString() {
        return ""
            + toString(this._declaration_)
            + toString(this._varlist_)
            + toString(this._defines_)
            + toString(this._substerm_);
    }

    void removeChild(@SuppressWarnings("unused") Node child) {
        // Remove child
        if(this._declaration_ == child) {
            this._declaration_ = null;
            return;
        }

        if(this._varlist_ == child) {
            this._varlist_ = null;
            return;
        }

        if(this._defines_ == child) {
            this._defines_ = null;
            return;
        }

        if(this._substerm_ == child) {
            this._substerm_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Picks the slot holding oldChild by reference and hands newChild to that slot's setter, whose
     * cast throws ClassCastException if newChild has the wrong type; if no slot matches, it throws
     * RuntimeException.
     */
    void replaceChild(Node oldChild, Node newChild) {
        // Replace child
        if(this._declaration_ == oldChild) {
            setDeclaration((TVar) newChild);
            return;
        }

        if(this._varlist_ == oldChild) {
            setVarlist((PVarlist) newChild);
            return;
        }

        if(this._defines_ == oldChild) {
            setDefines((TDefines) newChild);
            return;
        }

        if(this._substerm_ == oldChild) {
            setSubsterm((PSubsterm) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
