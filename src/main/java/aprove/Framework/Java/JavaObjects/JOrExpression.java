/*
 * Models the conditional-or of two booleans. It folds two constant operands with || and combines
 * two boolean ranges with or. Unlike the != node, it overrides no int folding.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaInterpreter.Utility.Values.BooleanRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Literals.LiteralFactory;

import java.util.List;

/**
 * The expression <code>lhs || rhs</code>.
 */
public final class JOrExpression extends JBinaryExpression {

    private static final ExpressionOperator OPERATOR_SYMBOL = ExpressionOperator.OR;

    public static JOrExpression create(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        return new JOrExpression(javaProgram, lhs, rhs);
    }

    private JOrExpression(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        super(javaProgram, lhs, rhs, OPERATOR_SYMBOL);
    }

    @Override
    public JExpression createBrother(final List<JExpression> newSubexpressions) {
        // Element 0 becomes the left operand and element 1 the right, on this node's program.
        return new JOrExpression(this.javaProgram, newSubexpressions.get(0), newSubexpressions.get(1));
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        // Both children are visited whatever the left side's value, since this walks the syntax
        // tree rather than running the code.
        visitor.inOrExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outOrExpression(this);
    }

    @Override
    protected Literal evaluate(final boolean lhsValue, final boolean rhsValue) {
        // Both values are already known here, so short-circuiting changes nothing: only false and
        // false yield false.
        return LiteralFactory.booleanLiteral(lhsValue || rhsValue);
    }

    /**
     * @return whether one can be true and whether both can be false
     */
    @Override
    protected Range evaluate(final BooleanRange lhsRange, final BooleanRange rhsRange) {
        // Hands the left range to or with the right range as its argument, keeping operand order.
        return lhsRange.or(rhsRange);
    }
}
