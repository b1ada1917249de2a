package aprove.Framework.Java.JavaInterpreter.Utility;

import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaObjects.JAbstractVariable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What is known of abstract variables: the range of values each may have.
 */
public class VariableAttributes implements Serializable {

    private final Map<JAbstractVariable, Range> ranges = new LinkedHashMap<JAbstractVariable, Range>();

    /**
     * @return the known range of the variable, or null when nothing is known
     */
    public Range getRange(final JAbstractVariable variable) {
        return this.ranges.get(variable);
    }

    public void setRange(final JAbstractVariable variable, final Range range) {
        this.ranges.put(variable, range);
    }

    /**
     * @return new attributes with the same ranges, to be changed apart from these
     */
    public VariableAttributes copy() {
        final VariableAttributes copy = new VariableAttributes();
        copy.ranges.putAll(this.ranges);
        return copy;
    }

    @Override
    public String toString() {
        return this.ranges.toString();
    }
}
