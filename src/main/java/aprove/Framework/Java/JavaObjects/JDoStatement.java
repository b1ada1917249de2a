/*
 * Represents a do-while loop. JLoopStatement holds the label, condition and body; this class links
 * them, visits the children between its own hooks and prints the loop with the condition after the
 * body.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

/**
 * The loop <code>do s while (c);</code>.
 */
public final class JDoStatement extends JLoopStatement {

    private JDoStatement(final JavaProgram javaProgram, final String label, final JExpression condition, final JStatement body) {
        super(javaProgram, label, condition, body);
        // The linking runs after the super call has set body and condition.
        this.linkParentAndChildren();
    }

    public static JDoStatement create(final JavaProgram javaProgram, final String label, final JExpression condition,
            final JStatement body) {
        return new JDoStatement(javaProgram, label, condition, body);
    }

    @Override
    protected void linkParentAndChildren() {
        // The body is linked before the condition, which is the order they appear in a do-while.
        this.body.linkWithParent(this);
        this.condition.linkWithParent(this);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inDoWhileStatement(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outDoWhileStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        return this.exportStart(eu, indent) + "do" + JStatement.exportBody(this.body, eu, indent)
            + indent + "while (" + this.condition.export(eu, indent) + ");" + eu.linebreak();
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        // The condition comes first here because the constructor takes it before the body.
        return new JDoStatement(javaProgram, this.getLabelName(), this.condition.deepcopy(javaProgram), this.body.deepcopy(javaProgram));
    }
}
