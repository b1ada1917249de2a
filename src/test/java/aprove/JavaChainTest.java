package aprove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Processors.JavaProcessor;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.Framework.Java.JavaProgram;

import org.junit.Test;

/**
 * The start runs the chain of Java processors on a problem read with a start term.
 */
public class JavaChainTest {

    @Test
    public void startRunsTheProcessorsInOrderAndPrintsTheResult() throws Exception {
        final String out = Main.javaProblem("src/test/resources/inputs/TwoClasses.java", "loop(n)", false);
        // the first three processors come first, each with its proof; the later ones follow
        final String[] blocks = out.substring(out.indexOf("start term:")).split("\n\n");
        assertEquals("start term: loop(n)", blocks[0]);
        assertEquals("Variable Renaming: changed\n"
            + "Renamed parameters and local variables, so that no two variables and no variable and field of the program have the"
            + " same name: i to i_0.", blocks[1]);
        assertEquals("To one class Transformation: changed\n"
            + "Transformed the program into the one class TwoClasses, moving the fields and methods of Step into it; calls and"
            + " fields are used by their simple names.", blocks[2]);
        assertEquals("Constant Elimination: changed\n"
            + "Replaced every use of the constants LIMIT with the expression assigned to it, and removed these constants.", blocks[3]);
    }

    /**
     * Each processor of the chain first applies at a later status than the one before it.
     */
    @Test
    public void processorsAreInStatusOrder() {
        int previous = -1;
        for (final JavaProcessor processor : Main.processors()) {
            int first = 0;
            while (!processor.isApplicable(new JavaProblem(new JavaProgram(), true, ProcessingStatus.values()[first]))) {
                first++;
            }
            assertTrue(processor.getClass().getSimpleName(), first > previous);
            previous = first;
        }
    }
}
