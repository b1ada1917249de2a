/*
 * Writes the control-flow graph of each concrete method of a Java problem's program into a proof.
 * The export walks the program's concrete methods and skips any without a graph. For each
 * remaining method it numbers the nodes with number and reuses that one map for the node list and
 * the edge list. The method's annotation then supplies the called methods, the outside variables
 * used and the loop entries.
 */
package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.Proof;
import aprove.Framework.Java.JControlFlow.Graph.CFEdgeAnnotation;
import aprove.Framework.Java.JControlFlow.Graph.CFGraph;
import aprove.Framework.Java.JControlFlow.Graph.CFNodeAnnotation;
import aprove.Framework.Java.JavaInterpreter.Utility.InfoAndAnnotation.CFMethodAnnotation;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JLoopStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Graph.Edge;
import aprove.Framework.Utility.Graph.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The control-flow graphs of a problem's methods: for each method its nodes, numbered from the
 * start node in breadth-first order with the end node last, each with its statement and the
 * variables live after it; its edges with their labels; and what its annotation records.
 */
public class CFGraphProof extends Proof {

    private final JavaProblem javaProblem;

    /**
     * @param javaProblem the problem whose program holds the graphs
     */
    public CFGraphProof(final JavaProblem javaProblem) {
        super("A control-flow graph was built for each method.");
        this.javaProblem = javaProblem;
    }

    @Override
    public String export(final Export_Util eu) {
        final StringBuilder result = new StringBuilder(super.export(eu));
        final JavaProgram program = this.javaProblem.getProgram();
        for (final JConcreteMethod method : program.getAllConcreteMethods()) {
            final CFGraph graph = program.getCFGraph(method);
            // A method with no graph gets no section at all, not even its heading.
            if (graph == null) {
                continue;
            }
            result.append(eu.linebreak()).append(eu.escape("method " + method.getIdentifier() + ":")).append(eu.linebreak());
            // Numbering is computed once per method and shared by nodes and edges, so an edge's
            // end carries the same number it has in the node list.
            final Map<Node<CFNodeAnnotation>, Integer> numbers = CFGraphProof.number(graph);
            for (final Map.Entry<Node<CFNodeAnnotation>, Integer> numbered : numbers.entrySet()) {
                final CFNodeAnnotation annotation = numbered.getKey().getObject();
                // Live variables are printed only for nodes whose annotation holds a statement;
                // any other node shows just its annotation.
                result.append(eu.escape("  " + numbered.getValue() + ": " + annotation
                    + (annotation.getStatement() == null ? "" : "   live: " + annotation.getLiveVariables()))).append(eu.linebreak());
            }
            final List<String> edges = new ArrayList<String>();
            // Edges are gathered in the numbering order of their start nodes, so the edge list
            // follows the node list.
            for (final Node<CFNodeAnnotation> node : numbers.keySet()) {
                for (final Edge<CFEdgeAnnotation, CFNodeAnnotation> edge : graph.getOutEdges(node)) {
                    // An empty edge annotation prints no label; otherwise the label follows in
                    // brackets, e.g. 2 -> 5 and then the label in brackets.
                    final String label = edge.getObject().isEmpty() ? "" : " [" + edge.getObject() + "]";
                    edges.add(numbers.get(node) + " -> " + numbers.get(edge.getEndNode()) + label);
                }
            }
            result.append(eu.escape("  edges: " + String.join(", ", edges))).append(eu.linebreak());
            final CFMethodAnnotation methodAnnotation = program.getMethodAnnotation(method);
            final List<String> calls = new ArrayList<String>();
            for (final JConcreteMethod called : methodAnnotation.getCalledMethods()) {
                calls.add(called.getIdentifier());
            }
            result.append(eu.escape("  calls: " + calls + ", fields used: " + methodAnnotation.getUsedOutsideVariables()))
                .append(eu.linebreak());
            for (final Map.Entry<JLoopStatement, Set<JStatement>> loop : methodAnnotation.getLoopEntries().entrySet()) {
                final List<String> entries = new ArrayList<String>();
                for (final JStatement entry : loop.getValue()) {
                    entries.add(CFNodeAnnotation.create(program, entry).toString());
                }
                result.append(eu.escape("  loop " + CFNodeAnnotation.create(program, loop.getKey()) + " entered from " + entries))
                    .append(eu.linebreak());
            }
        }
        return result.toString();
    }

    /**
     * @return the nodes numbered breadth-first from the start node, the end node last
     */
    private static Map<Node<CFNodeAnnotation>, Integer> number(final CFGraph graph) {
        // The order list doubles as the breadth-first queue: index i walks forward while newly
        // seen successors are appended behind it.
        final List<Node<CFNodeAnnotation>> order = new ArrayList<Node<CFNodeAnnotation>>();
        // Without a start node the walk adds nothing, and only the end node gets a number, 0.
        if (graph.getStartNode() != null) {
            order.add(graph.getStartNode());
        }
        for (int i = 0; i < order.size(); i++) {
            for (final Node<CFNodeAnnotation> succ : graph.getOut(order.get(i))) {
                // The end node is held back here even when reached early, so that it always comes
                // last; contains keeps each node to its first-seen position.
                if (!order.contains(succ) && succ != graph.getEndNode()) {
                    order.add(succ);
                }
            }
        }
        // The end node is appended once after the walk and so takes the highest number. For
        // example, start s with successors a and end e, and a with successor e, gives s 0, a 1, e
        // 2.
        order.add(graph.getEndNode());
        final Map<Node<CFNodeAnnotation>, Integer> numbers = new LinkedHashMap<Node<CFNodeAnnotation>, Integer>();
        for (final Node<CFNodeAnnotation> node : order) {
            // numbers.size() before the put equals the node's index in order, so the numbers run
            // 0, 1, 2 in turn. The LinkedHashMap keeps that order for the export.
            numbers.put(node, numbers.size());
        }
        return numbers;
    }
}
