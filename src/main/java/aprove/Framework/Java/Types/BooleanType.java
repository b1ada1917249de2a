/*
 * The boolean primitive type, assignable only from another boolean type, with no widening.
 */
package aprove.Framework.Java.Types;

/**
 * The type boolean.
 */
public class BooleanType extends JavaType.PrimitiveType {

    BooleanType() {
        super("boolean");
    }

    @Override
    public boolean isAssignableFrom(final JavaType other) {
        return other instanceof BooleanType;
    }
}
