/*
 * Static factory for each literal kind, with a private constructor so it is never instantiated;
 * each call builds a new object, so compare results with equals, not identity.
 */
package aprove.Framework.Java.Literals;

/**
 * Makes every Java literal.
 */
public final class LiteralFactory {

    private LiteralFactory() {
    }

    public static BooleanLiteral booleanLiteral(final boolean value) {
        return new BooleanLiteral(value);
    }

    public static Literal nullLiteral() {
        return new NullLiteral();
    }

    /**
     * The three int methods differ only in the radix kept for printing, e.g. intOctLiteral(8)
     * prints 010 yet equals intDecLiteral(8).
     */
    public static IntLiteral intDecLiteral(final int value) {
        return new IntLiteral(value, 10);
    }

    public static IntLiteral intOctLiteral(final int value) {
        return new IntLiteral(value, 8);
    }

    public static IntLiteral intHexLiteral(final int value) {
        return new IntLiteral(value, 16);
    }

    public static Literal charLiteral(final int value) {
        return new CharLiteral(value);
    }

    public static Literal stringLiteral(final String text) {
        return new StringLiteral(text);
    }
}
