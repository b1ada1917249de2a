package aprove.Framework.Java.JavaObjects.Utility;

import aprove.Framework.Java.JavaObjects.JBlockStatement;
import aprove.Framework.Java.JavaObjects.JStatement;

/**
 * Helpers on statements.
 */
public final class StatementStuff {

    private StatementStuff() {
    }

    /**
     * @return the first statement executed when the given one is: blocks are entered, down to a
     *         statement that is no block; an empty block gives itself
     */
    public static JStatement getFirstStatement(final JStatement statement) {
        JStatement first = statement;
        while (first instanceof JBlockStatement && !((JBlockStatement) first).getBody().isEmpty()) {
            first = ((JBlockStatement) first).getBody().get(0);
        }
        return first;
    }
}
