package aprove.Framework.Java.JavaInterpreter.Utility.Values;

import aprove.Framework.Java.Literals.LiteralFactory;

/**
 * Makes ranges.
 */
public final class RangeFactory {

    private RangeFactory() {
    }

    public static IntRange range(final int value) {
        return new IntRange(LiteralFactory.intDecLiteral(value), LiteralFactory.intDecLiteral(value));
    }

    public static BooleanRange range(final boolean value) {
        return new BooleanRange(LiteralFactory.booleanLiteral(value), LiteralFactory.booleanLiteral(value));
    }

    public static IntRange infiniteInt() {
        return new IntRange(null, null);
    }

    public static BooleanRange infiniteBoolean() {
        return new BooleanRange(LiteralFactory.booleanLiteral(false), LiteralFactory.booleanLiteral(true));
    }

    /**
     * A bound beyond the ints on the outer side becomes unbounded; one beyond them on the inner
     * side becomes the nearest int.
     *
     * @param lower the least value, or minus infinity
     * @param upper the greatest value, or infinity
     * @return the interval, or null when it is empty
     */
    public static IntRange intRange(final double lower, final double upper) {
        if (lower > upper) {
            return null;
        }
        return new IntRange(lower < Integer.MIN_VALUE ? null : LiteralFactory.intDecLiteral((int) Math.min(lower, Integer.MAX_VALUE)),
            upper > Integer.MAX_VALUE ? null : LiteralFactory.intDecLiteral((int) Math.max(upper, Integer.MIN_VALUE)));
    }

    /**
     * @return the booleans that are possible, or null when neither is
     */
    public static BooleanRange booleanRange(final boolean falsePossible, final boolean truePossible) {
        if (falsePossible && truePossible) {
            return RangeFactory.infiniteBoolean();
        }
        if (falsePossible || truePossible) {
            return RangeFactory.range(truePossible);
        }
        return null;
    }
}
