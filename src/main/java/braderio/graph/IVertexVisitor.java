package braderio.graph;

import java.util.Set;

/**
 * Called by the vertex walkers for each vertex they reach.
 */
public interface IVertexVisitor
{
    /**
     * @param visited the vertices reached so far
     * @return false to stop the walk (walkers that ignore it say so)
     */
    public boolean visit(IVertex v, Set visited, Object data);
}
