/*
 * Models ++x on a single variable operand. The factory validates the operand, and the constructor
 * passes it with PRE_INCREMENT to the shared parent. The class itself adds only the rebuild hook
 * and the visitor callbacks.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.JavaObjectCreationException;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;

import java.util.List;

/**
 * The expression <code>++x</code>.
 */
public final class JPreIncrementExpression extends JIncrDecrExpression {

    /**
     * @throws JavaObjectCreationException when the operand is no variable
     */
    public static JPreIncrementExpression create(final JavaProgram javaProgram, final JExpression expression)
            throws JavaObjectCreationException {
        // An operand that is not a variable ends creation with JavaObjectCreationException.
        return new JPreIncrementExpression(javaProgram, JIncrDecrExpression.checkVariable(expression, ExpressionOperator.PRE_INCREMENT));
    }

    private JPreIncrementExpression(final JavaProgram javaProgram, final JNameExpression variable) {
        super(javaProgram, variable, ExpressionOperator.PRE_INCREMENT);
    }

    @Override
    public JExpression createBrother(final List<JExpression> newSubexpressions) {
        // Element 0 must already be a name expression; the cast is the only check on this path.
        return new JPreIncrementExpression(this.javaProgram, (JNameExpression) newSubexpressions.get(0));
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        // Calls the in-callback, then visits the variable child, then calls the out-callback.
        visitor.inPreIncrementExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outPreIncrementExpression(this);
    }
}
