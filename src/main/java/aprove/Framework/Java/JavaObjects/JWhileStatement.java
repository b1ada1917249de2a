/*
 * Represents a while loop with or without a label. It links its condition and body as children and
 * visits them between the while-specific hooks. It can also print itself as Java text and copy
 * itself deeply into another program.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

/**
 * The loop <code>while (c) s</code>.
 */
public final class JWhileStatement extends JLoopStatement {

    private JWhileStatement(final JavaProgram javaProgram, final String label, final JExpression condition, final JStatement body) {
        super(javaProgram, label, condition, body);
        // Linked here, after the superclass constructor has set the loop fields, so condition and
        // body point back to this loop.
        this.linkParentAndChildren();
    }

    public static JWhileStatement create(final JavaProgram javaProgram, final String label, final JExpression condition,
            final JStatement body) {
        return new JWhileStatement(javaProgram, label, condition, body);
    }

    @Override
    protected void linkParentAndChildren() {
        this.condition.linkWithParent(this);
        this.body.linkWithParent(this);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inWhileStatement(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outWhileStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        return this.exportStart(eu, indent) + "while (" + this.condition.export(eu, indent) + ")"
            + JStatement.exportBody(this.body, eu, indent);
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        // The private constructor is called directly, so the copy is linked afresh with copies of
        // condition and body, the same label name and the given program.
        return new JWhileStatement(javaProgram, this.getLabelName(), this.condition.deepcopy(javaProgram), this.body.deepcopy(javaProgram));
    }
}
