/*
 * Adapts a local variable declaration so that it can stand as a statement. It holds the
 * declaration as its child and takes its program from it. Expression queries and replacements are
 * forwarded to the declaration's initializers, and on export it adds the indentation and the
 * closing semicolon.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JavaObjects.Interfaces.HasExpression;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.List;

/**
 * A local variable declaration used as a statement: <code>int x = 1, y;</code>.
 */
public final class JLocalVariableDeclarationStatement extends JLeafStatement implements HasExpression {

    private final JLocalVariableDeclaration localVariableDeclaration;

    private JLocalVariableDeclarationStatement(final JLocalVariableDeclaration localVariableDeclaration) {
        // The program comes from the declaration, and the statement carries no label (null).
        super(localVariableDeclaration.getJavaProgram(), null);
        this.localVariableDeclaration = localVariableDeclaration;
        this.linkParentAndChildren();
    }

    public static JLocalVariableDeclarationStatement create(final JLocalVariableDeclaration localVariableDeclaration) {
        return new JLocalVariableDeclarationStatement(localVariableDeclaration);
    }

    @Override
    protected void linkParentAndChildren() {
        this.localVariableDeclaration.linkWithParent(this);
    }

    public JLocalVariableDeclaration getLocalVariableDeclaration() {
        return this.localVariableDeclaration;
    }

    /**
     * @return the initializers that are there
     */
    @Override
    public List<JExpression> getExpressions() {
        // Only declarators with an initializer contribute, so int x; gives an empty list.
        return this.localVariableDeclaration.getInitializers();
    }

    @Override
    public void replaceExpression(final JExpression oldExpression, final JExpression newExpression)
            throws UnknownExpressionException {
        // An expression that is not one of the initializers makes the declaration throw
        // UnknownExpressionException, which passes through unchanged.
        this.localVariableDeclaration.replaceInitializer(oldExpression, newExpression);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inLocalVariableDeclarationStatement(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outLocalVariableDeclarationStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // Example: int x = 1 becomes the indentation, then int x = 1;, then a line break.
        return indent + this.localVariableDeclaration.export(eu, indent) + ";" + eu.linebreak();
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        // The copy wraps a fresh copy of the declaration, and the constructor takes the new
        // program from that copy.
        return new JLocalVariableDeclarationStatement(this.localVariableDeclaration.deepcopy(javaProgram));
    }
}
