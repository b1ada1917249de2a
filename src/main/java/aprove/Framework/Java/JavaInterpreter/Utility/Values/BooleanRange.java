/*
 * Holds the possible booleans as two bounds, min and max; RangeFactory builds them as {false},
 * {true} or {false, true}, and the package-private constructor keeps other classes from building
 * them. Membership asks whether either bound equals the value. Each operation (meet, widen, not,
 * and, or) first asks contains for false and for true, then lets RangeFactory.booleanRange rebuild
 * a range from those two flags, which gives null when neither value is possible.
 */
package aprove.Framework.Java.JavaInterpreter.Utility.Values;

import aprove.Framework.Java.Literals.BooleanLiteral;

/**
 * The boolean values possible, from min to max (false before true).
 */
public class BooleanRange extends Range {

    private final BooleanLiteral min;

    private final BooleanLiteral max;

    BooleanRange(final BooleanLiteral min, final BooleanLiteral max) {
        this.min = min;
        this.max = max;
    }

    public BooleanLiteral getMin() {
        return this.min;
    }

    public BooleanLiteral getMax() {
        return this.max;
    }

    @Override
    public boolean isSingle() {
        return this.min.equals(this.max);
    }

    /**
     * @return whether the value is possible
     */
    public boolean contains(final boolean value) {
        // Checking both bounds covers a single range, where min equals max, as well as {false,
        // true}.
        return this.min.getValue() == value || this.max.getValue() == value;
    }

    @Override
    public boolean contains(final Range other) {
        if (!(other instanceof BooleanRange)) {
            return false;
        }
        final BooleanRange that = (BooleanRange) other;
        return this.contains(that.min.getValue()) && this.contains(that.max.getValue());
    }

    @Override
    public Range meet(final Range other) {
        if (!(other instanceof BooleanRange)) {
            return null;
        }
        final BooleanRange that = (BooleanRange) other;
        // Keeps a value only when both ranges allow it: {true} meet {false} allows neither, so the
        // factory returns null.
        return RangeFactory.booleanRange(this.contains(false) && that.contains(false), this.contains(true) && that.contains(true));
    }

    /**
     * @return the booleans possible in either range: booleans have only two values
     */
    @Override
    public Range widen(final Range newer) {
        if (!(newer instanceof BooleanRange)) {
            return null;
        }
        final BooleanRange that = (BooleanRange) newer;
        return RangeFactory.booleanRange(this.contains(false) || that.contains(false), this.contains(true) || that.contains(true));
    }

    /**
     * @return the values of !this
     */
    public BooleanRange not() {
        return RangeFactory.booleanRange(this.contains(true), this.contains(false));
    }

    /**
     * @return the values of this &amp;&amp; other
     */
    public BooleanRange and(final BooleanRange other) {
        // False is possible when either side may be false, and true only when both may be true:
        // {true} and {false, true} gives {false, true}, and {true} and {true} gives {true}.
        return RangeFactory.booleanRange(this.contains(false) || other.contains(false), this.contains(true) && other.contains(true));
    }

    /**
     * @return the values of this || other
     */
    public BooleanRange or(final BooleanRange other) {
        // True is possible when either side may be true, and false only when both may be false.
        return RangeFactory.booleanRange(this.contains(false) && other.contains(false), this.contains(true) || other.contains(true));
    }

    @Override
    public String toString() {
        // A range that is not single is printed as both values, without reading its bounds.
        return this.isSingle() ? "{" + this.min + "}" : "{false, true}";
    }
}
