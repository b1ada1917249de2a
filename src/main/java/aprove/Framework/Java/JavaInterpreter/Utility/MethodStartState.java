package aprove.Framework.Java.JavaInterpreter.Utility;

import aprove.Framework.Java.JavaObjects.JConcreteMethod;

/**
 * The start of a method: its parameters bound to the values of a call. Its START edge leads to
 * the state at the method's first statement.
 */
public class MethodStartState extends State {

    private final JConcreteMethod method;

    /**
     * @param method the method that starts
     * @param assignments the values of the parameters
     * @param attributes the ranges of the abstract variables in the values
     */
    public MethodStartState(final JConcreteMethod method, final VariableAssignments assignments, final VariableAttributes attributes) {
        super(null, assignments, attributes);
        this.method = method;
    }

    public JConcreteMethod getMethod() {
        return this.method;
    }
}
