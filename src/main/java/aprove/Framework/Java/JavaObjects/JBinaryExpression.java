/*
 * Base for operator nodes with exactly two operands, where subclasses supply only a factory method
 * and the evaluate hooks they need. Each evaluate path starts here: literals are split into two
 * ints or two booleans, and ranges into two int intervals or two boolean ranges. A hook left at
 * its default gives null, which callers treat as no result. simplify and getRange try an exact
 * literal result first and otherwise fall back to a rebuilt node or the range hooks. A division by
 * zero surfaces as ArithmeticException and each caller handles it in its own way.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.BooleanRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.IntRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Literals.BooleanLiteral;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Types.BooleanType;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.ReferenceType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An expression of an operator and two operands. Subclasses give the operator's values through the
 * evaluate hooks; folding, ranges, copying and export are done here.
 */
public abstract class JBinaryExpression extends JExpression implements HasSubexpression {

    /**
     * Not final because replaceSubexpression swaps operands in place.
     */
    protected JExpression lhs;

    protected JExpression rhs;

    /**
     * Fixed by each subclass; it drives getType and the exported symbol.
     */
    protected final ExpressionOperator operator;

    protected JBinaryExpression(final JavaProgram javaProgram, final JExpression lhs, final JExpression rhs,
            final ExpressionOperator operator) {
        super(javaProgram);
        this.lhs = lhs;
        this.rhs = rhs;
        this.operator = operator;
        // Runs after both fields are set, so each operand gets this node as its parent.
        this.linkParentAndChildren();
    }

    @Override
    protected void linkParentAndChildren() {
        this.lhs.linkWithParent(this);
        this.rhs.linkWithParent(this);
    }

    /**
     * @return a new expression of this kind with the two given operands
     */
    public abstract JExpression createBrother(List<JExpression> newSubexpressions);

    public ExpressionOperator getOperator() {
        return this.operator;
    }

    @Override
    public List<JExpression> getSubexpressions() {
        return new ArrayList<JExpression>(Arrays.asList(this.lhs, this.rhs));
    }

    @Override
    public void replaceSubexpression(final JExpression oldExpression, final JExpression newExpression) {
        JExpression.replaceChild(this, oldExpression, newExpression);
        // lhs is compared first with equals, and anything that is not lhs replaces rhs, so the
        // caller must pass one of the two operands.
        if (this.lhs.equals(oldExpression)) {
            this.lhs = newExpression;
        } else {
            this.rhs = newExpression;
        }
    }

