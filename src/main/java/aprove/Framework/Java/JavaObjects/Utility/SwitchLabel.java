package aprove.Framework.Java.JavaObjects.Utility;

import aprove.Framework.Java.JavaObjects.JExpression;

import java.io.Serializable;

/**
 * A <code>case</code> label with its constant, or the <code>default</code> label.
 */
public class SwitchLabel implements Serializable {

    private final JExpression expression;

    /**
     * @param expression the constant of the case, or null for default
     */
    public SwitchLabel(final JExpression expression) {
        this.expression = expression;
    }

    /**
     * @return the constant, or null for default
     */
    public JExpression getExpression() {
        return this.expression;
    }

    public boolean isDefault() {
        return this.expression == null;
    }

    @Override
    public String toString() {
        return this.isDefault() ? "default:" : "case " + this.expression + ":";
    }
}
