package aprove.DPFramework.JavaProblem.Processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JIfStatement;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.InputModules.Programs.java.JavaReader;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The if transformation on programs whose loops are already while loops: the printed program, run
 * by the JVM, gives the same results as the original, and the ifs of the original methods are gone.
 */
public class IfTransformationProcessorTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * @return the program after the if transformation, as Java text
     */
    private static String transform(final String program, final String startTerm) throws Exception {
        final JavaProblem problem = new JavaProblem(JavaReader.readProgram(new StringReader(program), "P.java"), true,
            ProcessingStatus.LOOPS_TRANSFORMED, null, null);
        problem.setStartterm(JavaReader.readStartTerm(problem.getProgram(), startTerm));
        final Result result = new IfTransformationProcessor().process(problem, null, null, null);
        assertTrue(result.isProved());
        final JavaProblem transformed = (JavaProblem) result.getObligations().get(0);
        assertEquals(ProcessingStatus.IF_TRANSFORMED, transformed.getStatus());
        for (final JConcreteMethod method : transformed.getProgram().getAllConcreteMethods()) {
            if (method.getIdentifier().equals(startTerm.substring(0, startTerm.indexOf('(')))) {
                assertFalse(method.toString(), IfTransformationProcessorTest.hasIfWithBlock(method));
            }
        }
        return transformed.getProgram().toString();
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

    /**
     * Compiles the class P with javac and calls its method with each pair of arguments.
     *
     * @return the results, separated by spaces
     */
    private String run(final String program, final String method, final int[][] inputs) throws Exception {
        final File directory = this.folder.newFolder();
        final File source = new File(directory, "P.java");
        Files.write(source.toPath(), program.getBytes(StandardCharsets.UTF_8));
        assertEquals(program, 0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", directory.getPath(), source.getPath()));
        final StringBuilder results = new StringBuilder();
        try (final URLClassLoader loader = new URLClassLoader(new URL[] {directory.toURI().toURL()})) {
            final Method called = loader.loadClass("P").getDeclaredMethod(method, int.class, int.class);
            for (final int[] input : inputs) {
                results.append(called.invoke(null, input[0], input[1])).append(' ');
            }
        }
        return results.toString();
    }

    private void assertSameResults(final String program, final String method) throws Exception {
        final String transformed = IfTransformationProcessorTest.transform(program, method + "(n, m)");
        final int[][] inputs = new int[40][];
        for (int i = 0; i < inputs.length; i++) {
            inputs[i] = new int[] {i * 7 % 23 - 3, i * 5 % 17 - 4};
        }
        assertEquals(transformed, this.run(program, method, inputs), this.run(transformed, method, inputs));
    }

    /**
     * Ifs in a loop body change variables (one a variable that only the if reads again), one returns
     * and one breaks the loop; a last one gives a variable with no value before it one on both
     * branches, and reads it after that.
     */
    @Test
    public void ifsInALoopMoveIntoMethods() throws Exception {
        this.assertSameResults("public class P {\n"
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
        this.assertSameResults("public class P {\n"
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
