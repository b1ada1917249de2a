package braderio.graph;

import java.util.List;

/**
 * A directed edge from its tail to its head.
 */
public interface IEdge extends IGraphElement
{
    public IVertex getHead();

    public IVertex getTail();

    /**
     * Adds the edges from this edge's head back to its tail to ret.
     * @return ret, or null if ret was null and no such edge exists
     */
    public List findReverseEdges(List ret);
}
