package aprove.Framework.Java.Exceptions;

/**
 * A construct the program does not handle yet.
 */
public class NotYetImplementedException extends RuntimeException {

    public NotYetImplementedException() {
        super("not yet implemented");
    }
}
