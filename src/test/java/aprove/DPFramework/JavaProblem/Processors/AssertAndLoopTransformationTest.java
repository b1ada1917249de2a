/*
 * Each test reads a small class A into a JavaProblem at the status the processor under test
 * expects. It runs that processor through the run helper of RenamingClassConstantProcessorsTest,
 * along with the status expected after it, and compares the printed program with exact text.
 * Inputs with nothing to rewrite check that process gives no proof and moves the status of the
 * problem it was given.
 */
package aprove.DPFramework.JavaProblem.Processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.Framework.Java.JavaObjects.JDoStatement;
import aprove.Framework.Java.JavaObjects.JForStatement;
import aprove.Framework.Java.JavaObjects.JLoopStatement;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.Utility.Label;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.Utility.LoopStatementInfo;
import aprove.Framework.Java.JavaTransformation.Utility.LoopTransformationMode;
import aprove.InputModules.Programs.java.JavaFrontEndTest;
import aprove.InputModules.Programs.java.JavaReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The assert and loop transformations, each through its processor on a problem at the status
 * the processor before it sets, then the loop facts the loop transformation rests on.
 */
public class AssertAndLoopTransformationTest {

    /**
     * useAssertions chooses between keeping and dropping asserts; status is the stage that
     * isApplicable checks, as the last step of the first test shows.
     */
    private static JavaProblem problem(final String source, final boolean useAssertions, final ProcessingStatus status) throws Exception {
        final JavaProgram program = JavaReader.readProgram(new StringReader(source), "A.java");
        return new JavaProblem(program, useAssertions, status, JavaReader.readStartTerm(program, "f(x)"), null);
    }

    @Test
    public void assertsLoseTheirMessageWithAssertionsOnAndGoWithAssertionsOff() throws Exception {
        // Two asserts carry messages, an expression and a string; one is the unbraced body of an
        // if; the last has no message.
        final String source = "class A { static int f(int x) { assert x > 0 : x + 1; if (x > 5) assert x < 9 : \"big\"; "
            + "assert x != 3; return x; } }";
        final AssertTransformationProcessor processor = new AssertTransformationProcessor();
        final JavaProblem on = AssertAndLoopTransformationTest.problem(source, true, ProcessingStatus.CONSTANTS_ELIMINATED);
        final JavaProgram kept = RenamingClassConstantProcessorsTest.run(processor, on,
            ProcessingStatus.ASSERT_TRANSFORMED);
        // With assertions on, every assert stays and only its message goes, so x + 1 is no longer
        // evaluated.
        assertEquals("class A {\n\n    static int f(int x) {\n        assert x > 0;\n        if (x > 5)\n            assert x < 9;\n"
            + "        assert x != 3;\n        return x;\n    }\n}\n", kept.toString());
        // The problem handed to the processor still prints the original message, so the rewrite
        // must happen on a copy.
        assertTrue(on.getProgram().toString().contains("assert x > 0 : x + 1;"));
        final JavaProblem off = AssertAndLoopTransformationTest.problem(source, false, ProcessingStatus.CONSTANTS_ELIMINATED);
        final JavaProgram removed = RenamingClassConstantProcessorsTest.run(processor, off,
            ProcessingStatus.ASSERT_TRANSFORMED);
        // With assertions off every assert is dropped; the one that was the if's body leaves an
        // empty block, so the if and its condition remain.
        assertEquals("class A {\n\n    static int f(int x) {\n        if (x > 5) {\n        }\n        return x;\n    }\n}\n",
            removed.toString());
        // nothing to change: the input's status is advanced, and no new problem is made
        final JavaProblem plain = AssertAndLoopTransformationTest.problem("class A { static int f(int x) { assert x > 0; return x; } }",
            true, ProcessingStatus.CONSTANTS_ELIMINATED);
        // plain's only assert has no message, so nothing is rewritten and the result is no proof.
        assertFalse(processor.process(plain, null, null, null).isProved());
        assertEquals(ProcessingStatus.ASSERT_TRANSFORMED, plain.getStatus());
        // At TRANSFORMED_TO_ONE_CLASS, not the status this processor expects, isApplicable is
        // false.
        assertFalse(processor.isApplicable(AssertAndLoopTransformationTest.problem(source, true, ProcessingStatus.TRANSFORMED_TO_ONE_CLASS)));
    }

