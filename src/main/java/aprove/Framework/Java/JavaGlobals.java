package aprove.Framework.Java;

/**
 * Settings shared by the Java part of the prover.
 */
public final class JavaGlobals {

    /**
     * Whether debug messages are printed; set by the system property aprove.java.debug.
     */
    private static final boolean DEBUG = Boolean.getBoolean("aprove.java.debug");

    private JavaGlobals() {
    }

    /**
     * Prints the message to the error stream when debugging is on.
     */
    public static void debug(final String message) {
        if (JavaGlobals.DEBUG) {
            System.err.println(message);
        }
    }
}
