/*
 * Represents a break with an optional target label as a leaf with no children, so visiting,
 * exporting and copying only have the label to deal with.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

/**
 * The statement <code>break;</code> or <code>break L;</code>; the label names the statement it leaves.
 */
public final class JBreakStatement extends JLeafStatement {

    private JBreakStatement(final JavaProgram javaProgram, final String label) {
        super(javaProgram, label);
    }

    /**
     * @param label the label of the statement left, or null
     */
    public static JBreakStatement create(final JavaProgram javaProgram, final String label) {
        return new JBreakStatement(javaProgram, label);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        // There are no children to walk, so the in and out callbacks run back to back.
        visitor.inBreakStatement(this);
        visitor.outBreakStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // With no label this prints break; and with the label L it prints break L; with the name
        // passed through eu.escape.
        return indent + "break" + (this.label == null ? "" : " " + eu.escape(this.label.getName())) + ";" + eu.linebreak();
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        return new JBreakStatement(javaProgram, this.getLabelName());
    }
}
