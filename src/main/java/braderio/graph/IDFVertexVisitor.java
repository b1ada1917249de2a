package braderio.graph;

import java.util.Set;

/**
 * Depth first vertex visitor: preVisit is called when a vertex is entered, visit when it is left.
 */
public interface IDFVertexVisitor extends IVertexVisitor
{
    public boolean preVisit(IVertex v, Set visited, Object data);
}
