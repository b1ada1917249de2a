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
}
