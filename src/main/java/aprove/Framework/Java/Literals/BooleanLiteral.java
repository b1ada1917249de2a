/*
 * Holds one boolean literal of type boolean; the constructor is package-private, so instances come
 * from this package, such as LiteralFactory.
 */
package aprove.Framework.Java.Literals;

import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;

/**
 * true or false.
 */
public class BooleanLiteral extends Literal {

    private final boolean value;

    BooleanLiteral(final boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return this.value;
    }

    @Override
    public JavaType getType() {
        return TypeFactory.booleanType();
    }

    /**
     * Boxed to a Boolean, so Literal's equals and hashCode treat two literals with the same value
     * as equal.
     */
    @Override
    protected Object value() {
        return this.value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
