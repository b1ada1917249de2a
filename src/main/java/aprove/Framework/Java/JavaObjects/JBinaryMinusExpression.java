/*
 * Supplies subtraction to the binary-expression base. Two known ints give their difference as a
 * decimal int literal, and two int intervals give the interval of differences. The boolean hooks
 * keep the base's null default, so boolean operands get no value and range computation falls back
 * to the full range. Visiting reports entry, walks the children in order and reports exit.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaInterpreter.Utility.Values.IntRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Literals.LiteralFactory;

import java.util.List;

/**
 * The expression <code>lhs - rhs</code>.
 */
public final class JBinaryMinusExpression extends JBinaryExpression {

    /**
     * In getType, MINUS takes the default branch, so the result is the promotion of both operand
     * types; export prints its symbol.
     */
    private static final ExpressionOperator OPERATOR_SYMBOL = ExpressionOperator.MINUS;

    public static JBinaryMinusExpression create(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        return new JBinaryMinusExpression(javaProgram, lhs, rhs);
    }

    private JBinaryMinusExpression(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        super(javaProgram, lhs, rhs, OPERATOR_SYMBOL);
    }

    @Override
    public JExpression createBrother(final List<JExpression> newSubexpressions) {
        // Takes the first two list entries as the new lhs and rhs, so a shorter list throws
        // IndexOutOfBoundsException. The new node keeps this node's program.
        return new JBinaryMinusExpression(this.javaProgram, newSubexpressions.get(0), newSubexpressions.get(1));
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inBinaryMinusExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outBinaryMinusExpression(this);
    }

    @Override
    protected Literal evaluate(final int lhsValue, final int rhsValue) {
        // Int subtraction wraps on overflow, so Integer.MIN_VALUE - 1 folds to Integer.MAX_VALUE,
        // the value the run would give.
        return LiteralFactory.intDecLiteral(lhsValue - rhsValue);
    }

    /**
     * @return the interval of the differences
     */
    @Override
    protected Range evaluate(final IntRange lhsRange, final IntRange rhsRange) {
        // Reached only when both operand ranges are int intervals; any other pair gets the full
        // range from the base.
        return lhsRange.minus(rhsRange);
    }
}
