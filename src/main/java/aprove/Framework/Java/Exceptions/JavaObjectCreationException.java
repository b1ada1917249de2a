package aprove.Framework.Java.Exceptions;

/**
 * A Java object cannot be made from the parts given.
 */
public class JavaObjectCreationException extends Exception {

    public JavaObjectCreationException(final String message) {
        super(message);
    }
}
