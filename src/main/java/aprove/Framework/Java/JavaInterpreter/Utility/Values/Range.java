package aprove.Framework.Java.JavaInterpreter.Utility.Values;

import java.io.Serializable;

/**
 * The values an expression may have: an interval of ints or a set of booleans.
 */
public abstract class Range implements Serializable {

    /**
     * @return whether exactly one value is possible
     */
    public abstract boolean isSingle();

    /**
     * @return whether every value of the other range is one of this range; false for a range of
     *         another kind
     */
    public abstract boolean contains(Range other);

    /**
     * @return the values that lie in both ranges, or null when there are none
     */
    public abstract Range meet(Range other);

    /**
     * Widens this range, the older one, by a newer one: a bound that the newer one moves outward
     * is pushed to the next of 0 and infinity, so that widening again and again ends.
     *
     * @return a range that holds both
     */
    public abstract Range widen(Range newer);

    @Override
    public boolean equals(final Object other) {
        return other instanceof Range && this.getClass() == other.getClass()
            && this.contains((Range) other) && ((Range) other).contains(this);
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }
}
