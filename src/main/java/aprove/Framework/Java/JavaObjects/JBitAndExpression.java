/*
 * Represents the & node. It folds either as bitwise AND on two ints or as the non-short-circuit
 * logical AND on two booleans, and otherwise rebuilds itself over new operands and walks visitors
 * through them.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Literals.LiteralFactory;

import java.util.List;

/**
 * The expression <code>lhs &amp; rhs</code>.
 */
public final class JBitAndExpression extends JBooleanOrNumberComparisonExpression {

    private static final ExpressionOperator OPERATOR_SYMBOL = ExpressionOperator.BIT_AND;

    public static JBitAndExpression create(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        return new JBitAndExpression(javaProgram, lhs, rhs);
    }

    private JBitAndExpression(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        super(javaProgram, lhs, rhs, OPERATOR_SYMBOL);
    }

    @Override
    public JExpression createBrother(final List<JExpression> newSubexpressions) {
        // Reads only the first two entries, as the left and the right operand.
        return new JBitAndExpression(this.javaProgram, newSubexpressions.get(0), newSubexpressions.get(1));
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        // The visitor callbacks bracket the child walk: in first, then each child in list order,
        // then out.
        visitor.inBitAndExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outBitAndExpression(this);
    }

    @Override
    protected Literal evaluate(final int lhsValue, final int rhsValue) {
        // Bitwise AND, e.g. 6 & 3 gives 2 (110 & 011 = 010).
        return LiteralFactory.intDecLiteral(lhsValue & rhsValue);
    }

    @Override
    protected Literal evaluate(final boolean lhsValue, final boolean rhsValue) {
        // The result is true only when both values are true.
        return LiteralFactory.booleanLiteral(lhsValue & rhsValue);
    }
}
