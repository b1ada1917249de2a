/*
 * Wraps a single expression, such as an assignment or a call, as a statement node of the syntax
 * tree. The factory hands the expression to the private constructor, which links it as this node's
 * child. visit walks the children between the in and out callbacks. export prints the expression
 * followed by ";" and a line break, and deepcopy rebuilds the node around a copied expression for
 * the given program.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JavaObjects.Interfaces.HasExpression;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An expression used as a statement, such as <code>x = 1;</code> or <code>m();</code>.
 */
public final class JExpressionStatement extends JLeafStatement implements HasExpression {

    /**
     * Not final because replaceExpression swaps in a new expression.
     */
    private JExpression expression;

    private JExpressionStatement(final JavaProgram javaProgram, final JExpression expression) {
        super(javaProgram, null);
        this.expression = expression;
        // Must run after the field is set, since linking reads this.expression.
        this.linkParentAndChildren();
    }

    public static JExpressionStatement create(final JavaProgram javaProgram, final JExpression expression) {
        return new JExpressionStatement(javaProgram, expression);
    }

    @Override
    protected void linkParentAndChildren() {
        this.expression.linkWithParent(this);
    }

    public JExpression getExpression() {
        return this.expression;
    }

    @Override
    public List<JExpression> getExpressions() {
        // Wrapped in an ArrayList so callers get a mutable list of one element that they can
        // change without touching this node.
        return new ArrayList<JExpression>(Collections.singletonList(this.expression));
    }

    @Override
    public void replaceExpression(final JExpression oldExpression, final JExpression newExpression)
            throws UnknownExpressionException {
        // The result of checkAndReplace is stored, so the field follows the new child.
        this.expression = this.checkAndReplace(this.expression, oldExpression, newExpression);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inExpressionStatement(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outExpressionStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        return indent + this.expression.export(eu, indent) + ";" + eu.linebreak();
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        // The new node links the copied expression in its own constructor, so the copy is not tied
        // to the original tree.
        return new JExpressionStatement(javaProgram, this.expression.deepcopy(javaProgram));
    }
}
