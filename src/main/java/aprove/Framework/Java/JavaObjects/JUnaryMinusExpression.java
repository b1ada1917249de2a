/*
 * Negates its operand: int literals fold to their negation and an integer range maps to its
 * negated interval. Other values get no folding from the inherited hooks.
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
 * The expression <code>-e</code>.
 */
public final class JUnaryMinusExpression extends JUnaryExpression {

    private static final ExpressionOperator OPERATOR_SYMBOL = ExpressionOperator.UNARY_MINUS;

    public static JUnaryMinusExpression create(final JavaProgram javaProgram, final JExpression expression) {
        return new JUnaryMinusExpression(javaProgram, expression);
    }

    private JUnaryMinusExpression(final JavaProgram javaProgram, final JExpression expression) {
        super(javaProgram, expression, OPERATOR_SYMBOL);
    }

    @Override
    public JExpression createBrother(final List<JExpression> newSubexpressions) {
        // Only the first subexpression is read, so the list must hold at least one.
        return new JUnaryMinusExpression(this.javaProgram, newSubexpressions.get(0));
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inUnaryMinusExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outUnaryMinusExpression(this);
    }

    @Override
    protected Literal evaluate(final int value) {
        // Uses int negation, which wraps at the lower end: -2147483648 negates to itself.
        return LiteralFactory.intDecLiteral(-value);
    }

    /**
     * @return the interval of the negated values
     */
    @Override
    protected Range evaluate(final Range range) {
        // A range of any other kind gives null, which makes getRange fall back to the full range.
        return range instanceof IntRange ? ((IntRange) range).negate() : null;
    }
}
