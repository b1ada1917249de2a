package aprove.Framework.Java.JControlFlow;

import aprove.Framework.Java.JControlFlow.Graph.CFEdgeAnnotation;
import aprove.Framework.Java.JControlFlow.Graph.CFGraph;
import aprove.Framework.Java.JControlFlow.Graph.CFNodeAnnotation;
import aprove.Framework.Java.JavaObjects.JBreakStatement;
import aprove.Framework.Java.JavaObjects.JContinueStatement;
import aprove.Framework.Java.JavaObjects.JEmptyStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.ArrayStack;
import aprove.Framework.Utility.Graph.Edge;
import aprove.Framework.Utility.Graph.Node;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Simplifies the control-flow graphs: empty, break and continue nodes do nothing but pass control
 * on, so each one with a single successor is spliced out, its incoming edges leading to that
 * successor with their labels; then the nodes no path from the start node reaches are dropped.
 */
public class JCFGraphOptimizer {

    private final JavaProgram javaProgram;

    /**
     * Instantiates a new CF graph optimizer.
     *
     * @param javaProgram the java program holding the graphs
     */
    public JCFGraphOptimizer(final JavaProgram javaProgram) {
        this.javaProgram = javaProgram;
    }

    /**
     * Simplifies the graph of every method.
     */
    public void optimize() {
        for (final CFGraph graph : this.javaProgram.getControlFlowGraphs()) {
            this.splice(graph);
            this.removeUnreachable(graph);
        }
    }

    private void splice(final CFGraph graph) {
        for (final Node<CFNodeAnnotation> node : new ArrayList<Node<CFNodeAnnotation>>(graph.getNodes())) {
            final JStatement statement = node.getObject().getStatement();
            final Set<Node<CFNodeAnnotation>> succs = graph.getOut(node);
            if (!(statement instanceof JEmptyStatement || statement instanceof JBreakStatement
                    || statement instanceof JContinueStatement) || succs.size() != 1 || succs.contains(node)) {
                continue;
            }
            final Node<CFNodeAnnotation> succ = succs.iterator().next();
            for (final Edge<CFEdgeAnnotation, CFNodeAnnotation> inEdge : graph.getInEdges(node)) {
                graph.addEdge(inEdge.getStartNode(), succ, inEdge.getObject());
            }
            if (graph.getStartNode() == node) {
                graph.setStartNode(succ);
            }
            graph.removeNode(node);
        }
    }

    private void removeUnreachable(final CFGraph graph) {
        final Set<Node<CFNodeAnnotation>> reached = new LinkedHashSet<Node<CFNodeAnnotation>>();
        reached.add(graph.getEndNode());
        final ArrayStack<Node<CFNodeAnnotation>> toDo = new ArrayStack<Node<CFNodeAnnotation>>();
        if (graph.getStartNode() != null) {
            toDo.push(graph.getStartNode());
        }
        while (!toDo.isEmpty()) {
            final Node<CFNodeAnnotation> node = toDo.pop();
            if (reached.add(node)) {
                toDo.addAll(graph.getOut(node));
            }
        }
        for (final Node<CFNodeAnnotation> node : new ArrayList<Node<CFNodeAnnotation>>(graph.getNodes())) {
            if (!reached.contains(node)) {
                graph.removeNode(node);
            }
        }
    }
}
