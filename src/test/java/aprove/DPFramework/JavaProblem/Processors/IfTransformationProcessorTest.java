package aprove.DPFramework.JavaProblem.Processors;

import static org.junit.Assert.assertFalse;

import aprove.CompiledProgram;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JIfStatement;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaProgram;
import aprove.InputModules.Programs.java.JavaReader;

import java.io.StringReader;

import org.junit.Test;

/**
 * The if transformation on programs whose loops are already while loops: the printed program, run
 * by the JVM, gives the same results as the original, and the ifs of the original methods are gone.
 */
public class IfTransformationProcessorTest {

    /**
     * @return the program after the if transformation, as Java text
     */
    private static String transform(final String program, final String startTerm) throws Exception {
        final JavaProblem problem = new JavaProblem(JavaReader.readProgram(new StringReader(program), "P.java"), true,
            ProcessingStatus.LOOPS_TRANSFORMED, null, null);
        problem.setStartterm(JavaReader.readStartTerm(problem.getProgram(), startTerm));
        final JavaProgram transformed = RenamingClassConstantProcessorsTest.run(new IfTransformationProcessor(), problem,
            ProcessingStatus.IF_TRANSFORMED);
        for (final JConcreteMethod method : transformed.getAllConcreteMethods()) {
            if (method.getIdentifier().equals(startTerm.substring(0, startTerm.indexOf('(')))) {
                assertFalse(method.toString(), IfTransformationProcessorTest.hasIfWithBlock(method));
            }
        }
        return transformed.toString();
    }

    /**
     * @return whether an if holds a block: the moved ifs did, the dispatch on exit codes does not
     */
    private static boolean hasIfWithBlock(final JavaObject object) {
        if (object instanceof JIfStatement && object.toString().contains("{")) {
            return true;
        }
        for (final JavaObject child : object.getChildren()) {
            if (IfTransformationProcessorTest.hasIfWithBlock(child)) {
                return true;
            }
        }
        return false;
    }

    private static void assertSameResults(final String program, final String method) throws Exception {
        CompiledProgram.assertSameResults(program, IfTransformationProcessorTest.transform(program, method + "(n, m)"), "P", method, -4, 19);
    }

    /**
     * Ifs in a loop body change variables (one a variable that only the if reads again), one returns
     * and one breaks the loop; a last one gives a variable with no value before it one on both
     * branches, and reads it after that.
     */
    @Test
    public void ifsInALoopMoveIntoMethods() throws Exception {
        IfTransformationProcessorTest.assertSameResults("public class P {\n"
            + "    public static int count(int n, int m) {\n"
            + "        int s = 0;\n"
            + "        int i = 0;\n"
            + "        int r;\n"
            + "        int t = 0;\n"
            + "        while (i < n) {\n"
            + "            if (t < m) { t = t + 2; }\n"
            + "            if (i % 3 == 0) { s = s + i; i = i + 2; } else { i = i + 1; }\n"
            + "            if (s > m) { return s; }\n"
            + "            if (i == m) { break; }\n"
            + "            s = s + 1;\n"
            + "        }\n"
            + "        if (s > 10) { r = s; r = r + m; } else r = 10;\n"
            + "        return r + i * 100 + t * 10000;\n"
            + "    }\n"
            + "}\n", "count");
    }

    /**
     * One if leaves by a break, a labeled break, a continue and a return, and ends normally too: the
     * COND method's exit codes reach the right place at the call site, also out of a switch.
     */
    @Test
    public void exitCodesAreDispatched() throws Exception {
        IfTransformationProcessorTest.assertSameResults("public class P {\n"
            + "    public static int exits(int n, int m) {\n"
            + "        int s = 0;\n"
            + "        int i = 0;\n"
            + "        outer: while (i < 30) {\n"
            + "            i = i + 1;\n"
            + "            while (s < 100) {\n"
            + "                s = s + 2;\n"
            + "                if (s % 7 == n % 7) { s = s + 1; break; }\n"
            + "                else if (s % 11 == m) { break outer; }\n"
            + "                else if (s % 5 == 0) { s = s + 3; continue; }\n"
            + "                else if (s > 40 + n) { return s * 1000 + i; }\n"
            + "                else { s = s + i; }\n"
            + "                switch (s % 4) {\n"
            + "                case 0: if (m > 3) { break; } s = s + m; break;\n"
            + "                default: if (m < 0) { continue outer; } s = s - 1;\n"
            + "                }\n"
            + "            }\n"
            + "        }\n"
            + "        return s * 100 + i;\n"
            + "    }\n"
            + "}\n", "exits");
    }
}
