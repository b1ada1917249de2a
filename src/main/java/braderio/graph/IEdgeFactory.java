package braderio.graph;

import braderio.util.attr.IAttrTable;

/**
 * Creates the edges of a graph; its attribute table holds the edge defaults.
 */
public interface IEdgeFactory extends IAttrTable
{
    public IEdge newEdge(IVertex tail, IVertex head, String name, Object data, IGraph parent)
        throws GraphException;
}
