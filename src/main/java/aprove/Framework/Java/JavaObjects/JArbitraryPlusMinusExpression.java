/*
 * Supplies addition to the shared int-chain base. Known ints are added, intervals are combined
 * through the interval sum, and the symbol printed between operands is always a plus. Folding,
 * simplification, range and export happen in the base, which builds new nodes of this kind through
 * createBrother.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaInterpreter.Utility.Values.IntRange;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;

import java.util.List;

/**
 * The sum of any number of operands and a constant; a subtracted operand stands as a unary minus expression.
 */
public final class JArbitraryPlusMinusExpression extends JArbitraryExpression {

    private JArbitraryPlusMinusExpression(final JavaProgram javaProgram, final List<JExpression> subexpressions, final int constantAddOn) {
        super(javaProgram, subexpressions, constantAddOn);
    }

    public static JArbitraryPlusMinusExpression create(final JavaProgram javaProgram, final List<JExpression> subexpressions, final int constantAddOn) {
        return new JArbitraryPlusMinusExpression(javaProgram, subexpressions, constantAddOn);
    }

    @Override
    protected JArbitraryExpression createBrother(final JavaProgram javaProgram, final List<JExpression> newSubexpressions, final int newConstant) {
        // The base uses this for folded, simplified and copied nodes, so they all stay sums.
        return new JArbitraryPlusMinusExpression(javaProgram, newSubexpressions, newConstant);
    }

    @Override
    protected int combine(final int lhsValue, final int rhsValue) {
        // Int addition that wraps on overflow; for example, constant 2 with known operands 3 and
        // -7 folds to -2.
        return lhsValue + rhsValue;
    }

    @Override
    protected IntRange combine(final IntRange lhsRange, final IntRange rhsRange) {
        // Overrides the base's null default, so getRange sums the operand intervals instead of
        // returning the infinite int range.
        return lhsRange.plus(rhsRange);
    }

    @Override
    protected String symbol() {
        // The only symbol exported, so operands x, y with constant -1 print as x + y + (-1).
        return "+";
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        // Reports entry, visits each child in order, then reports exit.
        visitor.inArbitraryPlusMinusExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outArbitraryPlusMinusExpression(this);
    }
}
