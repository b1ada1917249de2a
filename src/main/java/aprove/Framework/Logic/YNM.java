package aprove.Framework.Logic;

/**
 * A three-valued answer: yes, no, or not known.
 */
public enum YNM {
    YES, NO, MAYBE;

    public static YNM fromBool(final boolean value) {
        return value ? YES : NO;
    }

    /**
     * @return true for YES, false for NO
     * @throws IllegalStateException for MAYBE, which has no truth value
     */
    public boolean toBool() {
        if (this == MAYBE) {
            throw new IllegalStateException("MAYBE has no truth value");
        }
        return this == YES;
    }
}
