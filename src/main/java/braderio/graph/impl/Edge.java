package braderio.graph.impl;

import java.util.List;

import braderio.graph.IEdge;
import braderio.graph.IGraph;
import braderio.graph.IVertex;

/**
 * A directed edge. Its attributes inherit from the edge table of the graph that made it. An edge
 * made without a name is named "tail->head".
 */
public class Edge extends GraphElement implements IEdge {

    private static final String NAME = "Edge";

    private IVertex fTail;

    private IVertex fHead;

    public Edge(IVertex tail, IVertex head, String name, Object data, IGraph parent) {
        super(parent.getEdgeAttrTable());
        fTail = tail;
        fHead = head;
        fName = (name != null) ? name : tail.getName() + "->" + head.getName();
        fData = data;
    }

    public IVertex getHead() { return fHead; }

    public IVertex getTail() { return fTail; }

    public List findReverseEdges(List ret) {
        return fHead.findEdgesTo(fTail, ret);
    }

    public String getElementTypeName() { return NAME; }

    public String toString() { return "Edge: " + fName; }
}
