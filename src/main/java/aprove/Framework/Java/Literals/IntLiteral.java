/*
 * Holds an int literal with the radix it was written in, so toString reproduces decimal, octal or
 * hex text; equality compares only the value, not the radix.
 */
package aprove.Framework.Java.Literals;

import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;

/**
 * An int literal; it is printed in the radix it was written in (10, 8 or 16).
 */
public class IntLiteral extends Literal {

    private final int value;

    private final int radix;

    IntLiteral(final int value, final int radix) {
        this.value = value;
        this.radix = radix;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public JavaType getType() {
        return TypeFactory.intType();
    }

    @Override
    protected Object value() {
        return this.value;
    }

    @Override
    public String toString() {
        // Octal and hex print unsigned two's-complement digits, e.g. -1 prints as 0xffffffff; any
        // radix other than 8 or 16 prints decimal.
        switch (this.radix) {
        case 8:
            return "0" + Integer.toOctalString(this.value);
        case 16:
            return "0x" + Integer.toHexString(this.value);
        default:
            return String.valueOf(this.value);
        }
    }
}
