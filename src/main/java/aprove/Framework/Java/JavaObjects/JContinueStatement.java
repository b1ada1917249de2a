/*
 * Represents a continue statement with an optional label, as a statement without children.
 * Visiting calls only its in and out hooks, export prints it on one indented line, and a deep copy
 * carries over the label name.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

/**
 * The statement <code>continue;</code> or <code>continue L;</code>; the label names the statement it leaves.
 */
public final class JContinueStatement extends JLeafStatement {

    private JContinueStatement(final JavaProgram javaProgram, final String label) {
        super(javaProgram, label);
    }

    /**
     * @param label the label of the statement left, or null
     */
    public static JContinueStatement create(final JavaProgram javaProgram, final String label) {
        return new JContinueStatement(javaProgram, label);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inContinueStatement(this);
        visitor.outContinueStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // With a label L this prints continue L; and without one just continue; each followed by a
        // linebreak.
        return indent + "continue" + (this.label == null ? "" : " " + eu.escape(this.label.getName())) + ";" + eu.linebreak();
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        return new JContinueStatement(javaProgram, this.getLabelName());
    }
}
