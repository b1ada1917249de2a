package braderio.graph.algorithm;

import java.util.List;

import braderio.graph.IEdgeVisitor;
import braderio.graph.IVertex;

/**
 * Walks the edges reachable from a start vertex.
 */
public interface IEdgeWalker
{
    /** The reached edges in the walker's order. */
    public List walk(IVertex start);

    /** Calls the visitor for each reached edge; returns data. */
    public Object walk(IVertex start, IEdgeVisitor visitor, Object data);
}
