/*
 * Holds a flattened chain of one int operator as an ordered list of operands plus a single int
 * constant. Operands whose range narrows to one known int are combined into that constant.
 * Subclasses supply the operator through the two combine hooks, the symbol and a factory method,
 * while this base does the folding, simplification, range computation, copying and export. fold is
 * the shared step: both simplify variants and getRange call it and build fresh nodes of the same
 * subclass through createBrother rather than changing this one.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaInterpreter.Utility.Values.IntRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.RangeFactory;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The normal form of a chain of one int operator: any number of operands and one constant operand.
 * Subclasses give the operator.
 */
abstract class JArbitraryExpression extends JExpression implements HasSubexpression {

    /**
     * The node's own copy of the operand list, so later changes to the caller's list do not reach
     * it; export keeps this order.
     */
    protected final List<JExpression> subexpressions;

    /**
     * The folded constant part; export always prints it last, in parentheses when negative.
     */
    protected final int constantAddOn;

    protected JArbitraryExpression(final JavaProgram javaProgram, final List<JExpression> subexpressions, final int constantAddOn) {
        super(javaProgram);
        this.subexpressions = new ArrayList<JExpression>(subexpressions);
        this.constantAddOn = constantAddOn;
        // Runs after the list copy, so the parent links match the operands actually stored.
        this.linkParentAndChildren();
    }

    @Override
    protected void linkParentAndChildren() {
        for (final JExpression expression : this.subexpressions) {
            expression.linkWithParent(this);
        }
    }

    /**
     * @return a new expression of this kind
     */
    protected abstract JArbitraryExpression createBrother(JavaProgram javaProgram, List<JExpression> newSubexpressions, int newConstant);

    /**
     * @return the operator applied to two ints
     */
    protected abstract int combine(int lhsValue, int rhsValue);

    /**
     * @return the operator's symbol
     */
    protected abstract String symbol();

    /**
     * @return the constant operand
     */
    public int getConstantAddOn() {
        return this.constantAddOn;
    }

    /**
     * @return whether the constant is all there is
     */
    public boolean isConstantExpression() {
        return this.subexpressions.isEmpty();
    }

    @Override
    public List<JExpression> getSubexpressions() {
        // Returns a copy, so changing operands has to go through replaceSubexpression.
        return new ArrayList<JExpression>(this.subexpressions);
    }

    @Override
    public void replaceSubexpression(final JExpression oldExpression, final JExpression newExpression) {
        // Child links are updated first, then the list slot at the first index equal to the old
        // operand. The old expression must be one of the operands, because indexOf gives -1
        // otherwise and set then throws.
        JExpression.replaceChild(this, oldExpression, newExpression);
        this.subexpressions.set(this.subexpressions.indexOf(oldExpression), newExpression);
    }

    @Override
    public JavaType getType() {
        // The result is int whatever the operands' types are.
        return TypeFactory.intType();
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        final StringBuilder sb = new StringBuilder();
        for (final JExpression expression : this.subexpressions) {
            // Each operand is followed by the symbol, so the constant always closes the chain;
            // operands a and b with constant 3 in a sum print as a + b + 3.
            sb.append(JExpression.exportOperand(expression, eu, indent)).append(" ").append(this.symbol()).append(" ");
        }
        // A constant of -2 prints as (-2), giving a + (-2) rather than a + -2.
        return sb.append(this.constantAddOn < 0 ? "(" + this.constantAddOn + ")" : String.valueOf(this.constantAddOn)).toString();
    }

    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        // Every operand is copied into the target program, and the constant is kept as it is.
        final List<JExpression> copies = new ArrayList<JExpression>();
        for (final JExpression expression : this.subexpressions) {
            copies.add(expression.deepcopy(javaProgram));
        }
        return this.createBrother(javaProgram, copies, this.constantAddOn);
    }

    /**
     * @return the expression with the operands that are known ints moved into the constant
     */
    private JArbitraryExpression fold(final JavaProgram javaProgram, final List<JExpression> operands, final VariableAttributes attributes) {
        final List<JExpression> rest = new ArrayList<JExpression>();
        // Example for a sum with constant 1 and operands x, 2, y, where only 2 is known: the
        // constant becomes 1 + 2 = 3, the rest stays x, y, and the result is x + y + 3.
        int constant = this.constantAddOn;
        for (final JExpression operand : operands) {
            final JLiteralExpression literal = JExpression.toLiteral(operand.getRange(attributes));
            // Only a literal that intValue turns into an Integer is folded; any other literal kind
            // stays as an operand.
            if (literal != null && JExpression.intValue(literal.getValue()) != null) {
                // combine works on Java ints, so a fold that overflows wraps around just as the
                // run would.
                constant = this.combine(constant, JExpression.intValue(literal.getValue()).intValue());
            } else {
                rest.add(operand);
            }
        }
        return this.createBrother(javaProgram, rest, constant);
    }

    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        final List<JExpression> simple = new ArrayList<JExpression>();
        for (final JExpression expression : this.subexpressions) {
            // Operands are simplified first, so literals that appear below them can be folded
            // here.
            simple.add(expression.simplify(javaProgram, updateSymboltable));
        }
        // No variable attributes are passed, so only what the operands' ranges yield without them
        // is folded.
        final JArbitraryExpression folded = this.fold(javaProgram, simple, null);
        // When every operand folded away, the whole chain becomes the literal of the constant;
        // otherwise the folded node is returned.
        return folded.isConstantExpression() ? JLiteralExpression.create(folded.constantAddOn) : folded;
    }

    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        final List<JExpression> simple = new ArrayList<JExpression>();
        VariableAttributes mu = attributes;
        // Operands are simplified left to right, and each one sees the attributes left by the
        // previous one.
        for (final JExpression expression : this.subexpressions) {
            final Pair<JExpression, VariableAttributes> simpleExpression = expression.simplify(mu);
            // An erroneous operand ends the walk at once and is returned with its own attributes,
            // so later operands are not simplified.
            if (simpleExpression.x instanceof JErroneusExpression) {
                return simpleExpression;
            }
            simple.add(simpleExpression.x);
            mu = simpleExpression.y;
        }
        // Folding uses the attributes left after the last operand.
        final JArbitraryExpression folded = this.fold(this.javaProgram, simple, mu);
        return new Pair<JExpression, VariableAttributes>(
            folded.isConstantExpression() ? JLiteralExpression.create(folded.constantAddOn) : folded, mu);
    }

    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        // Known operands are folded exactly first; the remaining ones are combined interval by
        // interval, starting from the constant as a one-point interval.
        final JArbitraryExpression folded = this.fold(this.javaProgram, this.subexpressions, varAttributes);
        if (folded.isConstantExpression()) {
            return RangeFactory.range(folded.constantAddOn);
        }
        IntRange range = RangeFactory.range(folded.constantAddOn);
        for (final JExpression operand : folded.subexpressions) {
            final Range operandRange = operand.getRange(varAttributes);
            // An operand whose range is not an int interval, or a combine that gives null, ends
            // the loop with the infinite int range.
            range = operandRange instanceof IntRange ? this.combine(range, (IntRange) operandRange) : null;
            if (range == null) {
                return RangeFactory.infiniteInt();
            }
        }
        return range;
    }

    /**
     * @return the operator applied to two intervals, or null when it has no rule for them
     */
    protected IntRange combine(final IntRange lhsRange, final IntRange rhsRange) {
        // The base default has no interval rule, which makes getRange fall back to the infinite
        // int range whenever an operand is left after folding.
        return null;
    }
}
