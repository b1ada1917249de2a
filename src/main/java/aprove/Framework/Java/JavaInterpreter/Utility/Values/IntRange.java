package aprove.Framework.Java.JavaInterpreter.Utility.Values;

import aprove.Framework.Java.Literals.IntLiteral;

/**
 * An interval of ints; a null bound is unbounded.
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

    @Override
    public boolean isSingle() {
        return this.min != null && this.min.equals(this.max);
    }

    @Override
    public String toString() {
        return "[" + (this.min == null ? "-inf" : this.min) + ", " + (this.max == null ? "inf" : this.max) + "]";
    }
}
