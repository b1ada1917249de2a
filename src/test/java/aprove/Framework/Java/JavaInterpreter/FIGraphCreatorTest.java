package aprove.Framework.Java.JavaInterpreter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aprove.Framework.Java.JavaInterpreter.Utility.MethodStartState;
import aprove.Framework.Java.JavaInterpreter.Utility.State;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.RangeFactory;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAssignments;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.JAbstractVariable;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaSymboltable.Utility.SymboltableEntryType;
import aprove.Framework.Java.Types.TypeFactory;

import org.junit.Test;

/**
 * The instance check: a state is an instance of a more general one when each literal of the
 * general one is the same literal there and each of its ranges holds the value there.
 */
public class FIGraphCreatorTest {

    private final JSymboltableEntry x = new JSymboltableEntry("x", TypeFactory.intType(), SymboltableEntryType.PARAMETER, false, null);

    private final JSymboltableEntry y = new JSymboltableEntry("y", TypeFactory.intType(), SymboltableEntryType.PARAMETER, false, null);

    /**
     * @param values for x and for y: an Integer for a literal, else a range
     */
    private State start(final Object xValue, final Object yValue) {
        final VariableAssignments assignments = new VariableAssignments();
        final VariableAttributes attributes = new VariableAttributes();
        assignments.setAssignment(this.x, FIGraphCreatorTest.value(xValue, attributes));
        assignments.setAssignment(this.y, FIGraphCreatorTest.value(yValue, attributes));
        return new MethodStartState(null, assignments, attributes);
    }

    private static JExpression value(final Object value, final VariableAttributes attributes) {
        if (value instanceof Integer) {
            return JLiteralExpression.create(((Integer) value).intValue());
        }
        final JAbstractVariable variable = JAbstractVariable.create("v", TypeFactory.intType());
        attributes.setRange(variable, (Range) value);
        return variable;
    }

    @Test
    public void literalsMustAgreeAndRangesMustHoldTheValues() {
        final State general = this.start(RangeFactory.intRange(0, Double.POSITIVE_INFINITY), 3);
        assertTrue(FIGraphCreator.isInstance(this.start(5, 3), general));
        assertTrue(FIGraphCreator.isInstance(this.start(RangeFactory.intRange(1, 9), 3), general));
        assertTrue(FIGraphCreator.isInstance(general, general));
        assertFalse(FIGraphCreator.isInstance(this.start(RangeFactory.intRange(-1, 9), 3), general));
        assertFalse(FIGraphCreator.isInstance(this.start(5, 4), general));
        // a literal of the general state is not held by a range, even one around it
        assertFalse(FIGraphCreator.isInstance(this.start(5, RangeFactory.intRange(2, 4)), general));
    }
}
