package braderio.graph;

import java.util.List;

/**
 * A vertex with ordered lists of incoming and outgoing edges.
 */
public interface IVertex extends IGraphElement
{
    public void setParent(IGraph g);

    public void addIn(IEdge e);

    public void addOut(IEdge e);

    public boolean removeIn(IEdge e);

    public boolean removeOut(IEdge e);

    public int inSize();

    public int outSize();

    /** A copy of the incoming edges, in the order they were added. */
    public IEdge[] ins();

    /** A copy of the outgoing edges, in the order they were added. */
    public IEdge[] outs();

    /**
     * Adds the outgoing edges with head v to ret.
     * @return ret, or null if ret was null and no edge was found
     */
    public List findEdgesTo(IVertex v, List ret);
}
