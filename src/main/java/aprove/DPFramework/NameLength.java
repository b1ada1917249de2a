package aprove.DPFramework;

/**
 * How long a processor's description should be.
 */
public enum NameLength {
    SHORT, LONG
}
