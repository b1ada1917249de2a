package aprove.Framework.Java.Exceptions;

import aprove.Framework.Java.Utility.JavaProgramCreationError;

/**
 * An entry cannot be added to a symbol table, e.g. because the name is already declared there.
 */
public class SymboltableAddEntryException extends Exception {

    private final JavaProgramCreationError error;

    public SymboltableAddEntryException(final String message) {
        super(message);
        this.error = new JavaProgramCreationError(message);
    }

    public JavaProgramCreationError getError() {
        return this.error;
    }
}
