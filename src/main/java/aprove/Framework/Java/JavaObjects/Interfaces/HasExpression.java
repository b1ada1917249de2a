package aprove.Framework.Java.JavaObjects.Interfaces;

import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JavaObjects.JExpression;

import java.util.List;

/**
 * A statement that holds expressions of its own (a condition, an initializer, a returned value).
 */
public interface HasExpression {

    /**
     * @return the expressions in order; an absent one (as in <code>return;</code>) is null
     */
    public List<JExpression> getExpressions();

    /**
     * Puts the new expression in the place of the old one.
     *
     * @throws UnknownExpressionException when the old expression is none of this statement's
     */
    public void replaceExpression(JExpression oldExpression, JExpression newExpression) throws UnknownExpressionException;
}
