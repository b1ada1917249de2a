package aprove.DPFramework;

/**
 * Thrown when a processor gives up on an obligation.
 */
public class AbortionException extends Exception {

    public AbortionException(final String message) {
        super(message);
    }
}
