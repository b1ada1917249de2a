package aprove.Framework.Java.JavaInterpreter.Graph;

import aprove.Framework.Java.JavaInterpreter.Utility.State;
import aprove.Framework.Java.JavaInterpreter.Utility.TransitionLabel;
import aprove.Framework.Utility.Graph.Edge;
import aprove.Framework.Utility.Graph.Graph;
import aprove.Framework.Utility.Graph.Node;

/**
 * The finite interpretation graph of a Java program: states, and edges labelled with the kind of
 * step from one state to the next.
 */
public class FIGraph extends Graph<State, TransitionLabel> {

    /**
     * @return the end node of the node's edge with the label, or null when it has none
     */
    public Node<State> getSuccessor(final Node<State> node, final TransitionLabel label) {
        for (final Edge<TransitionLabel, State> edge : this.getOutEdges(node)) {
            if (edge.getObject() == label) {
                return edge.getEndNode();
            }
        }
        return null;
    }
}
