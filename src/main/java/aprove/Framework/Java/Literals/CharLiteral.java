/*
 * Holds a char literal as its int code and prints it back as Java source text, escaping quotes,
 * backslashes and control characters.
 */
package aprove.Framework.Java.Literals;

import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;

/**
 * A char literal, held as its character code.
 */
public class CharLiteral extends Literal {

    private final int value;

    CharLiteral(final int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public JavaType getType() {
        return TypeFactory.charType();
    }

    @Override
    protected Object value() {
        return this.value;
    }

    @Override
    public String toString() {
        // Quote, backslash, newline, tab and carriage return get short escapes; any other code
        // outside 32 to 126 becomes a four-digit hex unicode escape, e.g. code 200 prints the
        // digits 00c8.
        switch (this.value) {
        case '\'':
            return "'\\''";
        case '\\':
            return "'\\\\'";
        case '\n':
            return "'\\n'";
        case '\t':
            return "'\\t'";
        case '\r':
            return "'\\r'";
        default:
            if (this.value < 32 || this.value > 126) {
                return String.format("'\\u%04x'", this.value);
            }
            return "'" + (char) this.value + "'";
        }
    }
}
