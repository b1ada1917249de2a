/*
 * Supplies multiplication to the shared int-chain base. Two known ints are multiplied, two
 * intervals are combined through the interval product, and the operator prints as a star. Folding,
 * simplification, range and export all happen in the base, which builds new product nodes through
 * createBrother.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaInterpreter.Utility.Values.IntRange;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;

import java.util.List;

/**
 * The product of any number of operands and a constant factor.
 */
public final class JArbitraryMultExpression extends JArbitraryExpression {

    private JArbitraryMultExpression(final JavaProgram javaProgram, final List<JExpression> subexpressions, final int constantAddOn) {
        super(javaProgram, subexpressions, constantAddOn);
    }

    public static JArbitraryMultExpression create(final JavaProgram javaProgram, final List<JExpression> subexpressions, final int constantAddOn) {
        return new JArbitraryMultExpression(javaProgram, subexpressions, constantAddOn);
    }

    @Override
    protected JArbitraryExpression createBrother(final JavaProgram javaProgram, final List<JExpression> newSubexpressions, final int newConstant) {
        // The base uses this for folded, simplified and copied nodes, so they all stay products.
        return new JArbitraryMultExpression(javaProgram, newSubexpressions, newConstant);
    }

    @Override
    protected int combine(final int lhsValue, final int rhsValue) {
        // Plain int product that wraps on overflow; for example, folding constant 3 with a known
        // operand 5 gives 15.
        return lhsValue * rhsValue;
    }

    @Override
    protected IntRange combine(final IntRange lhsRange, final IntRange rhsRange) {
        // Overrides the base's null default, so getRange combines the operand intervals instead of
        // falling straight back to the infinite int range.
        return lhsRange.times(rhsRange);
    }

    @Override
    protected String symbol() {
        return "*";
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        // Reports entry, visits each child in order, then reports exit.
        visitor.inArbitraryMultExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outArbitraryMultExpression(this);
    }
}
