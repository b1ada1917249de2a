/*
 * Wraps one literal value as an expression node. It has no program, because the superclass
 * receives null, and it visits no children. Copying and both simplify forms therefore just wrap
 * the same literal in a new node, and the type and the range are read straight from the literal.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Literals.LiteralFactory;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

/**
 * A literal used as an expression. It belongs to no program.
 */
public final class JLiteralExpression extends JExpression {

    private final Literal value;

    /**
     * Passes null as the program, so anything that reads javaProgram from this node gets null.
     */
    private JLiteralExpression(final Literal value) {
        super(null);
        this.value = value;
    }

    public static JLiteralExpression create(final Literal value) {
        return new JLiteralExpression(value);
    }

    /**
     * Convenience factories: create(true) wraps a boolean literal and create(7) a decimal int
     * literal, both built by LiteralFactory.
     */
    public static JLiteralExpression create(final boolean value) {
        return new JLiteralExpression(LiteralFactory.booleanLiteral(value));
    }

    public static JLiteralExpression create(final int value) {
        return new JLiteralExpression(LiteralFactory.intDecLiteral(value));
    }

    public Literal getValue() {
        return this.value;
    }

    @Override
    public JavaType getType() {
        return this.value.getType();
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        // Nothing lies between the two callbacks, since a literal holds no subexpression.
        visitor.inLiteralExpression(this);
        visitor.outLiteralExpression(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // No indentation is added, because an expression is embedded in the line of its enclosing
        // statement.
        return eu.escape(this.value.toString());
    }

    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        // The javaProgram argument is ignored, and the copy shares the same literal object.
        return new JLiteralExpression(this.value);
    }

    /**
     * @return a new literal expression of the same value
     */
    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        return new JLiteralExpression(this.value);
    }

    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        // Simplifying a literal changes no variable, so the same attributes object is handed back
        // unchanged.
        return new Pair<JExpression, VariableAttributes>(new JLiteralExpression(this.value), attributes);
    }

    /**
     * @return the range of the value; null for a literal that is no int, char or boolean
     */
    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        return JExpression.toRange(this.value);
    }
}
