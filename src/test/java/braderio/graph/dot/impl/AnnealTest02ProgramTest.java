/*
 * Runs Anneal_Test02 in its own JVM through ProgramRun. Given src/test/resources/departments.dot,
 * its output must contain the line OK (1 test); without an argument it must print its usage and
 * exit with 100.
 */
package braderio.graph.dot.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import braderio.ProgramRun;

/**
 * Anneal_Test02 run as its users run it, on the shipped dot file.
 */
public class AnnealTest02ProgramTest {

    @Test
    public void reRoutesTheChainsOfTheShippedGraph() throws Exception {
        final ProgramRun run = new ProgramRun("braderio.graph.dot.impl.Anneal_Test02",
                                              "src/test/resources/departments.dot");
        assertTrue(run.out, run.out.contains("\nOK (1 test)"));
    }

    @Test
    public void withoutADotFilePrintsUsage() throws Exception {
        final ProgramRun run = new ProgramRun("braderio.graph.dot.impl.Anneal_Test02");
        assertEquals(run.out, 100, run.exitCode);
        assertTrue(run.out, run.out.contains("Usage: AnnealTest_02 <dotfile>"));
    }
}
