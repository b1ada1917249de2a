/*
 * Models == between ints or between booleans, with the operator fixed to EQUAL. Rebuilding takes
 * the two new operands in order. Each evaluate overload covers one case: known ints, known
 * booleans, or int ranges.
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
 * The expression <code>lhs == rhs</code>.
 */
public final class JEqualExpression extends JBooleanOrNumberComparisonExpression {

    private static final ExpressionOperator OPERATOR_SYMBOL = ExpressionOperator.EQUAL;

    public static JEqualExpression create(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        return new JEqualExpression(javaProgram, lhs, rhs);
    }

    private JEqualExpression(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        super(javaProgram, lhs, rhs, OPERATOR_SYMBOL);
    }

    @Override
    public JExpression createBrother(final List<JExpression> newSubexpressions) {
        return new JEqualExpression(this.javaProgram, newSubexpressions.get(0), newSubexpressions.get(1));
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inEqualExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outEqualExpression(this);
    }

    @Override
    protected Literal evaluate(final int lhsValue, final int rhsValue) {
        // Known ints are compared by value: 3 == 3 gives the literal true, and 3 == 4 gives false.
        return LiteralFactory.booleanLiteral(lhsValue == rhsValue);
    }

    @Override
    protected Literal evaluate(final boolean lhsValue, final boolean rhsValue) {
        // For booleans this is equivalence, so false == false also gives true.
        return LiteralFactory.booleanLiteral(lhsValue == rhsValue);
    }

    /**
     * @return whether two ints can be equal and can differ
     */
    @Override
    protected Range evaluate(final IntRange lhsRange, final IntRange rhsRange) {
        // The range test is left to IntRange.equalTo. Only int ranges arrive here; this class has
        // no overload for boolean ranges.
        return lhsRange.equalTo(rhsRange);
    }
}
