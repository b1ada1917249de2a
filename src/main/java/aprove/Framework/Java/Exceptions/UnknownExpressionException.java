package aprove.Framework.Java.Exceptions;

/**
 * An expression to be replaced is not part of the object.
 */
public class UnknownExpressionException extends Exception {

    public UnknownExpressionException(final String message) {
        super(message);
    }
}
