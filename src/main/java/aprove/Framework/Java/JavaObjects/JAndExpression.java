/*
 * Models a two-operand boolean conjunction as a binary-expression node. The shared base class runs
 * simplification and range computation and calls back into the two evaluate hooks here. The
 * boolean hook folds two known operands into a literal, and the range hook combines what each side
 * can be. Visiting reports this node to the visitor, walks its children in order, then reports
 * leaving it.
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
 * The expression <code>lhs &amp;&amp; rhs</code>.
 */
public final class JAndExpression extends JBinaryExpression {

    /**
     * Handed to the base constructor, which uses it to give a boolean result type in getType and
     * to print the operator on export.
     */
    private static final ExpressionOperator OPERATOR_SYMBOL = ExpressionOperator.AND;

    public static JAndExpression create(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        return new JAndExpression(javaProgram, lhs, rhs);
    }

    private JAndExpression(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        super(javaProgram, lhs, rhs, OPERATOR_SYMBOL);
    }

    @Override
    public JExpression createBrother(final List<JExpression> newSubexpressions) {
        // Takes the first two list entries as the new lhs and rhs, so a shorter list throws
        // IndexOutOfBoundsException. The new node keeps this node's program.
        return new JAndExpression(this.javaProgram, newSubexpressions.get(0), newSubexpressions.get(1));
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inAndExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outAndExpression(this);
    }

    @Override
    protected Literal evaluate(final boolean lhsValue, final boolean rhsValue) {
        // Reached only when the base found both operands to be boolean literals, so both values
        // are already known; for example true and false gives a false literal.
        return LiteralFactory.booleanLiteral(lhsValue && rhsValue);
    }

    /**
     * @return whether both can be true and whether one can be false
     */
    @Override
    protected Range evaluate(final BooleanRange lhsRange, final BooleanRange rhsRange) {
        // Reached only when both operand ranges are boolean ranges; when the result is null, the
        // base's getRange uses the full range of the type.
        return lhsRange.and(rhsRange);
    }
}
