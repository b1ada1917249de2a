package aprove.InputModules.Generated.strategy.lexer;

/**
 * This exception represents a lexer error.
 */
@SuppressWarnings("serial")
public class LexerException extends Exception {
    /**
     * The message is the only detail this exception keeps; no input position is stored.
     */
    public LexerException(String s) {
        super(s);
    }

}
