/*
 * Holds three public, final values, any of which may be null. equals compares all three parts with
 * Objects.equals, and hashCode mixes the same three, so equal triples always hash alike.
 */
package aprove.Framework.Utility;

import java.io.Serializable;

/**
 * Three values; equal when all parts are equal.
 */
public class Triple<X, Y, Z> implements Serializable {

    public final X x;
    public final Y y;
    public final Z z;

    public Triple(final X x, final Y y, final Z z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public boolean equals(final Object other) {
        // instanceof also rejects null. Because generics are erased, a Triple with other type
        // arguments but equal parts counts as equal.
        if (!(other instanceof Triple)) {
            return false;
        }
        final Triple<?, ?, ?> triple = (Triple<?, ?, ?>) other;
        return java.util.Objects.equals(this.x, triple.x) && java.util.Objects.equals(this.y, triple.y)
            && java.util.Objects.equals(this.z, triple.z);
    }

    @Override
    public int hashCode() {
        // Objects.hash takes the parts in x, y, z order, so (a, b, c) and (b, a, c) usually hash
        // differently.
        return java.util.Objects.hash(this.x, this.y, this.z);
    }

    @Override
    public String toString() {
        return "(" + this.x + ", " + this.y + ", " + this.z + ")";
    }
}
