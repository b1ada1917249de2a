/*
 * Models a return statement with an optional value; when present, the value is its only expression
 * child, and no statement label is ever passed. Reading, replacing, exporting and copying all
 * allow for the null value of a bare return.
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
 * The statement <code>return e;</code> or <code>return;</code>.
 */
public final class JReturnStatement extends JLeafStatement implements HasExpression {

    private JExpression returnExpression;

    private JReturnStatement(final JavaProgram javaProgram, final JExpression returnExpression) {
        super(javaProgram, null);
        this.returnExpression = returnExpression;
        // Runs after the field is set, because linking reads returnExpression to attach it as a
        // child.
        this.linkParentAndChildren();
    }

    /**
     * @param returnExpression the value returned, or null
     */
    public static JReturnStatement create(final JavaProgram javaProgram, final JExpression returnExpression) {
        return new JReturnStatement(javaProgram, returnExpression);
    }

    @Override
    protected void linkParentAndChildren() {
        // A bare return has no value to attach.
        if (this.returnExpression != null) {
            this.returnExpression.linkWithParent(this);
        }
    }

    /**
     * @return the value returned, or null
     */
    public JExpression getReturnExpression() {
        return this.returnExpression;
    }

    /**
     * @return the value returned; the one element is null for <code>return;</code>
     */
    @Override
    public List<JExpression> getExpressions() {
        // Collections.singletonList accepts null, and copying it into an ArrayList gives the
        // caller a list it can change without touching this statement.
        return new ArrayList<JExpression>(Collections.singletonList(this.returnExpression));
    }

    @Override
    public void replaceExpression(final JExpression oldExpression, final JExpression newExpression)
            throws UnknownExpressionException {
        // For a bare return the held value is null, so checkAndReplace throws
        // UnknownExpressionException for any argument; otherwise the old expression must equal the
        // held one.
        this.returnExpression = this.checkAndReplace(this.returnExpression, oldExpression, newExpression);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inReturnStatement(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outReturnStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // For example, with the value x this gives the indent, then "return x;" and a line break;
        // a bare return gives "return;".
        return indent + "return" + (this.returnExpression == null ? "" : " " + this.returnExpression.export(eu, indent)) + ";"
            + eu.linebreak();
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        // The value is copied into the target program; a null value stays null.
        return new JReturnStatement(javaProgram, this.returnExpression == null ? null : this.returnExpression.deepcopy(javaProgram));
    }
}
