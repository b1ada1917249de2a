/*
 * Writes a Java problem's finite interpretation graph into a proof: a numbered list of states,
 * then the edges between them by those numbers, then the count of SCCs. Numbers are assigned once
 * from the graph's node order, and the state and edge lists both use them. describe picks the text
 * shown for each state's kind, and each state except a return state is followed by its variable
 * values.
 */
package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaInterpreter.Graph.FIGraph;
import aprove.Framework.Java.JavaInterpreter.Utility.AbortState;
import aprove.Framework.Java.JavaInterpreter.Utility.MethodStartState;
import aprove.Framework.Java.JavaInterpreter.Utility.ReturnState;
import aprove.Framework.Java.JavaInterpreter.Utility.State;
import aprove.Framework.Java.JavaInterpreter.Utility.TransitionLabel;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Graph.Edge;
import aprove.Framework.Utility.Graph.Node;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the finite interpretation graph: its states, numbered, each with its statement and the
 * values of the variables there (a literal, or an abstract variable with its range), and the
 * labelled edges between them.
 */
public class FIGraphProof extends Proof {

    private final FIGraph fiGraph;

    public FIGraphProof(final FIGraph fiGraph) {
        super("The start term was interpreted symbolically into a finite interpretation graph.");
        this.fiGraph = fiGraph;
    }

    @Override
    public String export(final Export_Util eu) {
        final Map<Node<State>, Integer> numbers = new LinkedHashMap<Node<State>, Integer>();
        for (final Node<State> node : this.fiGraph.getNodes()) {
            // States are numbered from 1 in the order getNodes yields them, unlike CFGraphProof,
            // which numbers from 0.
            numbers.put(node, numbers.size() + 1);
        }
        final StringBuilder sb = new StringBuilder(super.export(eu)).append(eu.linebreak());
        sb.append(eu.escape("States:")).append(eu.linebreak());
        for (final Map.Entry<Node<State>, Integer> entry : numbers.entrySet()) {
            final State state = entry.getKey().getObject();
            sb.append(eu.escape("  " + entry.getValue() + ": " + FIGraphProof.describe(state)));
            // Return states print without values; every other state, start and abort states
            // included, gets its values in braces.
            if (!(state instanceof ReturnState)) {
                sb.append(eu.escape(" {" + state.valuesToString() + "}"));
            }
            sb.append(eu.linebreak());
        }
        sb.append(eu.escape("Edges:")).append(eu.linebreak());
        for (final Map.Entry<Node<State>, Integer> entry : numbers.entrySet()) {
            for (final Edge<TransitionLabel, State> edge : this.fiGraph.getOutEdges(entry.getKey())) {
                // Each edge prints as its start number, its label between dashes and an arrow,
                // then its end number, e.g. 1 -label-> 2.
                sb.append(eu.escape("  " + entry.getValue() + " -" + edge.getObject() + "-> " + numbers.get(edge.getEndNode())));
                sb.append(eu.linebreak());
            }
        }
        // Only how many SCCs there are is shown, not which states they hold.
        sb.append(eu.escape("SCCs: " + this.fiGraph.getSCCs().size())).append(eu.linebreak());
        return sb.toString();
    }

    /**
     * @return what kind of state it is, and its statement as its control-flow node shows it: for a
     *         branch only its head
     */
    private static String describe(final State state) {
        // Start, abort and return states are named by their kind; any other state falls through to
        // the text of its control-flow node.
        if (state instanceof MethodStartState) {
            return "start of " + ((MethodStartState) state).getMethod().getIdentifier();
        }
        if (state instanceof AbortState) {
            return "abort";
        }
        if (state instanceof ReturnState) {
            return "return";
        }
        // String.valueOf gives the text null for a null node object instead of throwing.
        return String.valueOf(state.getNode().getObject());
    }
}
