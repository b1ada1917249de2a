package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Types.BooleanType;

/**
 * A binary operator that works on two booleans or on two numbers: &amp;, |, ^, == and !=.
 */
public abstract class JBooleanOrNumberComparisonExpression extends JBinaryExpression {

    /**
     * Whether the operands are booleans or numbers.
     */
    public enum Mode {
        BOOLEAN, NUMBER
    }

    protected JBooleanOrNumberComparisonExpression(final JavaProgram javaProgram, final JExpression lhs,
            final JExpression rhs, final ExpressionOperator operator) {
        super(javaProgram, lhs, rhs, operator);
    }

    /**
     * @return BOOLEAN when the left operand is a boolean, else NUMBER
     */
    public Mode getMode() {
        try {
            if (this.lhs.getType() instanceof BooleanType) {
                return Mode.BOOLEAN;
            }
        } catch (final UnknownVariableException e) {
            // an unknown operand is taken as a number
        }
        return Mode.NUMBER;
    }

    /**
     * @return the value of the operator on two literal operands, or this expression when they are
     *         not both literals
     */
    public JExpression compareExpressions(final JExpression lhs, final JExpression rhs) {
        if (lhs instanceof JLiteralExpression && rhs instanceof JLiteralExpression) {
            final Literal value = this.evaluate(((JLiteralExpression) lhs).getValue(), ((JLiteralExpression) rhs).getValue());
            if (value != null) {
                return JLiteralExpression.create(value);
            }
        }
        return this;
    }
}
