package braderio.graph;

import braderio.util.attr.IAttrTable;

/**
 * Creates the vertices of a graph; its attribute table holds the vertex defaults.
 */
public interface IVertexFactory extends IAttrTable
{
    public IVertex newVertex(String name, Object data, IGraph parent);

    public IVertex newVertex(String name, String port, Object data, IGraph parent);
}
