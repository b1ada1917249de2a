package braderio.graph.algorithm;

import java.util.List;

import braderio.graph.IVertex;
import braderio.graph.IVertexVisitor;

/**
 * Walks the vertices reachable from a start vertex.
 */
public interface IVertexWalker
{
    /** The reached vertices in the walker's order. */
    public List walk(IVertex start);

    /** Calls the visitor for each reached vertex; returns data. */
    public Object walk(IVertex start, IVertexVisitor visitor, Object data);
}
