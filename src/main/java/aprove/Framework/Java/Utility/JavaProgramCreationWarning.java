package aprove.Framework.Java.Utility;

import java.io.Serializable;

/**
 * Something doubtful found while a Java program is built; the program is still accepted.
 */
public class JavaProgramCreationWarning implements Serializable {

    private final String message;

    public JavaProgramCreationWarning(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return "Warning: " + this.message;
    }
}
