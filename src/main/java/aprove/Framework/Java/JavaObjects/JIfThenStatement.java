/*
 * Represents if (c) s, with a single body. The factory hands the condition and body to the
 * constructor, which links them as children. replaceSubstatement replaces the body with the result
 * of JStatement.replaceAlone. visit walks the children between the in and out callbacks, export
 * prints the condition and body, and deepcopy copies both into the target program.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The statement <code>if (c) s</code>.
 */
public final class JIfThenStatement extends JIfStatement {

    /**
     * Not final because replaceSubstatement reassigns it.
     */
    private JStatement body;

    private JIfThenStatement(final JavaProgram javaProgram, final String label, final JExpression condition, final JStatement body) {
        super(javaProgram, label, condition);
        this.body = body;
        // Runs after the body is set, since linking reads both the condition and the body.
        this.linkParentAndChildren();
    }

    public static JIfThenStatement create(final JavaProgram javaProgram, final String label, final JExpression condition,
            final JStatement body) {
        return new JIfThenStatement(javaProgram, label, condition, body);
    }

    @Override
    protected void linkParentAndChildren() {
        this.condition.linkWithParent(this);
        this.body.linkWithParent(this);
    }

    public JStatement getBody() {
        return this.body;
    }

    @Override
    public List<JStatement> getSubstatements() {
        return new ArrayList<JStatement>(Collections.singletonList(this.body));
    }

    @Override
    public void replaceSubstatement(final JStatement oldStatement, final List<JStatement> newStatements) {
        // The body is the only substatement, so the result always replaces it without comparing it
        // to oldStatement.
        this.body = JStatement.replaceAlone(this, oldStatement, newStatements);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inIfThenStatement(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outIfThenStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // Produces "if (condition)" followed by the body, with nothing after it.
        return this.exportStart(eu, indent) + "if (" + this.condition.export(eu, indent) + ")" + JStatement.exportBody(this.body, eu, indent);
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        // Carries over the label name and deep-copies the condition and body.
        return new JIfThenStatement(javaProgram, this.getLabelName(), this.condition.deepcopy(javaProgram), this.body.deepcopy(javaProgram));
    }
}
