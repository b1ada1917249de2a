/*
 * Represents a for loop whose init part is either a list of expressions or a local variable
 * declaration; each factory fixes one form and passes null for the other. The condition and body
 * come from JLoopStatement, and the update expressions are kept in a list of their own. Linking,
 * getExpressions, replaceExpression, export and deepcopy each branch on which init form is
 * present. The null in the unused init field is what marks the form, so copies and replacements
 * keep it as it is.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JavaObjects.Interfaces.HasNamespace;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.List;

/**
 * The loop <code>for (init; c; update) s</code>. The init part is a list of expressions or a local
 * variable declaration.
 */
public final class JForStatement extends JLoopStatement implements HasNamespace {

    /** the init expressions, or null when the init is a declaration */
    private final List<JExpression> initExpressions;

    /** the init declaration, or null when the init is a list of expressions */
    private final JLocalVariableDeclaration initDeclaration;

    /**
     * Copied in the constructor; unlike the init list it is never null after construction, since
     * the ArrayList copy constructor needs a list.
     */
    private final List<JExpression> updateExpressions;

    private JForStatement(final JavaProgram javaProgram, final String label, final List<JExpression> initExpressions,
            final JLocalVariableDeclaration initDeclaration, final JExpression condition, final List<JExpression> updateExpressions,
            final JStatement body) {
        super(javaProgram, label, condition, body);
        // Null is kept rather than turned into an empty list, because null is what marks the
        // declaration form.
        this.initExpressions = initExpressions == null ? null : new ArrayList<JExpression>(initExpressions);
        this.initDeclaration = initDeclaration;
        this.updateExpressions = new ArrayList<JExpression>(updateExpressions);
        this.linkParentAndChildren();
    }

    public static JForStatement create(final JavaProgram javaProgram, final String label, final List<JExpression> initExpressions,
            final JExpression condition, final List<JExpression> updateExpressions, final JStatement body) {
        return new JForStatement(javaProgram, label, initExpressions, null, condition, updateExpressions, body);
    }

    public static JForStatement create(final JavaProgram javaProgram, final String label, final JLocalVariableDeclaration initDeclaration,
            final JExpression condition, final List<JExpression> updateExpressions, final JStatement body) {
        return new JForStatement(javaProgram, label, null, initDeclaration, condition, updateExpressions, body);
    }

    @Override
    protected void linkParentAndChildren() {
        // Exactly one init form is linked: the declaration when present, otherwise each init
        // expression.
        if (this.initDeclaration != null) {
            this.initDeclaration.linkWithParent(this);
        } else {
            for (final JExpression expression : this.initExpressions) {
                expression.linkWithParent(this);
            }
        }
        // Linking follows source order: init, condition, updates, body.
        this.condition.linkWithParent(this);
        for (final JExpression expression : this.updateExpressions) {
            expression.linkWithParent(this);
        }
        this.body.linkWithParent(this);
    }

    /**
     * @return the init expressions, or null when the init is a declaration
     */
    public List<JExpression> getInitExpressions() {
        // Returns a copy so callers cannot change the loop, and keeps null for the declaration
        // form.
        return this.initExpressions == null ? null : new ArrayList<JExpression>(this.initExpressions);
    }

    /**
     * @return the init declaration, or null when the init is a list of expressions
     */
    public JLocalVariableDeclaration getInitDeclaration() {
        return this.initDeclaration;
    }

    public List<JExpression> getUpdateExpressions() {
        return new ArrayList<JExpression>(this.updateExpressions);
    }

    /**
     * @return the init expressions, the condition and the update expressions
     */
    @Override
    public List<JExpression> getExpressions() {
        // For example, for (i = 0, j = 0; i < n; i++) gives [i = 0, j = 0, i < n, i++]; in the
        // declaration form the declaration is not included, because it is a statement rather than
        // an expression.
        final List<JExpression> expressions = new ArrayList<JExpression>();
        if (this.initExpressions != null) {
            expressions.addAll(this.initExpressions);
        }
        expressions.add(this.condition);
        expressions.addAll(this.updateExpressions);
        return expressions;
    }

    @Override
    public void replaceExpression(final JExpression oldExpression, final JExpression newExpression)
            throws UnknownExpressionException {
        // Searches the init list only when it holds the old expression; otherwise it falls back to
        // the update list.
        final List<JExpression> list = this.initExpressions != null && this.initExpressions.contains(oldExpression)
            ? this.initExpressions : this.updateExpressions;
        if (list.contains(oldExpression)) {
            JExpression.replaceChild(this, oldExpression, newExpression);
            // indexOf finds the first equal element, so only that occurrence is replaced.
            list.set(list.indexOf(oldExpression), newExpression);
        } else {
            // Expressions in neither list are left to JLoopStatement.replaceExpression.
            super.replaceExpression(oldExpression, newExpression);
        }
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inForStatement(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outForStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // The init text comes from the declaration's own export, or otherwise from the init
        // expressions joined by JStatement.exportList.
        final String init = this.initDeclaration != null ? this.initDeclaration.export(eu, indent)
            : JStatement.exportList(this.initExpressions, eu, indent);
        // Builds "for (init; condition; updates)" followed by the exported body.
        return this.exportStart(eu, indent) + "for (" + init + "; " + this.condition.export(eu, indent) + "; "
            + JStatement.exportList(this.updateExpressions, eu, indent) + ")" + JStatement.exportBody(this.body, eu, indent);
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        // Stays null in the declaration form, so the copy keeps the same init form.
        List<JExpression> initCopies = null;
        if (this.initExpressions != null) {
            initCopies = new ArrayList<JExpression>();
            for (final JExpression expression : this.initExpressions) {
                initCopies.add(expression.deepcopy(javaProgram));
            }
        }
        final List<JExpression> updateCopies = new ArrayList<JExpression>();
        for (final JExpression expression : this.updateExpressions) {
            updateCopies.add(expression.deepcopy(javaProgram));
        }
        // Carries over the label name, and every part is deep-copied into the target program.
        return new JForStatement(javaProgram, this.getLabelName(), initCopies,
            this.initDeclaration == null ? null : this.initDeclaration.deepcopy(javaProgram),
            this.condition.deepcopy(javaProgram), updateCopies, this.body.deepcopy(javaProgram));
    }
}
