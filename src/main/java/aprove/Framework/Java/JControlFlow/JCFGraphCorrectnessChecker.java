package aprove.Framework.Java.JControlFlow;

import aprove.Framework.Java.JControlFlow.Graph.CFEdgeAnnotation;
import aprove.Framework.Java.JControlFlow.Graph.CFGraph;
import aprove.Framework.Java.JControlFlow.Graph.CFNodeAnnotation;
import aprove.Framework.Java.JavaObjects.JBranchStatement;
import aprove.Framework.Java.JavaObjects.JBreakStatement;
import aprove.Framework.Java.JavaObjects.JContinueStatement;
import aprove.Framework.Java.JavaObjects.JEmptyStatement;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Utility.Graph.Edge;
import aprove.Framework.Utility.Graph.Node;

import java.util.Collection;

/**
 * Checks that an optimized control-flow graph has the form the later stages read: a start node
 * unless the graph is only its end node; no empty, break or continue node left; each if, while
 * and assert node with a TRUE and a FALSE successor and no other; each return node with the end
 * node as its one successor; every other node with exactly one successor along an unlabeled
 * edge; the end node with no successor.
 */
public final class JCFGraphCorrectnessChecker {

    private JCFGraphCorrectnessChecker() {
    }

    /**
     * @param graph an optimized control-flow graph
     * @throws RuntimeException naming the first node that breaks a rule
     */
    public static void check(final CFGraph graph) {
        if (graph.getStartNode() == null ? graph.getNodes().size() != 1 : !graph.getNodes().contains(graph.getStartNode())) {
            throw new RuntimeException("CF graph without a proper start node");
        }
        for (final Node<CFNodeAnnotation> node : graph.getNodes()) {
            final JStatement statement = node.getObject().getStatement();
            final Collection<Edge<CFEdgeAnnotation, CFNodeAnnotation>> outEdges = graph.getOutEdges(node);
            final boolean correct;
            if (node == graph.getEndNode()) {
                correct = outEdges.isEmpty();
            } else if (statement instanceof JEmptyStatement || statement instanceof JBreakStatement
                    || statement instanceof JContinueStatement) {
                correct = false;
            } else if (statement instanceof JBranchStatement) {
                int labels = 0;
                for (final Edge<CFEdgeAnnotation, CFNodeAnnotation> edge : outEdges) {
                    labels += edge.getObject().size();
                }
                correct = labels == 2 && graph.getTrueSuccessor(node) != null && graph.getFalseSuccessor(node) != null;
            } else if (statement instanceof JReturnStatement) {
                correct = outEdges.size() == 1 && graph.getOut(node).contains(graph.getEndNode());
            } else {
                correct = outEdges.size() == 1 && outEdges.iterator().next().getObject().isEmpty();
            }
            if (!correct) {
                throw new RuntimeException("CF graph node " + node.getObject() + " has the wrong successors " + outEdges);
            }
        }
    }
}
