package aprove.Framework.Java.Exceptions;

/**
 * A variable has no symbol table entry, so its type is not known.
 */
public class UnknownVariableException extends Exception {

    public UnknownVariableException(final String message) {
        super(message);
    }
}
