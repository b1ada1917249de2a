/*
 * Holds two public, final values, either of which may be null. equals and hashCode both use the
 * two parts, so equal pairs hash alike and work as map keys.
 */
package aprove.Framework.Utility;

import java.io.Serializable;

/**
 * Two values; equal when both parts are equal.
 */
public class Pair<X, Y> implements Serializable {

    public final X x;
    public final Y y;

    public Pair(final X x, final Y y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(final Object other) {
        // instanceof also rejects null. Because generics are erased, a Pair with other type
        // arguments but equal parts is equal too.
        if (!(other instanceof Pair)) {
            return false;
        }
        final Pair<?, ?> pair = (Pair<?, ?>) other;
        return java.util.Objects.equals(this.x, pair.x) && java.util.Objects.equals(this.y, pair.y);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.x, this.y);
    }

    @Override
    public String toString() {
        return "(" + this.x + ", " + this.y + ")";
    }
}
