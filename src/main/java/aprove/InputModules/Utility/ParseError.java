package aprove.InputModules.Utility;

/**
 * An error found while an input is read.
 */
public class ParseError {

    private String message;

    public void setMessage(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return this.message;
    }
}
