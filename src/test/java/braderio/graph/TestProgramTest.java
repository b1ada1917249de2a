/*
 * Runs braderio.graph.Test in its own JVM through ProgramRun, once with the argument test01 and
 * once with none, and checks what it printed and its exit code. With test01 the program must exit
 * with 0, and each of the four walk lines must appear at least twice. The vertex dump, the
 * attribute lines and a total line must also appear. Without an argument it must print its usage
 * and exit with 100.
 */
package braderio.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import braderio.ProgramRun;

/**
 * The graph test program, run as its users run it.
 */
public class TestProgramTest {

    /**
     * The second search starts one character after the first hit, so this proves at least two
     * occurrences, not exactly two.
     */
    private static void assertTwice(final String out, final String line) {
        final int first = out.indexOf(line);
        assertTrue("missing: " + line + "\nin\n" + out, first >= 0);
        assertTrue("only once: " + line, out.indexOf(line, first + 1) > first);
    }

    @Test
    public void printsTheFourWalksTwiceAndTheAttributes() throws Exception {
        final ProgramRun run = new ProgramRun("braderio.graph.Test", "test01");
        // The output is passed as the failure message, so a non-zero exit shows what the program
        // printed before it ended.
        assertEquals(run.out, 0, run.exitCode);
        assertTrue(run.out.contains("Vertex: A\n\ttest01\n\tI: B->A \n\tO: A->B A->C \n"));
        // The leading and trailing newlines make each walk a whole line of output, not part of a
        // longer one.
        assertTwice(run.out, "\n123 g c b a 124 abc e B d C A \n");
        assertTwice(run.out, "\nA B C abc e a d 124 b 123 c g \n");
        assertTwice(run.out, "\nA->C C->d C->B B->a a->b b->c c->g B->A B->e B->abc abc->124 124->a 124->123 A->B \n");
        assertTwice(run.out, "\nA->B A->C B->abc B->e B->A B->a C->B C->d abc->124 a->b 124->123 124->a b->c c->g \n");
        // These attribute lines must appear consecutively and in this order.
        assertTrue(run.out, run.out.contains("default fontname=Verdana\ndefault fontsize=12.0\nfontname=Verdana\n"
                + "fontsize=24\nshape=box\nheight=0.5\nrankdir=TB\n"));
        assertTrue(run.out.contains(" * Total: "));
    }

    @Test
    public void withoutArgumentPrintsUsage() throws Exception {
        final ProgramRun run = new ProgramRun("braderio.graph.Test");
        assertEquals(100, run.exitCode);
        assertTrue(run.out, run.out.contains("Usage: java braderio.graph.Test [-options] <dotfile>"));
    }
}
