/*
 * Runs SwitchTransformationProcessor, DeclarationsDisconnectingProcessor and
 * FillEmptyStuffProcessor on small class P programs, each at the status that comes before its
 * step, through RenamingClassConstantProcessorsTest.run, which also checks status, start term,
 * proof and name links. Each test first checks the printed text for what must be gone or added,
 * then has CompiledProgram.assertSameResults compare the original with the transformed source on
 * P.f between the given bounds.
 */
package aprove.DPFramework.JavaProblem.Processors;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aprove.CompiledProgram;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.Framework.Java.JavaProgram;
import aprove.InputModules.Programs.java.JavaReader;

import java.io.StringReader;

import org.junit.Test;

/**
 * Switch transformation, declarations disconnecting and fill empty stuff, each through its
 * processor on a problem with the status it needs: the printed program holds none of what the step
 * removes, and javac's build of it gives what the original gives.
 */
public class SwitchDeclarationsFillProcessorTest {

    /**
     * @return the program that the processor makes of the source, at the status
     */
    private static String process(final JavaProcessor processor, final String source, final ProcessingStatus status,
            final ProcessingStatus expected) throws Exception {
        // Every source declares f(int x, int y), so the start term is fixed to f(x, y).
        final JavaProgram program = JavaReader.readProgram(new StringReader(source), "P.java");
        final JavaProblem problem = new JavaProblem(program, true, status, JavaReader.readStartTerm(program, "f(x, y)"), null);
        return RenamingClassConstantProcessorsTest.run(processor, problem, expected).toString();
    }

    @Test
    public void switchWithFallThroughBreakAndDefaultInTheMiddleBecomesIfs() throws Exception {
        // x % 5 can be 2 or, for negative x, negative (x = -6 gives -1); all of these reach the
        // default group, which falls into case 3 and then into case 4 unless y > 2 breaks out.
        final String source = "class P {\n"
            + "    static int f(int x, int y) {\n"
            + "        int r = 0;\n"
            + "        switch (x % 5) {\n"
            + "            case 0: r = r + 1;\n"
            + "            case 1: r = r + 10; break;\n"
            + "            default: r = r + 100;\n"
            + "            case 3: r = r + 1000; if (y > 2) { break; } r = r + y;\n"
            + "            case 4: r = r + 7;\n"
            + "        }\n"
            + "        return r;\n"
            + "    }\n"
            + "}\n";
        final String text = SwitchDeclarationsFillProcessorTest.process(new SwitchTransformationProcessor(), source,
            ProcessingStatus.IF_TRANSFORMED, ProcessingStatus.SWITCH_TRANSFORMED);
        assertFalse(text, text.contains("switch"));
        // The break inside the if of case 3 has to leave the whole switch, so it comes out as a
        // labeled break.
        assertTrue(text, text.contains("break leaveSwitch0;"));
        CompiledProgram.assertSameResults(source, text, "P", "f", -6, 6);
    }

    @Test
    public void declarationsOfSeveralVariablesAreSplit() throws Exception {
        // c's initializer reads a, so the order of the parts matters, and b has none.
        final String source = "class P {\n"
            + "    static int f(int x, int y) {\n"
            + "        int a = x, b, c = a + 1;\n"
            + "        b = c * y;\n"
            + "        return a + b + c;\n"
            + "    }\n"
            + "}\n";
        final String text = SwitchDeclarationsFillProcessorTest.process(new DeclarationsDisconnectingProcessor(), source,
            ProcessingStatus.SWITCH_TRANSFORMED, ProcessingStatus.DECLARATIONS_DISCONNECTED);
        // Each variable gets a declaration of its own, and each initializer becomes an assignment
        // right after it; b stays declared without a value.
        assertTrue(text, text.contains("int a;\n        a = x;\n        int b;\n        int c;\n        c = a + 1;\n"));
        CompiledProgram.assertSameResults(source, text, "P", "f", -3, 3);
    }

    @Test
    public void emptyElseVoidMethodsDroppedResultsAndMissingReturnsAreFilled() throws Exception {
        // f holds a one-armed if and calls the void count, which leaves early through a bare
        // return.
        final String source = "class P {\n"
            + "    static int calls;\n"
            + "    static int f(int x, int y) {\n"
            + "        if (x > y) x = x - y;\n"
            + "        count(x);\n"
            + "        count(y);\n"
            + "        return x + calls;\n"
            + "    }\n"
            + "    static void count(int n) {\n"
            + "        if (n < 0) return;\n"
            + "        calls = calls + n;\n"
            + "    }\n"
            + "}\n";
        final String text = SwitchDeclarationsFillProcessorTest.process(new FillEmptyStuffProcessor(), source,
            ProcessingStatus.EXPRESSIONS_TRANSFORMED, ProcessingStatus.EMPTY_STUFF_FILLED);
        // The call to count becomes an assignment to a new int local dummy0, so count must now
        // return an int.
        assertTrue(text, text.contains("int dummy0;\n        dummy0 = count(x);\n"));
        // The bare return becomes return 0, the if gets an empty else, and a final return 0 is
        // added for the path that falls off the end.
        assertTrue(text, text.contains("static int count(int n) {\n        if (n < 0)\n            return 0;\n        else {\n        }\n"
            + "        calls = calls + n;\n        return 0;\n    }"));
        CompiledProgram.assertSameResults(source, text, "P", "f", -3, 3);
    }

    @Test
    public void defaultInTheMiddleRunsOnlyWhenNoCaseMatches() throws Exception {
        // No group falls through, so the default group is the last else; the case with no
        // statements at the end still keeps its value from the default group.
        final String source = "class P {\n"
            + "    static int f(int x, int y) {\n"
            + "        switch (x) {\n"
            + "            case 1: return y;\n"
            + "            default: y = y * 2; break;\n"
            + "            case 2: case 3: y = y + 5; break;\n"
            + "            case 4:\n"
            + "        }\n"
            + "        switch (y) { default: y = y - 1; }\n"
            + "        return y;\n"
            + "    }\n"
            + "}\n";
        final String text = SwitchDeclarationsFillProcessorTest.process(new SwitchTransformationProcessor(), source,
            ProcessingStatus.IF_TRANSFORMED, ProcessingStatus.SWITCH_TRANSFORMED);
        // No break is left, since each group ends in a break or return and no labeled break is
        // needed.
        assertFalse(text, text.contains("break"));
        // Cases 2 and 3 share one group, so they become a single test joined by ||, nested in the
        // else of the case 1 test.
        assertTrue(text, text.contains("        else\n            if ((x == 2) || (x == 3)) {\n"));
        // The bounds cover x from 1 to 4 and values that match no case, so both the default path
        // and the empty case 4 are run.
        CompiledProgram.assertSameResults(source, text, "P", "f", -1, 6);
    }
}
