/*
 * Tree node of the PPrimary kind that wraps one PMethodInvocation child, which may be null.
 * setMethodInvocation keeps parent links consistent. The constructor, clone and replaceChild all
 * go through it. apply casts the visitor to Analysis and calls its matching case method. toString
 * prints only the child.
 */
package aprove.InputModules.Generated.java.node;

import aprove.InputModules.Generated.java.analysis.Analysis;

public final class AMethodInvocationPrimary extends PPrimary
{
    private PMethodInvocation _methodInvocation_;

    public AMethodInvocationPrimary()
    {
    }

    public AMethodInvocationPrimary(
        PMethodInvocation _methodInvocation_)
    {
        setMethodInvocation(_methodInvocation_);

    }

    public Object clone()
    {
        return new AMethodInvocationPrimary(
            cloneNode(this._methodInvocation_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAMethodInvocationPrimary(this);
    }

    public PMethodInvocation getMethodInvocation()
    {
        return this._methodInvocation_;
    }

    public void setMethodInvocation(PMethodInvocation node)
    {
        // The outgoing child's parent link is cleared, so it no longer points back at this node.
        if(this._methodInvocation_ != null)
        {
            this._methodInvocation_.parent(null);
        }

        if(node != null)
        {
            // Taking node out of its previous parent means it does not stay a child of two nodes
            // at once.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._methodInvocation_ = node;
    }

    public String toString()
    {
        return ""
            + toString(this._methodInvocation_);
    }

    /**
     * Matching is by identity, and any node other than the current child throws RuntimeException.
     */
    void removeChild(Node child)
    {
        if(this._methodInvocation_ == child)
        {
            this._methodInvocation_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    void replaceChild(Node oldChild, Node newChild)
    {
        if(this._methodInvocation_ == oldChild)
        {
            setMethodInvocation((PMethodInvocation) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
