package braderio.graph;

import braderio.util.attr.IAttrTable;

/**
 * A named element of a graph: the graph itself, a vertex or an edge. Its attributes are looked up
 * through its own table and then the tables it inherits from.
 */
public interface IGraphElement extends IAttrTable
{
    public String getName();

    /** Type name used in messages, e.g. "Vertex". */
    public String getElementTypeName();

    /** Removes the layout attributes (names starting with "-", and the positions). */
    public void clearLayout();
}
