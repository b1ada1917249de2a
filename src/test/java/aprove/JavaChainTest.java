package aprove;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The start runs the chain of Java processors on a problem read with a start term.
 */
public class JavaChainTest {

    @Test
    public void startRunsTheProcessorsInOrderAndPrintsTheResult() throws Exception {
        final String out = Main.javaProblem("src/test/resources/inputs/TwoClasses.java", "loop(n)", false);
        // the later processors of the chain follow the first three
        final String chain = out.substring(out.indexOf("start term:"), out.indexOf("\nresult:\n")).split("\nAssert Transformation")[0];
        assertEquals("start term: loop(n)\n\n"
            + "Variable Renaming: changed\n"
            + "Renamed parameters and local variables, so that no two variables and no variable and field of the program have the"
            + " same name: i to i_0.\n\n"
            + "To one class Transformation: changed\n"
            + "Transformed the program into the one class TwoClasses, moving the fields and methods of Step into it; calls and"
            + " fields are used by their simple names.\n\n"
            + "Constant Elimination: changed\n"
            + "Replaced every use of the constants LIMIT with the expression assigned to it, and removed these constants.\n",
            chain);
    }
}
