package aprove.Framework.Java.JControlFlow.Graph;

import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Graph.Edge;
import aprove.Framework.Utility.Graph.Graph;
import aprove.Framework.Utility.Graph.Node;

/**
 * The control-flow graph of one method: a node per statement, a start node, and one end node
 * without a statement that returns and failing assertions lead to. Every edge carries an
 * annotation, empty when the edge is unlabeled; labels added to an existing edge join its
 * annotation.
 */
public class CFGraph extends Graph<CFNodeAnnotation, CFEdgeAnnotation> {

    /** The node of the first statement, or null for an empty body. */
    private Node<CFNodeAnnotation> startNode;

    /** The node the method is left through. */
    private final Node<CFNodeAnnotation> endNode;

    private CFGraph(final JavaProgram javaProgram) {
        super();
        this.startNode = null;
        this.endNode = new Node<CFNodeAnnotation>(CFNodeAnnotation.create(javaProgram, null));
        this.addNode(this.endNode);
    }

    /**
     * @param javaProgram the program of the method
     * @return a graph holding only its end node
     */
    public static CFGraph create(final JavaProgram javaProgram) {
        return new CFGraph(javaProgram);
    }

    /**
     * @return the node of the first statement, or null for an empty body
     */
    public Node<CFNodeAnnotation> getStartNode() {
        return this.startNode;
    }

    /**
     * @param startNode the node of the first statement
     */
    public void setStartNode(final Node<CFNodeAnnotation> startNode) {
        this.startNode = startNode;
    }

    /**
     * @return the end node, which has no statement
     */
    public Node<CFNodeAnnotation> getEndNode() {
        return this.endNode;
    }

    /**
     * Adds an unlabeled edge, and its nodes when they are new; an existing edge keeps its labels.
     */
    public void addEdge(final Node<CFNodeAnnotation> from, final Node<CFNodeAnnotation> to) {
        this.addEdge(from, to, new CFEdgeAnnotation());
    }

    /**
     * Adds an edge with the labels of the annotation, joining them to the labels of an existing
     * edge.
     */
    @Override
    public void addEdge(final Node<CFNodeAnnotation> from, final Node<CFNodeAnnotation> to,
            final CFEdgeAnnotation annotation) {
        final CFEdgeAnnotation existing = this.getEdgeObject(from, to);
        if (existing != null) {
            existing.addAll(annotation);
        } else {
            super.addEdge(from, to, annotation);
        }
    }

    /**
     * Adds an edge with one label; a null item adds an unlabeled edge.
     */
    public void addEdge(final Node<CFNodeAnnotation> from, final Node<CFNodeAnnotation> to,
            final CFEdgeAnnotationItem item) {
        this.addEdge(from, to, item == null ? new CFEdgeAnnotation() : new CFEdgeAnnotation(item));
    }

    /**
     * @return the node the TRUE edge of the node leads to, or null
     */
    public Node<CFNodeAnnotation> getTrueSuccessor(final Node<CFNodeAnnotation> node) {
        return this.getSuccessor(node, CFEdgeAnnotationItem.TRUE);
    }

    /**
     * @return the node the FALSE edge of the node leads to, or null
     */
    public Node<CFNodeAnnotation> getFalseSuccessor(final Node<CFNodeAnnotation> node) {
        return this.getSuccessor(node, CFEdgeAnnotationItem.FALSE);
    }

    private Node<CFNodeAnnotation> getSuccessor(final Node<CFNodeAnnotation> node, final CFEdgeAnnotationItem item) {
        for (final Edge<CFEdgeAnnotation, CFNodeAnnotation> edge : this.getOutEdges(node)) {
            if (edge.getObject().contains(item)) {
                return edge.getEndNode();
            }
        }
        return null;
    }
}
