/*
 * Models --x. Like the other increment and decrement nodes, it differs only in the operator tag
 * and the visitor callbacks it calls, while its single variable operand is validated once, in
 * create.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.JavaObjectCreationException;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;

import java.util.List;

/**
 * The expression <code>--x</code>.
 */
public final class JPreDecrementExpression extends JIncrDecrExpression {

    /**
     * @throws JavaObjectCreationException when the operand is no variable
     */
    public static JPreDecrementExpression create(final JavaProgram javaProgram, final JExpression expression)
            throws JavaObjectCreationException {
        // Throws JavaObjectCreationException for an operand that checkVariable does not accept;
        // otherwise the returned name becomes the only child.
        return new JPreDecrementExpression(javaProgram, JIncrDecrExpression.checkVariable(expression, ExpressionOperator.PRE_DECREMENT));
    }

    private JPreDecrementExpression(final JavaProgram javaProgram, final JNameExpression variable) {
        super(javaProgram, variable, ExpressionOperator.PRE_DECREMENT);
    }

    @Override
    public JExpression createBrother(final List<JExpression> newSubexpressions) {
        // Casts element 0 without the variable check, so a list holding any other kind of
        // expression throws ClassCastException.
        return new JPreDecrementExpression(this.javaProgram, (JNameExpression) newSubexpressions.get(0));
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inPreDecrementExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        // The out-callback comes after the child walk, so a visitor sees the variable between its
        // two calls.
        visitor.outPreDecrementExpression(this);
    }
}
