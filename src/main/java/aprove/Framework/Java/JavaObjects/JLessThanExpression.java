/*
 * Models the integer comparison lhs < rhs as a binary expression node. It can be rebuilt from new
 * operands, walked by a syntax tree visitor, and evaluated either on two concrete int values or on
 * two integer ranges. The two evaluate overrides are its comparison-specific part.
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
 * The expression <code>lhs &lt; rhs</code>.
 */
public final class JLessThanExpression extends JBinaryExpression {

    private static final ExpressionOperator OPERATOR_SYMBOL = ExpressionOperator.LESS_THAN;

    public static JLessThanExpression create(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        return new JLessThanExpression(javaProgram, lhs, rhs);
    }

    private JLessThanExpression(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        super(javaProgram, lhs, rhs, OPERATOR_SYMBOL);
    }

    @Override
    public JExpression createBrother(final List<JExpression> newSubexpressions) {
        // Takes the first two entries as lhs and rhs in that order; a list with fewer than two
        // entries makes get throw IndexOutOfBoundsException, and any extra entries are ignored.
        return new JLessThanExpression(this.javaProgram, newSubexpressions.get(0), newSubexpressions.get(1));
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        // The visitor sees this node, then each child in order, then the out callback.
        visitor.inLessThanExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outLessThanExpression(this);
    }

    @Override
    protected Literal evaluate(final int lhsValue, final int rhsValue) {
        // Example: 3 and 5 give the literal true; 5 and 5 give false.
        return LiteralFactory.booleanLiteral(lhsValue < rhsValue);
    }

    /**
     * @return whether lhs &lt; rhs can be true and can be false
     */
    @Override
    protected Range evaluate(final IntRange lhsRange, final IntRange rhsRange) {
        return lhsRange.lessThan(rhsRange);
    }
}
