package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JavaObjects.Utility.Label;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.List;

/**
 * A Java statement. It may carry a label; for break and continue the label names the statement
 * they leave.
 */
public abstract class JStatement extends JavaObject {

    protected final Label label;

    /**
     * @param label the label, or null
     */
    protected JStatement(final JavaProgram javaProgram, final String label) {
        super(javaProgram);
        this.label = Label.create(label);
    }

    public boolean isLabeled() {
        return this.label != null;
    }

    /**
     * @return the label, or null
     */
    public Label getLabel() {
        return this.label;
    }

    /**
     * @return the first line of the statement as Java text, e.g. <code>while (i &lt; n) {</code>
     */
    public String getNodeText() {
        final String text = this.toString().trim();
        final int end = text.indexOf('\n');
        return end < 0 ? text : text.substring(0, end);
    }

    @Override
    public abstract JStatement deepcopy(JavaProgram javaProgram);

    /**
     * Puts the new expression among the children in the place of the old one, which must be the one
     * the statement holds there.
     *
     * @param current the expression held there, or null
     * @return the new expression
     * @throws UnknownExpressionException when the old expression is not the one held there
     */
    protected JExpression checkAndReplace(final JExpression current, final JExpression oldExpression, final JExpression newExpression)
            throws UnknownExpressionException {
        if (current == null || !current.equals(oldExpression)) {
            throw new UnknownExpressionException(oldExpression + " is no expression of " + this.getNodeText());
        }
        JExpression.replaceChild(this, oldExpression, newExpression);
        return newExpression;
    }

    /**
     * Puts the new statements in the list and among the parent's children in the place of the old one.
     *
     * @throws IllegalArgumentException when the old statement is not in the list
     */
    static void replaceInList(final JavaObject parent, final List<JStatement> statements, final JStatement oldStatement,
            final List<JStatement> newStatements) {
        final int index = statements.indexOf(oldStatement);
        if (index < 0) {
            throw new IllegalArgumentException(oldStatement + " is no substatement of " + parent.toStringHeader());
        }
        statements.remove(index);
        statements.addAll(index, newStatements);
        final int childIndex = parent.children.indexOf(oldStatement);
        parent.children.remove(childIndex);
        parent.children.addAll(childIndex, newStatements);
        for (final JStatement statement : newStatements) {
            statement.parent = parent;
        }
    }

    /**
     * Puts the new statements among the parent's children in the place of the old one, which stands
     * alone there.
     *
     * @return the one new statement, or an unlabeled block of them
     */
    static JStatement replaceAlone(final JavaObject parent, final JStatement oldStatement, final List<JStatement> newStatements) {
        final JStatement newStatement = newStatements.size() == 1 ? newStatements.get(0)
            : JBlockStatement.create(parent.getJavaProgram(), null, newStatements);
        JExpression.replaceChild(parent, oldStatement, newStatement);
        return newStatement;
    }

    /**
     * @return the name of the label, or null
     */
    protected String getLabelName() {
        return this.label == null ? null : this.label.getName();
    }

    /**
     * @return the indentation and the label, as a statement's line begins
     */
    protected String exportStart(final Export_Util eu, final Indent indent) {
        return indent + (this.label == null ? "" : eu.escape(this.label + ": "));
    }

    /**
     * @return the body of a statement, following its header: a block opens on the header's line
     */
    protected static String exportBody(final JStatement body, final Export_Util eu, final Indent indent) {
        if (body instanceof JBlockStatement && !body.isLabeled()) {
            return " {" + eu.linebreak() + JStatement.exportStatements(((JBlockStatement) body).getBody(), eu, indent.indent())
                + indent + "}" + eu.linebreak();
        }
        return eu.linebreak() + body.export(eu, indent.indent());
    }

    /**
     * @return the statements one after the other
     */
    protected static String exportStatements(final List<JStatement> statements, final Export_Util eu, final Indent indent) {
        final StringBuilder sb = new StringBuilder();
        for (final JStatement statement : statements) {
            sb.append(statement.export(eu, indent));
        }
        return sb.toString();
    }

    /**
     * @return the expressions separated by commas
     */
    protected static String exportList(final List<JExpression> expressions, final Export_Util eu, final Indent indent) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < expressions.size(); i++) {
            sb.append(i == 0 ? "" : ", ").append(expressions.get(i).export(eu, indent));
        }
        return sb.toString();
    }
}
