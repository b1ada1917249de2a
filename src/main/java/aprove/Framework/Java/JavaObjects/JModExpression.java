/*
 * Models the integer remainder operator as a two-operand node. The parent class keeps the operands
 * and the operator tag, and this class adds only the rebuild hook, the visitor callbacks and the
 * int constant folding.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Literals.LiteralFactory;

import java.util.List;

/**
 * The expression <code>lhs % rhs</code>.
 */
public final class JModExpression extends JBinaryExpression {

    private static final ExpressionOperator OPERATOR_SYMBOL = ExpressionOperator.MOD;

    public static JModExpression create(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        return new JModExpression(javaProgram, lhs, rhs);
    }

    private JModExpression(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs) {
        super(javaProgram, lhs, rhs, OPERATOR_SYMBOL);
    }

    @Override
    public JExpression createBrother(final List<JExpression> newSubexpressions) {
        // Rebuilds the same operator over new operands in this node's program. Element 0 becomes
        // the left operand and element 1 the right, so a list with fewer than two elements fails
        // with IndexOutOfBoundsException.
        return new JModExpression(this.javaProgram, newSubexpressions.get(0), newSubexpressions.get(1));
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inModExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outModExpression(this);
    }

    @Override
    protected Literal evaluate(final int lhsValue, final int rhsValue) {
        // Uses Java's %, so the sign follows the left operand (-7 % 3 gives -1), and a zero right
        // value throws ArithmeticException.
        return LiteralFactory.intDecLiteral(lhsValue % rhsValue);
    }
}
