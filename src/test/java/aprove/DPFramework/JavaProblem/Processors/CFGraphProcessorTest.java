package aprove.DPFramework.JavaProblem.Processors;

import static org.junit.Assert.assertTrue;

import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.CFGraphProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.Framework.Utility.PLAIN_Util;
import aprove.InputModules.Programs.java.JavaReader;

import java.io.StringReader;

import org.junit.Test;

/**
 * CFGraphProcessor on programs in the form the earlier processors leave, read from source: one
 * test per job, then the rules of edge labels, break targets and the optimizer's splice. The
 * graphs are checked in the processor's proof, whose nodes are numbered breadth-first from the
 * start node.
 */
public class CFGraphProcessorTest {

    /**
     * @return the proof of CFGraphProcessor on the program, exported from a deep copy of the
     *         result, as the next processor works on one
     */
    private static String graphs(final String... lines) throws Exception {
        final JavaProblem problem = new JavaProblem(JavaReader.readProgram(new StringReader(String.join("\n", lines)), "T.java"),
            true, ProcessingStatus.EMPTY_STUFF_FILLED, null, null);
        final Result result = new CFGraphProcessor().process(problem, null, null, null);
        assertTrue(result.isProved());
        final JavaProblem graphs = (JavaProblem) result.getObligations().get(0);
        return new CFGraphProof(new JavaProblem(graphs.getProgram().deepcopy(), true, graphs.getStatus())).export(new PLAIN_Util());
    }

    private static void assertHas(final String graphs, final String... lines) {
        final String part = String.join("\n", lines) + "\n";
        assertTrue("no\n" + part + "in\n" + graphs, graphs.contains(part));
    }

    @Test
    public void loopWithIfElseLabeledBreakAndContinue() throws Exception {
        CFGraphProcessorTest.assertHas(CFGraphProcessorTest.graphs(
            "public class T {",
            "  public static int run(int n) {",
            "    int i;",
            "    i = 0;",
            "    int s;",
            "    s = 0;",
            "    outer: while (i < n) {",
            "      i = i + 1;",
            "      if (i == 3) { continue; } else { ; }",
            "      if (s > 100) { break outer; } else { s = s + i; }",
            "    }",
            "    return s;",
            "  }",
            "}"),
            "method run:",
            "  0: i = 0;   live: [n, i]",
            "  1: s = 0;   live: [n, i, s]",
            "  2: while (i < n)   live: [n, i, s]",
            "  3: i = i + 1;   live: [n, i, s]",
            "  4: return s;   live: []",
            "  5: if (i == 3)   live: [n, i, s]",
            "  6: if (s > 100)   live: [n, i, s]",
            "  7: s = s + i;   live: [n, i, s]",
            "  8: END",
            "  edges: 0 -> 1, 1 -> 2, 2 -> 3 [TRUE], 2 -> 4 [FALSE], 3 -> 5, 4 -> 8, 5 -> 2 [TRUE], 5 -> 6 [FALSE], "
                + "6 -> 7 [FALSE], 6 -> 4 [TRUE], 7 -> 2");
    }

    @Test
    public void callRecordedInCallersAnnotation() throws Exception {
        final String graphs = CFGraphProcessorTest.graphs(
            "public class T {",
            "  public static int twice(int x) {",
            "    return x + x;",
            "  }",
            "  public static int run(int n) {",
            "    int t;",
            "    t = twice(n);",
            "    return t;",
            "  }",
            "}");
        CFGraphProcessorTest.assertHas(graphs,
            "method twice:",
            "  0: return x + x;   live: []",
            "  1: END",
            "  edges: 0 -> 1",
            "  calls: [], fields used: []");
        CFGraphProcessorTest.assertHas(graphs,
            "method run:",
            "  0: t = twice(n);   live: [t]",
            "  1: return t;   live: []",
            "  2: END",
            "  edges: 0 -> 1, 1 -> 2",
            "  calls: [twice], fields used: []");
    }

