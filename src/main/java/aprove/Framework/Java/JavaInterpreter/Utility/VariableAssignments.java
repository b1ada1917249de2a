package aprove.Framework.Java.JavaInterpreter.Utility;

import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of the program variables in a state: a literal when the value is known, else an
 * abstract variable whose range the state's attributes give.
 */
public class VariableAssignments implements Serializable {

    private final Map<JSymboltableEntry, JExpression> map = new LinkedHashMap<JSymboltableEntry, JExpression>();

    /**
     * @return the value of the variable, or null when it has none yet
     */
    public JExpression getAssignment(final JSymboltableEntry variable) {
        return this.map.get(variable);
    }

    public void setAssignment(final JSymboltableEntry variable, final JExpression value) {
        this.map.put(variable, value);
    }

    /**
     * @return the variables and their values
     */
    public Map<JSymboltableEntry, JExpression> getMap() {
        return this.map;
    }

    /**
     * @return new assignments with the same values, to be changed apart from these
     */
    public VariableAssignments copy() {
        final VariableAssignments copy = new VariableAssignments();
        copy.map.putAll(this.map);
        return copy;
    }

    @Override
    public String toString() {
        return this.map.toString();
    }
}
