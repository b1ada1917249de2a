/*
 * The null literal, typed with TypeFactory's null type.
 */
package aprove.Framework.Java.Literals;

import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;

/**
 * The literal null.
 */
public class NullLiteral extends Literal {

    NullLiteral() {
    }

    @Override
    public JavaType getType() {
        return TypeFactory.nullType();
    }

    /**
     * A fixed string, so every NullLiteral equals every other and all share one hash code.
     */
    @Override
    protected Object value() {
        return "null";
    }

    @Override
    public String toString() {
        return "null";
    }
}