    /**
     * x is never read after its assignment; i is live around the loop; before the if, i is live
     * as the then branch reads it, though the else branch writes it.
     */
    @Test
    public void liveVariables() throws Exception {
        CFGraphProcessorTest.assertHas(CFGraphProcessorTest.graphs(
            "public class T {",
            "  public static int run(int n) {",
            "    int i;",
            "    i = 0;",
            "    int x;",
            "    x = n + 1;",
            "    int y;",
            "    y = 0;",
            "    while (i < n) { i = i + 1; }",
            "    if (n > 3) { y = i; } else { i = 0; }",
            "    return y;",
            "  }",
            "}"),
            "  0: i = 0;   live: [n, i]",
            "  1: x = n + 1;   live: [n, i]",
            "  2: y = 0;   live: [n, i, y]",
            "  3: while (i < n)   live: [n, i, y]",
            "  4: i = i + 1;   live: [n, i, y]",
            "  5: if (n > 3)   live: [i, y]",
            "  6: y = i;   live: [y]",
            "  7: i = 0;   live: [y]",
            "  8: return y;   live: []");
    }

    /**
     * Both branches of the if are empty nodes; spliced out, their TRUE and FALSE edges meet on
     * one edge. A failing assert leads to the end node.
     */
    @Test
    public void splicedLabelsJoinAndAssertFalseLeadsToEnd() throws Exception {
        CFGraphProcessorTest.assertHas(CFGraphProcessorTest.graphs(
            "public class T {",
            "  public static int run(int n) {",
            "    if (n > 0) { ; } else { ; }",
            "    assert n > 1;",
            "    return n;",
            "  }",
            "}"),
            "  0: if (n > 0)   live: [n]",
            "  1: assert n > 1;   live: [n]",
            "  2: return n;   live: []",
            "  3: END",
            "  edges: 0 -> 1 [TRUE, FALSE], 1 -> 3 [FALSE], 1 -> 2 [TRUE], 2 -> 3");
    }

    /**
     * A break of a labeled block that ends a loop body goes back to the loop head; a break of a
     * labeled if-then-else goes past the else branch.
     */
    @Test
    public void breakTargets() throws Exception {
        CFGraphProcessorTest.assertHas(CFGraphProcessorTest.graphs(
            "public class T {",
            "  public static int run(int n) {",
            "    while (n > 0) {",
            "      L: { if (n > 5) { break L; } else { n = n - 1; } n = n - 2; }",
            "    }",
            "    M: if (n == 0) { n = 1; break M; } else { n = 2; }",
            "    return n;",
            "  }",
            "}"),
            "  0: while (n > 0)   live: [n]",
            "  1: if (n > 5)   live: [n]",
            "  2: if (n == 0)   live: []",
            "  3: n = n - 1;   live: [n]",
            "  4: n = 1;   live: [n]",
            "  5: n = 2;   live: [n]",
            "  6: n = n - 2;   live: [n]",
            "  7: return n;   live: []",
            "  8: END",
            "  edges: 0 -> 1 [TRUE], 0 -> 2 [FALSE], 1 -> 3 [FALSE], 1 -> 0 [TRUE], 2 -> 4 [TRUE], 2 -> 5 [FALSE], "
                + "3 -> 6, 4 -> 7, 5 -> 7, 6 -> 0, 7 -> 8");
    }

    /**
     * k is written once, with a literal, so its reads become that literal; m is written twice.
     */
    @Test
    public void constantLocalReplacedByItsLiteral() throws Exception {
        CFGraphProcessorTest.assertHas(CFGraphProcessorTest.graphs(
            "public class T {",
            "  public static int run(int n) {",
            "    int k;",
            "    k = 2;",
            "    int m;",
            "    m = 1;",
            "    m = 3;",
            "    while (n > k) { n = n - m; }",
            "    return n;",
            "  }",
            "}"),
            "  3: while (n > 2)   live: [n, m]",
            "  4: n = n - m;   live: [n, m]");
    }

    /**
     * A method that begins with a do loop begins with the loop's body, and the TRUE edge of each
     * do goes back to the first node of its body (the inner do's, for the outer one).
     */
    @Test
    public void doLoopsRunTheirBodiesFirst() throws Exception {
        CFGraphProcessorTest.assertHas(CFGraphProcessorTest.graphs(
            "public class T {",
            "  public static int run(int n) {",
            "    do { do { n = n - 1; } while (n > 5); n = n - 2; } while (n > 0);",
            "    return n;",
            "  }",
            "}"),
            "  0: n = n - 1;   live: [n]",
            "  1: while (n > 5)   live: [n]",
            "  2: n = n - 2;   live: [n]",
            "  3: while (n > 0)   live: [n]",
            "  4: return n;   live: []",
            "  5: END",
            "  edges: 0 -> 1, 1 -> 0 [TRUE], 1 -> 2 [FALSE], 2 -> 3, 3 -> 0 [TRUE], 3 -> 4 [FALSE], 4 -> 5");
    }
}
