package aprove.Framework.Java.JavaObjects.Interfaces;

import aprove.Framework.Java.JavaObjects.JExpression;

import java.util.List;

/**
 * An expression made of other expressions.
 */
public interface HasSubexpression {

    /**
     * @return the direct subexpressions, in order
     */
    public List<JExpression> getSubexpressions();

    /**
     * Puts the new expression in the place of the old one.
     *
     * @throws IllegalArgumentException when the old expression is no direct subexpression
     */
    public void replaceSubexpression(JExpression oldExpression, JExpression newExpression);
}
