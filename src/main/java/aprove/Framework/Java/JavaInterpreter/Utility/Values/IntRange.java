package aprove.Framework.Java.JavaInterpreter.Utility.Values;

import aprove.Framework.Java.Literals.IntLiteral;

/**
 * An interval of ints; a null bound is unbounded. The arithmetic is that of the integers, without
 * overflow: a bound that leaves the ints becomes unbounded.
 */
public class IntRange extends Range {

    private final IntLiteral min;

    private final IntLiteral max;

    IntRange(final IntLiteral min, final IntLiteral max) {
        this.min = min;
        this.max = max;
    }

    /**
     * @return the least value, or null when there is none
     */
    public IntLiteral getMin() {
        return this.min;
    }

    /**
     * @return the greatest value, or null when there is none
     */
    public IntLiteral getMax() {
        return this.max;
    }

    /**
     * @return the least value, or minus infinity
     */
    public double lower() {
        return this.min == null ? Double.NEGATIVE_INFINITY : this.min.getValue();
    }

    /**
     * @return the greatest value, or infinity
     */
    public double upper() {
        return this.max == null ? Double.POSITIVE_INFINITY : this.max.getValue();
    }

    @Override
    public boolean isSingle() {
        return this.min != null && this.min.equals(this.max);
    }

    @Override
    public boolean contains(final Range other) {
        return other instanceof IntRange && this.lower() <= ((IntRange) other).lower()
            && ((IntRange) other).upper() <= this.upper();
    }

    @Override
    public Range meet(final Range other) {
        if (!(other instanceof IntRange)) {
            return null;
        }
        final IntRange that = (IntRange) other;
        return RangeFactory.intRange(Math.max(this.lower(), that.lower()), Math.min(this.upper(), that.upper()));
    }

    @Override
    public Range widen(final Range newer) {
        if (!(newer instanceof IntRange)) {
            return null;
        }
        final IntRange that = (IntRange) newer;
        double lower = this.lower();
        if (that.lower() < lower) {
            lower = that.lower() >= 0 ? 0 : Double.NEGATIVE_INFINITY;
        }
        double upper = this.upper();
        if (that.upper() > upper) {
            upper = that.upper() <= 0 ? 0 : Double.POSITIVE_INFINITY;
        }
        return RangeFactory.intRange(lower, upper);
    }

    /**
     * @return the values of this + other
     */
    public IntRange plus(final IntRange other) {
        return RangeFactory.intRange(this.lower() + other.lower(), this.upper() + other.upper());
    }

    /**
     * @return the values of -this
     */
    public IntRange negate() {
        return RangeFactory.intRange(-this.upper(), -this.lower());
    }

    /**
     * @return the values of this - other
     */
    public IntRange minus(final IntRange other) {
        return this.plus(other.negate());
    }

    /**
     * @return the values of this * other
     */
    public IntRange times(final IntRange other) {
        final double[] products = {IntRange.times(this.lower(), other.lower()), IntRange.times(this.lower(), other.upper()),
            IntRange.times(this.upper(), other.lower()), IntRange.times(this.upper(), other.upper())};
        double lower = products[0];
        double upper = products[0];
        for (final double product : products) {
            lower = Math.min(lower, product);
            upper = Math.max(upper, product);
        }
        return RangeFactory.intRange(lower, upper);
    }

    /**
     * @return the product of two bounds, where 0 times infinity is 0
     */
    private static double times(final double lhs, final double rhs) {
        return lhs == 0 || rhs == 0 ? 0 : lhs * rhs;
    }

    /**
     * @return the values of this &lt; other
     */
    public BooleanRange lessThan(final IntRange other) {
        return RangeFactory.booleanRange(this.upper() >= other.lower(), this.lower() < other.upper());
    }

    /**
     * @return the values of this &lt;= other
     */
    public BooleanRange lessThanOrEqual(final IntRange other) {
        return RangeFactory.booleanRange(this.upper() > other.lower(), this.lower() <= other.upper());
    }

    /**
     * @return the values of this == other
     */
    public BooleanRange equalTo(final IntRange other) {
        return RangeFactory.booleanRange(!(this.isSingle() && this.equals(other)), this.meet(other) != null);
    }

    @Override
    public String toString() {
        return "[" + (this.min == null ? "-inf" : this.min) + ", " + (this.max == null ? "inf" : this.max) + "]";
    }
}
