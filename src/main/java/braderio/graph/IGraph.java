package braderio.graph;

import java.util.List;
import java.util.Set;

import braderio.util.attr.IAttrTable;

/**
 * A directed graph that may hold nested subgraphs. Vertices and edges are created through the
 * graph, which hands them to its factories.
 */
public interface IGraph extends IGraphElement
{
    public IGraph newGraph(String name, Object data);

    public IVertex newVertex(String name, String port, Object data) throws GraphException;

    public IEdge newEdge(IVertex tail, IVertex head, String name, Object data) throws GraphException;

    public boolean removeEdge(IEdge e);

    public IVertexFactory getVertexFactory();

    public IEdgeFactory getEdgeFactory();

    /** Default attributes of the vertices of this graph. */
    public IAttrTable getVertexAttrTable();

    /** Default attributes of the edges of this graph. */
    public IAttrTable getEdgeAttrTable();

    /** The keyword written in dot text, e.g. "digraph". */
    public String getGraphTypeName();

    public boolean isCluster();

    public boolean containsVertex(String vname);

    public IVertex getVertex(String vname);

    /** This graph's own vertices, without those of subgraphs. */
    public Set getVertexSet();

    /** The edges created by this graph. */
    public Set getEdgeSet();

    public Set allVertexNameSet();

    /** The vertices of this graph and of all its subgraphs. */
    public Set allVertices();

    /** Number of vertices, subgraphs included. */
    public int size();

    public IGraph getGraph(IGraph g);

    public List getSubGraphs();

    public Set findVerticesWithAttr(String attrname);

    public Set findEdgesWithAttr(String attrname);

    /** The graph in dot text, with its layout. */
    public String sprintGraph();

    /** Draws the laid-out graph into a PNG file. */
    public boolean saveImage(String fname, float scale);
}
