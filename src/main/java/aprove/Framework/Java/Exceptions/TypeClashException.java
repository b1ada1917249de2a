package aprove.Framework.Java.Exceptions;

/**
 * One abstract variable would get two different types.
 */
public class TypeClashException extends Exception {

    public TypeClashException(final String message) {
        super(message);
    }
}
