/*
 * Runs each self-test program through ProgramRun and requires exit code 0, no "fail" in the
 * output, a passing line for the last check, and the exit-code line at the end of the output.
 */
package braderio.util.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import braderio.ProgramRun;

/**
 * The self-test programs pass every check.
 */
public class SelfTestsTest {

    private static void assertPasses(final String className, final int checks) throws Exception {
        final ProgramRun run = new ProgramRun(className);
        assertEquals(run.out, 0, run.exitCode);
        assertFalse(run.out, run.out.contains("fail"));
        // Checks are numbered from 0, so with 14 checks the last line reads "0013...pass", the
        // same format as sprint's "%04d...%s".
        assertTrue(run.out, run.out.contains(String.format("%04d...pass", checks - 1)));
        assertTrue(run.out.endsWith("### exitcode= 0\n"));
    }

    @Test
    public void markStackPasses() throws Exception {
        assertPasses("braderio.util.struct.MarkStack", 14);
    }

    @Test
    public void listEnumeratePasses() throws Exception {
        assertPasses("braderio.util.struct.ListEnumerate", 4);
    }
}
