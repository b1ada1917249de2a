package aprove.Framework.Java.Literals;

import aprove.Framework.Java.Types.JavaType;

import java.io.Serializable;

/**
 * A Java literal. Literals of the same kind are equal when their values are; toString gives the
 * literal as Java text. Literals are made by {@link LiteralFactory}.
 */
public abstract class Literal implements Serializable {

    public abstract JavaType getType();

    /**
     * @return the value, compared by equals
     */
    protected abstract Object value();

    @Override
    public boolean equals(final Object other) {
        return other != null && other.getClass() == this.getClass() && this.value().equals(((Literal) other).value());
    }

    @Override
    public int hashCode() {
        return this.value().hashCode();
    }
}
