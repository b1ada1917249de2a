/*
 * Models boolean negation as a unary expression node with the operator fixed to COMPLEMENT. It
 * rebuilds itself from new subexpressions and negates either a known boolean value or a range of
 * possible booleans.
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
 * The expression <code>!e</code>.
 */
public final class JComplementExpression extends JUnaryExpression {

    private static final ExpressionOperator OPERATOR_SYMBOL = ExpressionOperator.COMPLEMENT;

    public static JComplementExpression create(final JavaProgram javaProgram, final JExpression expression) {
        return new JComplementExpression(javaProgram, expression);
    }

    private JComplementExpression(final JavaProgram javaProgram, final JExpression expression) {
        super(javaProgram, expression, OPERATOR_SYMBOL);
    }

    @Override
    public JExpression createBrother(final List<JExpression> newSubexpressions) {
        // Only the first subexpression is used, because negation has a single operand.
        return new JComplementExpression(this.javaProgram, newSubexpressions.get(0));
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inComplementExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outComplementExpression(this);
    }

    @Override
    protected Literal evaluate(final boolean value) {
        // A known operand true yields the literal false, and false yields true.
        return LiteralFactory.booleanLiteral(!value);
    }

    /**
     * @return the negated booleans
     */
    @Override
    protected Range evaluate(final Range range) {
        // A range that is not a BooleanRange gives null; a BooleanRange is negated by its own
        // not().
        return range instanceof BooleanRange ? ((BooleanRange) range).not() : null;
    }
}
