package aprove.Framework.Java.JavaInterpreter.Utility;

import aprove.Framework.Java.JControlFlow.Graph.CFNodeAnnotation;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Utility.Graph.Node;

import java.io.Serializable;
import java.util.Map;

/**
 * A state of the finite interpretation graph: a node of a method's control-flow graph together with
 * the values of the variables there. States are equal only when they are the same object.
 */
public class State implements Serializable {

    /**
     * The control-flow node; null for the states that stand at none.
     */
    private final Node<CFNodeAnnotation> node;

    private final VariableAssignments assignments;

    private final VariableAttributes attributes;

    /**
     * @param node the control-flow node
     * @param assignments the values of the variables
     * @param attributes the ranges of the abstract variables in the values
     */
    public State(final Node<CFNodeAnnotation> node, final VariableAssignments assignments, final VariableAttributes attributes) {
        this.node = node;
        this.assignments = assignments;
        this.attributes = attributes;
    }

    /**
     * @return the control-flow node of this state
     */
    public Node<CFNodeAnnotation> getNode() {
        return this.node;
    }

    /**
     * @return the statement of the control-flow node; null at the end node and where there is no node
     */
    public JStatement getStatement() {
        return this.node == null ? null : this.node.getObject().getStatement();
    }

    public VariableAssignments getAssignments() {
        return this.assignments;
    }

    public VariableAttributes getAttributes() {
        return this.attributes;
    }

    /**
     * @return the values of the variables as text, each one a literal or a range
     */
    public String valuesToString() {
        final StringBuilder sb = new StringBuilder();
        for (final Map.Entry<JSymboltableEntry, JExpression> entry : this.assignments.getMap().entrySet()) {
            sb.append(sb.length() == 0 ? "" : ", ").append(entry.getKey().getIdentifier()).append(": ");
            sb.append(entry.getValue() instanceof JLiteralExpression
                ? entry.getValue().toString() : entry.getValue() + " in " + entry.getValue().getRange(this.attributes));
        }
        return sb.toString();
    }
}
