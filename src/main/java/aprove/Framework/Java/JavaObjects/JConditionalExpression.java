/*
 * Models c ? a : b with three replaceable child slots: condition, then part and else part. Type,
 * simplification and range all look at the condition first. When the condition is a known boolean,
 * only the chosen branch is kept or asked. Otherwise a new conditional is built from the
 * simplified parts, or the full range of the type is returned.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Literals.BooleanLiteral;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The expression <code>c ? a : b</code>.
 */
public final class JConditionalExpression extends JExpression implements HasSubexpression {

    private JExpression condition;

    private JExpression thenExpression;

    private JExpression elseExpression;

    private JConditionalExpression(final JavaProgram javaProgram, final JExpression condition,
            final JExpression thenExpression, final JExpression elseExpression) {
        super(javaProgram);
        this.condition = condition;
        this.thenExpression = thenExpression;
        this.elseExpression = elseExpression;
        this.linkParentAndChildren();
    }

    public static JConditionalExpression create(final JavaProgram javaProgram, final JExpression condition,
            final JExpression thenExpression, final JExpression elseExpression) {
        return new JConditionalExpression(javaProgram, condition, thenExpression, elseExpression);
    }

    @Override
    protected void linkParentAndChildren() {
        this.condition.linkWithParent(this);
        this.thenExpression.linkWithParent(this);
        this.elseExpression.linkWithParent(this);
    }

    @Override
    public List<JExpression> getSubexpressions() {
        return new ArrayList<JExpression>(Arrays.asList(this.condition, this.thenExpression, this.elseExpression));
    }

    @Override
    public void replaceSubexpression(final JExpression oldExpression, final JExpression newExpression) {
        // replaceChild runs first and throws IllegalArgumentException when oldExpression is not a
        // child, so the fields change only for a real child. Only the first field equal to it is
        // replaced, so if condition and then part are equal, only the condition changes.
        JExpression.replaceChild(this, oldExpression, newExpression);
        if (this.condition.equals(oldExpression)) {
            this.condition = newExpression;
        } else if (this.thenExpression.equals(oldExpression)) {
            this.thenExpression = newExpression;
        } else {
            // Anything not equal to the first two fields is taken to be the else part.
            this.elseExpression = newExpression;
        }
    }

    /**
     * @return the type of the then part, or of the else part when the then part is null
     */
    @Override
    public JavaType getType() throws UnknownVariableException {
        // For c ? null : s with s a String, the then type is the null type, so String is returned.
        // If both parts are null, the else type is returned, which is also the null type.
        final JavaType thenType = this.thenExpression.getType();
        return TypeFactory.isNullType(thenType) ? this.elseExpression.getType() : thenType;
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inConditionalExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outConditionalExpression(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        return JExpression.exportOperand(this.condition, eu, indent) + " ? " + JExpression.exportOperand(this.thenExpression, eu, indent)
            + " : " + JExpression.exportOperand(this.elseExpression, eu, indent);
    }

    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        return new JConditionalExpression(javaProgram, this.condition.deepcopy(javaProgram),
            this.thenExpression.deepcopy(javaProgram), this.elseExpression.deepcopy(javaProgram));
    }

    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        final JExpression simpleCondition = this.condition.simplify(javaProgram, updateSymboltable);
        // Only a literal holding a BooleanLiteral picks a branch; any other simplified condition
        // keeps the conditional.
        if (simpleCondition instanceof JLiteralExpression && ((JLiteralExpression) simpleCondition).getValue() instanceof BooleanLiteral) {
            final boolean value = ((BooleanLiteral) ((JLiteralExpression) simpleCondition).getValue()).getValue();
            // The branch not chosen is dropped without being simplified, so true ? x : y / 0
            // becomes just the simplified x.
            return (value ? this.thenExpression : this.elseExpression).simplify(javaProgram, updateSymboltable);
        }
        // Both branches are simplified here even though the condition is not known.
        return new JConditionalExpression(javaProgram, simpleCondition, this.thenExpression.simplify(javaProgram, updateSymboltable),
            this.elseExpression.simplify(javaProgram, updateSymboltable));
    }

    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        final Pair<JExpression, VariableAttributes> simpleCondition = this.condition.simplify(attributes);
        // An erroneous condition makes the whole expression erroneous, paired with the attributes
        // from the condition.
        if (simpleCondition.x instanceof JErroneusExpression) {
            return simpleCondition;
        }
        // The condition's range is taken under the attributes left after its own simplification. A
        // range holding just one value turns into a literal here; otherwise the result is null.
        final JLiteralExpression literal = JExpression.toLiteral(simpleCondition.x.getRange(simpleCondition.y));
        if (literal != null) {
            final boolean value = ((BooleanLiteral) literal.getValue()).getValue();
            // The chosen branch is simplified starting from the attributes left after the
            // condition.
            return (value ? this.thenExpression : this.elseExpression).simplify(simpleCondition.y);
        }
        // Each branch starts from the attributes left after the condition. The pair returned
        // carries those same attributes, not the ones the branch simplifications produced.
        final JExpression simple = new JConditionalExpression(this.javaProgram, simpleCondition.x,
            this.thenExpression.simplify(simpleCondition.y).x, this.elseExpression.simplify(simpleCondition.y).x);
        return new Pair<JExpression, VariableAttributes>(simple, simpleCondition.y);
    }

    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        final JLiteralExpression literal = JExpression.toLiteral(this.condition.getRange(varAttributes));
        if (literal != null) {
            final boolean value = ((BooleanLiteral) literal.getValue()).getValue();
            // With the condition known, the range is that of the chosen branch alone.
            return (value ? this.thenExpression : this.elseExpression).getRange(varAttributes);
        }
        // An unknown condition yields every value of the type, not the union of both branches, so
        // b ? 1 : 2 gives all ints.
        return this.getFullRange();
    }
}
