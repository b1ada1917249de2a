package aprove.Framework.Utility.Graph;

import java.io.Serializable;

/**
 * A directed edge of a {@link Graph} from a start node to an end node, carrying an object (its
 * label), which may be null.
 *
 * @param <E> the type of the edge object
 * @param <N> the type of the node objects
 */
public class Edge<E, N> implements Serializable {

    /** The node this edge leaves. */
    private final Node<N> startNode;

    /** The node this edge enters. */
    private final Node<N> endNode;

    /** The object carried by this edge. */
    private final E object;

    /**
     * Creates an edge.
     *
     * @param startNode the node the edge leaves
     * @param endNode the node the edge enters
     * @param object the edge object, may be null
     */
    public Edge(final Node<N> startNode, final Node<N> endNode, final E object) {
        this.startNode = startNode;
        this.endNode = endNode;
        this.object = object;
    }

    /**
     * @return the object carried by this edge, or null
     */
    public E getObject() {
        return this.object;
    }

    /**
     * @return the node this edge leaves
     */
    public Node<N> getStartNode() {
        return this.startNode;
    }

    /**
     * @return the node this edge enters
     */
    public Node<N> getEndNode() {
        return this.endNode;
    }

    @Override
    public String toString() {
        return this.startNode + " -" + (this.object == null ? "" : "[" + this.object + "]") + "-> " + this.endNode;
    }
}
