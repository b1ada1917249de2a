/*
 * Represents a cast node with a fixed target type and one replaceable operand. Creation rejects a
 * literal cast between boolean and a non-boolean type. The two simplify methods and getRange first
 * reduce the operand. Through the private cast helper they then fold a literal operand to an
 * integral, char or boolean literal; when folding is not possible they fall back to a fresh cast
 * node or the full range.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.JavaObjectCreationException;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Literals.BooleanLiteral;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Literals.LiteralFactory;
import aprove.Framework.Java.Types.BooleanType;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A cast <code>(T) e</code>.
 */
public final class JCastExpression extends JExpression implements HasSubexpression {

    private final JavaType type;

    /**
     * Kept in step with the children list by replaceSubexpression.
     */
    private JExpression expression;

    private JCastExpression(final JavaProgram javaProgram, final JavaType type, final JExpression expression) {
        super(javaProgram);
        this.type = type;
        this.expression = expression;
        this.linkParentAndChildren();
    }

    /**
     * @throws JavaObjectCreationException when a literal is cast between boolean and another type
     */
    public static JCastExpression create(final JavaProgram javaProgram, final JavaType type, final JExpression expression)
            throws JavaObjectCreationException {
        // Only literal operands are checked: (boolean) 1 and (int) true both throw, while a
        // non-literal operand passes whatever its type.
        if (expression instanceof JLiteralExpression
            && (((JLiteralExpression) expression).getValue() instanceof BooleanLiteral) != (type instanceof BooleanType)) {
            throw new JavaObjectCreationException("Cannot cast " + expression + " to " + type);
        }
        return new JCastExpression(javaProgram, type, expression);
    }

    /**
     * @param typeExpression the type, read as an expression: it must be a name
     * @throws JavaObjectCreationException when the type expression is no name
     */
    public static JCastExpression create(final JavaProgram javaProgram, final JExpression typeExpression,
            final JExpression expression) throws JavaObjectCreationException {
        if (!(typeExpression instanceof JNameExpression)) {
            throw new JavaObjectCreationException("(" + typeExpression + ") is no type");
        }
        // The name becomes a reference type, and the literal check of the other factory still
        // applies.
        return JCastExpression.create(javaProgram, TypeFactory.referenceType(((JNameExpression) typeExpression).getName()), expression);
    }

    @Override
    protected void linkParentAndChildren() {
        this.expression.linkWithParent(this);
    }

    @Override
    public List<JExpression> getSubexpressions() {
        return new ArrayList<JExpression>(Collections.singletonList(this.expression));
    }

    @Override
    public void replaceSubexpression(final JExpression oldExpression, final JExpression newExpression) {
        // The helper does the child bookkeeping; the field is then updated so that export,
        // getSubexpressions and the simplify methods read the new operand.
        JExpression.replaceChild(this, oldExpression, newExpression);
        this.expression = newExpression;
    }

    @Override
    public JavaType getType() {
        return this.type;
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inCastExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outCastExpression(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        return "(" + eu.escape(this.type.toString()) + ") " + JExpression.exportOperand(this.expression, eu, indent);
    }

    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        // The type object is passed as is to the copy; only the operand is deep-copied for the
        // target program.
        return new JCastExpression(javaProgram, this.type, this.expression.deepcopy(javaProgram));
    }

    /**
     * @return the value of the cast of a literal to an integral type, char or boolean; else null
     */
    private Literal cast(final Literal value) {
        final Integer intValue = JExpression.intValue(value);
        if (intValue != null) {
            // The switch matches on the printed name of the type, so long, float, double and any
            // other name fall to default and are not folded.
            switch (this.type.toString()) {
            case "int":
                return LiteralFactory.intDecLiteral(intValue.intValue());
            case "short":
                // Narrows the way Java does: (short) 70000 gives 4464, which is 70000 - 65536.
                return LiteralFactory.intDecLiteral((short) intValue.intValue());
            case "byte":
                // (byte) 200 gives -56, since 200 - 256 = -56.
                return LiteralFactory.intDecLiteral((byte) intValue.intValue());
            case "char":
                // The low 16 bits become a char, e.g. 97 gives 'a'.
                return LiteralFactory.charLiteral((char) intValue.intValue());
            default:
                return null;
            }
        }
        // A boolean literal survives only a cast to boolean; any other pairing gives null, which
        // means no folding.
        return value instanceof BooleanLiteral && this.type instanceof BooleanType ? value : null;
    }

    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        final JExpression simple = this.expression.simplify(javaProgram, updateSymboltable);
        // The first call to cast only tests for null; the second builds the literal that is
        // returned.
        if (simple instanceof JLiteralExpression && this.cast(((JLiteralExpression) simple).getValue()) != null) {
            return JLiteralExpression.create(this.cast(((JLiteralExpression) simple).getValue()));
        }
        // Built with the constructor, not with create, for the given program and around the
        // simplified operand.
        return new JCastExpression(javaProgram, this.type, simple);
    }

    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        final Pair<JExpression, VariableAttributes> simple = this.expression.simplify(attributes);
        // An erroneous operand is handed back unchanged, together with its attributes, without
        // being wrapped in a cast.
        if (simple.x instanceof JErroneusExpression) {
            return simple;
        }
        // Folding works on the range of the simplified operand under the updated attributes, not
        // on its syntax, so a non-literal operand can still fold whenever toLiteral yields a
        // literal for that range.
        final JLiteralExpression literal = JExpression.toLiteral(simple.x.getRange(simple.y));
        if (literal != null && this.cast(literal.getValue()) != null) {
            return new Pair<JExpression, VariableAttributes>(JLiteralExpression.create(this.cast(literal.getValue())), simple.y);
        }
        // Keeps the attributes produced by simplifying the operand.
        return new Pair<JExpression, VariableAttributes>(new JCastExpression(this.javaProgram, this.type, simple.x), simple.y);
    }

    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        final JLiteralExpression literal = JExpression.toLiteral(this.expression.getRange(varAttributes));
        if (literal != null && this.cast(literal.getValue()) != null) {
            return JExpression.toRange(this.cast(literal.getValue()));
        }
        // Any case that cannot be folded falls back to getFullRange rather than deriving a range
        // from the operand's range.
        return this.getFullRange();
    }
}
