/*
 * Represents the empty statement ; as a statement without children that never has a label. It
 * prints as one indented semicolon, visiting calls only its two hooks, and a deep copy is just a
 * new instance.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

/**
 * The empty statement <code>;</code>.
 */
public final class JEmptyStatement extends JLeafStatement {

    private JEmptyStatement(final JavaProgram javaProgram) {
        // null is passed as the label, so an empty statement is never labelled.
        super(javaProgram, null);
    }

    public static JEmptyStatement create(final JavaProgram javaProgram) {
        return new JEmptyStatement(javaProgram);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inEmptyStatement(this);
        visitor.outEmptyStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        return indent + ";" + eu.linebreak();
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        return new JEmptyStatement(javaProgram);
    }
}
