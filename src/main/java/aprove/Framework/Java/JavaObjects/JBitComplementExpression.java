/*
 * Represents the unary ~ node. It folds an int operand to its bitwise complement, rebuilds itself
 * over a replacement operand, and walks visitors through its single operand.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Literals.LiteralFactory;

import java.util.List;

/**
 * The expression <code>~e</code>.
 */
public final class JBitComplementExpression extends JUnaryExpression {

    private static final ExpressionOperator OPERATOR_SYMBOL = ExpressionOperator.BIT_COMPLEMENT;

    public static JBitComplementExpression create(final JavaProgram javaProgram, final JExpression expression) {
        return new JBitComplementExpression(javaProgram, expression);
    }

    private JBitComplementExpression(final JavaProgram javaProgram, final JExpression expression) {
        super(javaProgram, expression, OPERATOR_SYMBOL);
    }

    @Override
    public JExpression createBrother(final List<JExpression> newSubexpressions) {
        // Only the first entry is used as the operand; an empty list raises
        // IndexOutOfBoundsException.
        return new JBitComplementExpression(this.javaProgram, newSubexpressions.get(0));
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        // The in callback comes before the operand's walk and the out callback after it.
        visitor.inBitComplementExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outBitComplementExpression(this);
    }

    @Override
    protected Literal evaluate(final int value) {
        // Flips every bit, which equals -value - 1: ~5 gives -6 and ~0 gives -1.
        return LiteralFactory.intDecLiteral(~value);
    }
}
