/*
 * Models a prefix-operator expression over one operand and gives its typing, copying, export and
 * constant folding in one place. simplify and getRange pass the operand's value through the
 * evaluate hooks. A literal goes to evaluate(Literal), which dispatches to the int or boolean
 * variant, and a non-literal range goes to evaluate(Range). Each hook returns null by default,
 * meaning no folding, so a subclass overrides only the hooks its operator supports. When no hook
 * folds, the expression is rebuilt through createBrother.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Literals.BooleanLiteral;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An expression of a prefix operator and one operand: !, ~, - or +. Subclasses give the operator's
 * values through the evaluate hooks.
 */
public abstract class JUnaryExpression extends JExpression implements HasSubexpression {

    protected JExpression expression;

    protected final ExpressionOperator operator;

    protected JUnaryExpression(final JavaProgram javaProgram, final JExpression expression, final ExpressionOperator operator) {
        super(javaProgram);
        this.expression = expression;
        this.operator = operator;
        // Called last in the constructor, so the operand field is set before it is linked back to
        // this node.
        this.linkParentAndChildren();
    }

    @Override
    protected void linkParentAndChildren() {
        this.expression.linkWithParent(this);
    }

    /**
     * @return a new expression of this kind with the one given operand
     */
    public abstract JExpression createBrother(List<JExpression> newSubexpressions);

    @Override
    public List<JExpression> getSubexpressions() {
        return new ArrayList<JExpression>(Collections.singletonList(this.expression));
    }

    @Override
    public void replaceSubexpression(final JExpression oldExpression, final JExpression newExpression) {
        // The field is updated after the child swap, so later reads of the operand see the new
        // expression.
        JExpression.replaceChild(this, oldExpression, newExpression);
        this.expression = newExpression;
    }

    @Override
    public JavaType getType() throws UnknownVariableException {
        // COMPLEMENT is the ! operator and gives boolean; the other operators promote the
        // operand's type together with int instead of keeping it as it is.
        if (this.operator == ExpressionOperator.COMPLEMENT) {
            return TypeFactory.booleanType();
        }
        return JExpression.promote(this.expression.getType(), TypeFactory.intType());
    }

    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        // createBrother builds the node with this tree's program, so the copy's program is
        // replaced afterwards with the target one.
        final JExpression copy = this.createBrother(Collections.singletonList(this.expression.deepcopy(javaProgram)));
        copy.javaProgram = javaProgram;
        return copy;
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        return eu.escape(this.operator.getSymbol()) + JExpression.exportOperand(this.expression, eu, indent);
    }

    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        // The operand is simplified first; when it becomes a literal the operator evaluates, e.g.
        // a minus over the literal 3, the whole node becomes the literal -3, and otherwise a node
        // over the simplified operand is returned.
        final JExpression simple = this.expression.simplify(javaProgram, updateSymboltable);
        if (simple instanceof JLiteralExpression) {
            final Literal value = this.evaluate(((JLiteralExpression) simple).getValue());
            if (value != null) {
                return JLiteralExpression.create(value);
            }
        }
        final JExpression result = this.createBrother(Collections.singletonList(simple));
        result.javaProgram = javaProgram;
        return result;
    }

    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        final Pair<JExpression, VariableAttributes> simple = this.expression.simplify(attributes);
        // An erroneous operand is passed up as it is, with its attributes, and this operator is
        // dropped.
        if (simple.x instanceof JErroneusExpression) {
            return simple;
        }
        // Folding is tried on the literal toLiteral gives for the operand's range; the attributes
        // from the operand's simplification are kept in either result.
        final JLiteralExpression literal = JExpression.toLiteral(simple.x.getRange(simple.y));
        if (literal != null && this.evaluate(literal.getValue()) != null) {
            return new Pair<JExpression, VariableAttributes>(JLiteralExpression.create(this.evaluate(literal.getValue())), simple.y);
        }
        return new Pair<JExpression, VariableAttributes>(this.createBrother(Collections.singletonList(simple.x)), simple.y);
    }

    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        // A literal for the operand's range is evaluated first; failing that the range hook is
        // tried, and when it also gives null the operator's full range is returned.
        final JLiteralExpression literal = JExpression.toLiteral(this.expression.getRange(varAttributes));
        if (literal != null && this.evaluate(literal.getValue()) != null) {
            return JExpression.toRange(this.evaluate(literal.getValue()));
        }
        final Range range = this.evaluate(this.expression.getRange(varAttributes));
        return range == null ? this.getFullRange() : range;
    }

    /**
     * @return the operator's values for an operand of the range, or null when it has no rule for it
     */
    protected Range evaluate(final Range range) {
        return null;
    }

    /**
     * @return the operator's value for a literal, or null when it has none for it
     */
    protected Literal evaluate(final Literal value) {
        // Ints are tried before booleans; a literal of any other kind gives null, so the caller
        // keeps the expression.
        final Integer intValue = JExpression.intValue(value);
        if (intValue != null) {
            return this.evaluate(intValue.intValue());
        }
        if (value instanceof BooleanLiteral) {
            return this.evaluate(((BooleanLiteral) value).getValue());
        }
        return null;
    }

    /**
     * @return the operator's value for an int, or null when it takes no ints
     */
    protected Literal evaluate(final int value) {
        return null;
    }

    /**
     * @return the operator's value for a boolean, or null when it takes no booleans
     */
    protected Literal evaluate(final boolean value) {
        return null;
    }
}