    @Test
    public void forAndDoLoopsBecomeWhileLoops() throws Exception {
        final LoopTransformationProcessor processor = new LoopTransformationProcessor();
        final JavaProblem problem = AssertAndLoopTransformationTest.problem("class A { static int f(int x) { int s = 0; "
            + "for (int i = 0; i < x; i++) { if (i == 2) continue; s = s + i; } "
            + "outer: for (int a = 0; a < x; a = a + 2) { for (int b = a; b < x; b++) { if (a * b > 9) break outer; s++; } } "
            + "do { x--; if (x == 7) continue; s = s - 1; } while (x > 0); return s; } }", true, ProcessingStatus.ASSERT_TRANSFORMED);
        final JavaProgram program = RenamingClassConstantProcessorsTest.run(processor, problem,
            ProcessingStatus.LOOPS_TRANSFORMED);
        // Each for becomes a block holding its initializer and then a while whose body ends in the
        // update. The continue in the first body becomes break next0 out of a block labeled next0
        // around the old body, so i++ still runs after it. Label outer moves onto the while,
        // keeping break outer's target; the inner for has no continue and gets no label. The do
        // becomes a while guarded by first0, true before and cleared first in the body, so the
        // body runs once before x > 0 is tested.
        assertEquals("class A {\n\n    static int f(int x) {\n        int s = 0;\n"
            + "        {\n            int i = 0;\n            while (i < x) {\n"
            + "                next0: {\n                    if (i == 2)\n                        break next0;\n"
            + "                    s = s + i;\n                }\n                i++;\n            }\n        }\n"
            + "        {\n            int a = 0;\n            outer: while (a < x) {\n"
            + "                {\n                    int b = a;\n                    while (b < x) {\n"
            + "                        if ((a * b) > 9)\n                            break outer;\n"
            + "                        s++;\n                        b++;\n                    }\n                }\n"
            + "                a = a + 2;\n            }\n        }\n"
            + "        {\n            boolean first0 = true;\n            while (first0 || (x > 0)) {\n"
            + "                first0 = false;\n                x--;\n                if (x == 7)\n                    continue;\n"
            + "                s = s - 1;\n            }\n        }\n        return s;\n    }\n}\n", program.toString());
        assertTrue(JavaFrontEndTest.find(program, JForStatement.class).isEmpty());
        assertTrue(JavaFrontEndTest.find(program, JDoStatement.class).isEmpty());
        // the declarations, the flag's too, are seen in the namespaces of their blocks, where their uses are
        for (final JNameExpression flag : JavaFrontEndTest.find(program, JNameExpression.class)) {
            // For each name use, the entry the program records must equal the one found by looking
            // its text up in the table of its scope, for i, a, b and first0 alike.
            assertEquals(program.getSymboltableEntry(flag), program.getSymboltable(flag).lookupVariable(flag.toString()));
        }
        final JavaProblem whileOnly = AssertAndLoopTransformationTest.problem("class A { static int f(int x) { while (x > 0) x--; return x; } }",
            true, ProcessingStatus.ASSERT_TRANSFORMED);
        // A while loop needs no rewrite: the result is no proof, and the problem's own status
        // moves to LOOPS_TRANSFORMED.
        assertFalse(processor.process(whileOnly, null, null, null).isProved());
        assertEquals(ProcessingStatus.LOOPS_TRANSFORMED, whileOnly.getStatus());
    }

    @Test
    public void noUnreachableUpdateAndNoFlagForDoWhileTrue() throws Exception {
        // javac refuses a statement after a body that cannot complete normally, and a method that may end after while (f || true)
        final JavaProblem problem = AssertAndLoopTransformationTest.problem("class A { static int f(int x) { "
            + "for (int i = 0; i < x; i++) { if (i > 3) return i; else break; } do { x--; if (x < 0) return x; } while (true); } }",
            true, ProcessingStatus.ASSERT_TRANSFORMED);
        // Both branches of the for body leave the loop, so no i++ follows them and no label is
        // made; the do with condition true becomes a plain while (true) around the same body, with
        // no first0 flag.
        assertEquals("class A {\n\n    static int f(int x) {\n        {\n            int i = 0;\n            while (i < x) {\n"
            + "                if (i > 3)\n                    return i;\n                else\n                    break;\n            }\n        }\n"
            + "        while (true) {\n            x--;\n            if (x < 0)\n                return x;\n        }\n    }\n}\n",
            RenamingClassConstantProcessorsTest.run(new LoopTransformationProcessor(), problem,
                ProcessingStatus.LOOPS_TRANSFORMED).toString());
    }

    @Test
    public void loopInfoFindsTheContinuesOfALoopAndTheLabelsAroundAndInIt() throws Exception {
        // Block next0 encloses for outer, which holds for in, whose continue outer goes on to the
        // outer loop's next step.
        final JavaProblem problem = AssertAndLoopTransformationTest.problem("class A { static int f(int x) { next0: { "
            + "outer: for (int a = 0; a < x; a++) { in: for (int b = 0; b < x; b++) { if (b > a) continue outer; x--; } } } "
            + "return x; } }", true, ProcessingStatus.ASSERT_TRANSFORMED);
        final List<JLoopStatement> loops = JavaFrontEndTest.find(problem.getProgram(), JLoopStatement.class);
        // loops.get(0) is the outer for and loops.get(1) the inner one, as their labels below
        // show.
        final LoopStatementInfo outer = LoopStatementInfo.create(problem.getProgram(), loops.get(0), LoopTransformationMode.EveryLoop);
        final LoopStatementInfo inner = LoopStatementInfo.create(problem.getProgram(), loops.get(1), LoopTransformationMode.EveryLoop);
        assertTrue(outer.loopIsContinuedUnlabeled());
        assertFalse(inner.loopIsContinuedUnlabeled());
        // The outer loop's inner labels give its own label, then the inner loop's; the inner
        // loop's outer labels give the nearest first, outer and then next0.
        assertEquals(Arrays.asList(Label.create("outer"), Label.create("in")), new ArrayList<Label>(outer.getInnerLabels()));
        assertEquals(Arrays.asList(Label.create("outer"), Label.create("next0")), new ArrayList<Label>(inner.getAllOuterLabels()));
        // so the fresh label of the outer loop's continue differs from the labels around it
        final JavaProgram program = RenamingClassConstantProcessorsTest.run(new LoopTransformationProcessor(), problem,
            ProcessingStatus.LOOPS_TRANSFORMED);
        // next0 is taken by the enclosing block, so the fresh label expected is next_0, not next0
        // as in the earlier test.
        assertTrue(program.toString(), program.toString().contains("break next_0;"));
    }
}
