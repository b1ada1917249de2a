/*
 * Holds the single boolean condition shared by branching statements and exposes it through the
 * expression interface, so generic code can list it and swap it without knowing which statement
 * kind it is in.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JavaObjects.Interfaces.HasExpression;
import aprove.Framework.Java.JavaProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A statement that goes on one way or another by a boolean condition: if, the loops and assert.
 */
public abstract class JBranchStatement extends JStatement implements HasExpression {

    /**
     * Not final, because replaceExpression reassigns it.
     */
    protected JExpression condition;

    protected JBranchStatement(final JavaProgram javaProgram, final String label, final JExpression condition) {
        super(javaProgram, label);
        this.condition = condition;
    }

    public JExpression getBranchCondition() {
        return this.condition;
    }

    @Override
    public List<JExpression> getExpressions() {
        // Wrapped in an ArrayList so callers get a mutable one-element list detached from the
        // field.
        return new ArrayList<JExpression>(Collections.singletonList(this.condition));
    }

    @Override
    public void replaceExpression(final JExpression oldExpression, final JExpression newExpression)
            throws UnknownExpressionException {
        this.condition = this.checkAndReplace(this.condition, oldExpression, newExpression);
    }
}
