/*
 * Represents an assertion statement built on the branch-statement base, keeping an optional
 * message beside the inherited condition. The base gets null as its first argument. The message
 * takes part in a tree operation only when present: child linking, the expression list,
 * replacement, export and deep copy each check it for null. Export prints the condition, then a
 * colon and the message if there is one, and ends with a semicolon and a line break.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.List;

/**
 * The statement <code>assert c;</code> or <code>assert c : m;</code>.
 */
public final class JAssertStatement extends JBranchStatement {

    /**
     * Null when the assertion has no message; it is not final because replaceExpression may swap
     * it.
     */
    private JExpression message;

    private JAssertStatement(final JavaProgram javaProgram, final JExpression condition, final JExpression message) {
        super(javaProgram, null, condition);
        this.message = message;
        // Runs after the message field is set, so the message also gets this node as its parent.
        this.linkParentAndChildren();
    }

    public static JAssertStatement create(final JavaProgram javaProgram, final JExpression condition) {
        return new JAssertStatement(javaProgram, condition, null);
    }

    public static JAssertStatement create(final JavaProgram javaProgram, final JExpression condition, final JExpression message) {
        return new JAssertStatement(javaProgram, condition, message);
    }

    @Override
    protected void linkParentAndChildren() {
        this.condition.linkWithParent(this);
        if (this.message != null) {
            this.message.linkWithParent(this);
        }
    }

    /**
     * @return the condition, then the message if there is one
     */
    @Override
    public List<JExpression> getExpressions() {
        // Appends to the list the base returns, so callers see the condition first and the message
        // second.
        final List<JExpression> expressions = super.getExpressions();
        if (this.message != null) {
            expressions.add(this.message);
        }
        return expressions;
    }

    @Override
    public void replaceExpression(final JExpression oldExpression, final JExpression newExpression)
            throws UnknownExpressionException {
        // The message is checked first. An expression equal to it is replaced here, and anything
        // else goes to the base, which may throw UnknownExpressionException.
        if (this.message != null && this.message.equals(oldExpression)) {
            JExpression.replaceChild(this, oldExpression, newExpression);
            this.message = newExpression;
        } else {
            super.replaceExpression(oldExpression, newExpression);
        }
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inAssertStatement(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outAssertStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // For example, a condition x > 0 with message m prints as assert x > 0 : m; followed by a
        // line break.
        return this.exportStart(eu, indent) + "assert " + this.condition.export(eu, indent)
            + (this.message == null ? "" : " : " + this.message.export(eu, indent)) + ";" + eu.linebreak();
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        // Goes through the private constructor, so the copied condition and message are linked to
        // the new statement.
        return new JAssertStatement(javaProgram, this.condition.deepcopy(javaProgram),
            this.message == null ? null : this.message.deepcopy(javaProgram));
    }
}