    @Override
    public JavaType getType() throws UnknownVariableException {
        switch (this.operator) {
        case AND: case OR: case EQUAL: case NOT_EQUAL:
        case LESS_THAN: case LESS_THAN_OR_EQUAL: case GREATER_THAN: case GREATER_THAN_OR_EQUAL:
            // Comparisons and the logical operators always give boolean, whatever the operand
            // types are.
            return TypeFactory.booleanType();
        case SHIFT_LEFT: case SHIFT_RIGHT_SIGNED: case SHIFT_RIGHT_UNSIGNED:
            // A shift's type is the left type promoted together with int; the right operand's type
            // plays no part.
            return JExpression.promote(this.lhs.getType(), TypeFactory.intType());
        default:
            final JavaType lhsType = this.lhs.getType();
            final JavaType rhsType = this.rhs.getType();
            // A plus with a reference type on either side is typed as String, for example s + 1.
            if (this.operator == ExpressionOperator.PLUS
                && (lhsType instanceof ReferenceType || rhsType instanceof ReferenceType)) {
                return TypeFactory.referenceType(Name.create("String"));
            }
            // A boolean left operand gives its own type without promotion.
            if (lhsType instanceof BooleanType) {
                return lhsType;
            }
            // Otherwise the two operand types are combined through promote.
            return JExpression.promote(lhsType, rhsType);
        }
    }

    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        final JExpression copy = this.createBrother(Arrays.asList(this.lhs.deepcopy(javaProgram), this.rhs.deepcopy(javaProgram)));
        // createBrother gives the copy this node's program, so it is reset to the target program
        // here.
        copy.javaProgram = javaProgram;
        return copy;
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // Each side goes through exportOperand, and only the operator symbol is escaped here.
        return JExpression.exportOperand(this.lhs, eu, indent) + " " + eu.escape(this.operator.getSymbol()) + " "
            + JExpression.exportOperand(this.rhs, eu, indent);
    }

    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        final JExpression simpleLhs = this.lhs.simplify(javaProgram, updateSymboltable);
        final JExpression simpleRhs = this.rhs.simplify(javaProgram, updateSymboltable);
        // Folds only when both simplified sides are already literal nodes; this variant consults
        // no ranges.
        if (simpleLhs instanceof JLiteralExpression && simpleRhs instanceof JLiteralExpression) {
            try {
                final Literal value = this.evaluate(((JLiteralExpression) simpleLhs).getValue(), ((JLiteralExpression) simpleRhs).getValue());
                // A null value, as for an operator without a rule for these literal kinds, also
                // leaves the node unfolded.
                if (value != null) {
                    return JLiteralExpression.create(value);
                }
            } catch (final ArithmeticException e) {
                // a division by zero is left for the run
            }
        }
        final JExpression result = this.createBrother(Arrays.asList(simpleLhs, simpleRhs));
        // The brother must belong to the given program, as in deepcopy.
        result.javaProgram = javaProgram;
        return result;
    }

    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        final Pair<JExpression, VariableAttributes> simpleLhs = this.lhs.simplify(attributes);
        // The right side is simplified with the attributes left by the left side, which follows
        // Java's left-to-right evaluation.
        final Pair<JExpression, VariableAttributes> simpleRhs = this.rhs.simplify(simpleLhs.y);
        final VariableAttributes mu = simpleRhs.y;
        // Errors are checked only after both sides were simplified, so the returned attributes
        // include both sides.
        if (simpleLhs.x instanceof JErroneusExpression || simpleRhs.x instanceof JErroneusExpression) {
            return new Pair<JExpression, VariableAttributes>(JErroneusExpression.create(), mu);
        }
        // Unlike the other simplify, an operand whose range narrows to one value counts as a
        // literal, so x - 1 with x known to be 3 folds to 2.
        final JLiteralExpression litLhs = JExpression.toLiteral(simpleLhs.x.getRange(mu));
        final JLiteralExpression litRhs = JExpression.toLiteral(simpleRhs.x.getRange(mu));
        if (litLhs != null && litRhs != null) {
            try {
                final Literal value = this.evaluate(litLhs.getValue(), litRhs.getValue());
                if (value != null) {
                    return new Pair<JExpression, VariableAttributes>(JLiteralExpression.create(value), mu);
                }
            } catch (final ArithmeticException e) {
                // Here a division by zero turns the whole expression erroneous instead of leaving
                // it for the run.
                return new Pair<JExpression, VariableAttributes>(JErroneusExpression.create(), mu);
            }
        }
        // createBrother keeps this node's program, and the attributes after both sides are passed
        // on.
        return new Pair<JExpression, VariableAttributes>(this.createBrother(Arrays.asList(simpleLhs.x, simpleRhs.x)), mu);
    }

    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        // Exact values are tried first, so two one-value ranges give a one-value result.
        final JLiteralExpression litLhs = JExpression.toLiteral(this.lhs.getRange(varAttributes));
        final JLiteralExpression litRhs = JExpression.toLiteral(this.rhs.getRange(varAttributes));
        if (litLhs != null && litRhs != null) {
            try {
                final Literal value = this.evaluate(litLhs.getValue(), litRhs.getValue());
                if (value != null) {
                    return JExpression.toRange(value);
                }
            } catch (final ArithmeticException e) {
                // no value: any value is possible
            }
        }
        // Otherwise the range hooks decide, and when they have no rule the full range of the type
        // is returned.
        final Range range = this.evaluate(this.lhs.getRange(varAttributes), this.rhs.getRange(varAttributes));
        return range == null ? this.getFullRange() : range;
    }

    /**
     * @return the operator's values for operands of the two ranges, or null when it has no rule
     *         for them
     */
    protected Range evaluate(final Range lhsRange, final Range rhsRange) {
        if (lhsRange instanceof IntRange && rhsRange instanceof IntRange) {
            return this.evaluate((IntRange) lhsRange, (IntRange) rhsRange);
        }
        if (lhsRange instanceof BooleanRange && rhsRange instanceof BooleanRange) {
            return this.evaluate((BooleanRange) lhsRange, (BooleanRange) rhsRange);
        }
        // Mixed kinds, such as an int interval with a boolean range, get no rule.
        return null;
    }

    /**
     * @return the operator's values for ints of the two intervals, or null when it takes no ints
     */
    protected Range evaluate(final IntRange lhsRange, final IntRange rhsRange) {
        return null;
    }

    /**
     * @return the operator's values for booleans of the two ranges, or null when it takes no booleans
     */
    protected Range evaluate(final BooleanRange lhsRange, final BooleanRange rhsRange) {
        return null;
    }

    /**
     * @return the operator's value for two literals, or null when it has none for them
     * @throws ArithmeticException for a division by zero
     */
    protected Literal evaluate(final Literal lhsValue, final Literal rhsValue) {
        final Integer lhsInt = JExpression.intValue(lhsValue);
        final Integer rhsInt = JExpression.intValue(rhsValue);
        // The int hook is used only when both sides convert to ints; otherwise two booleans are
        // tried.
        if (lhsInt != null && rhsInt != null) {
            return this.evaluate(lhsInt.intValue(), rhsInt.intValue());
        }
        if (lhsValue instanceof BooleanLiteral && rhsValue instanceof BooleanLiteral) {
            return this.evaluate(((BooleanLiteral) lhsValue).getValue(), ((BooleanLiteral) rhsValue).getValue());
        }
        // Any other pair, such as a boolean and an int, has no value here.
        return null;
    }

    /**
     * @return the operator's value for two ints, or null when it takes no ints
     */
    protected Literal evaluate(final int lhsValue, final int rhsValue) {
        return null;
    }

    /**
     * @return the operator's value for two booleans, or null when it takes no booleans
     */
    protected Literal evaluate(final boolean lhsValue, final boolean rhsValue) {
        return null;
    }
}
