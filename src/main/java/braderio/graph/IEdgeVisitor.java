package braderio.graph;

import java.util.Set;

/**
 * Called by the edge walkers for each edge they reach.
 */
public interface IEdgeVisitor
{
    /**
     * @param visited what the walker has seen so far
     * @return false to stop the walk
     */
    public boolean visit(IEdge e, Set visited, Object data);
}
