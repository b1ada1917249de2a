package aprove.Framework.Java.Utility;

import java.io.Serializable;

/**
 * An error found while a Java program is built; the program is refused.
 */
public class JavaProgramCreationError implements Serializable {

    private final String message;

    public JavaProgramCreationError(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return "Error: " + this.message;
    }
}
