/*
 * Wraps the given members in public class A, builds a problem at DECLARATIONS_DISCONNECTED with
 * the given start term, runs ExpressionTransformationProcessor to EXPRESSIONS_TRANSFORMED and
 * searches the printed result for expected runs of statements. Every run of whitespace in the
 * result becomes one space, so expected text is written on one line regardless of the printer's
 * line breaks and indentation.
 */
package aprove.DPFramework.JavaProblem.Processors;

import static org.junit.Assert.assertTrue;

import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.Framework.Java.JavaProgram;
import aprove.InputModules.Programs.java.JavaReader;

import java.io.StringReader;

import org.junit.Test;

/**
 * The expression transformation through its processor: calls lifted into temporaries, increments
 * and compound assignments made plain, a loop's condition recomputed, and Java's order of evaluation.
 */
public class ExpressionTransformationProcessorTest {

    /**
     * @return the program after the processor has run on the class with these members
     */
    private static String transform(final String members, final String startTerm) throws Exception {
        final JavaProgram program = JavaReader.readProgram(new StringReader("public class A {\n" + members + "}\n"), "A.java");
        final JavaProblem problem = new JavaProblem(program, true, ProcessingStatus.DECLARATIONS_DISCONNECTED,
            JavaReader.readStartTerm(program, startTerm), null);
        return RenamingClassConstantProcessorsTest.run(new ExpressionTransformationProcessor(), problem,
            ProcessingStatus.EXPRESSIONS_TRANSFORMED).toString().replaceAll("\\s+", " ");
    }

    private static void assertHas(final String program, final String... lines) {
        // Fragments are joined with single spaces to match the collapsed program, so contains
        // needs them adjacent and in this order.
        final String part = String.join(" ", lines);
        assertTrue("no\n" + part + "\nin\n" + program, program.contains(part));
    }

    @Test
    public void callsIncrementsAndLoopConditions() throws Exception {
        final String program = ExpressionTransformationProcessorTest.transform(
            "static int g(int x) { return x + 1; }\n"
            + "static int f(int a, int b) { return a - b; }\n"
            + "static int count(int x, int y) {\n"
            + "  int i; i = 0; int r;\n"
            + "  r = f(g(x), g(y)) + i++;\n"
            + "  r += x;\n"
            + "  while (g(x) > 0) { x = x - 1; if (x > y) { continue; } }\n"
            + "  return f(r, i);\n"
            + "}\n", "count(x, y)");
        // Six temporaries, declared ahead of the method's own locals: three for the calls in r's
        // assignment, one for i's old value, one for the loop condition and one for the returned
        // call.
        ExpressionTransformationProcessorTest.assertHas(program, "int tmp0; int tmp1; int tmp2; int tmp3; int tmp4; int tmp5; int i;");
        // Inner calls run left to right before f; tmp3 keeps i before it grows, so r adds 0 when i
        // starts at 0; the loop condition is computed before the loop and again before continue
        // and at the body's end.
        ExpressionTransformationProcessorTest.assertHas(program,
            "tmp0 = g(x); tmp1 = g(y); tmp2 = f(tmp0, tmp1); tmp3 = i; i = i + 1; r = tmp2 + tmp3;", "r = r + x;",
            "tmp4 = g(x); while (tmp4 > 0) { x = x - 1; if (x > y) { tmp4 = g(x); continue; } tmp4 = g(x); }",
            "tmp5 = f(r, i); return tmp5;");
    }

    @Test
    public void evaluationOrderIsKept() throws Exception {
        final String program = ExpressionTransformationProcessorTest.transform(
            "static int c;\n"
            + "static int g(int x) { c = c + x; return c; }\n"
            + "static int count(int x) {\n"
            + "  int r;\n"
            // c is read before g changes it; x is a local that no call can change
            + "  r = c + g(x) * x;\n"
            // the right operand of && is evaluated only when the left one holds
            + "  if (x > 0 && g(x) > 1) { r = r + 1; } else { r = r - 1; }\n"
            + "  r = (x = r) + x;\n"
            + "  return r;\n"
            + "}\n", "count(x)");
        // tmp1 copies c before g(x) runs into tmp0, so the sum sees c's value before g changes it,
        // though tmp1 is numbered after tmp0; x is read in place.
        ExpressionTransformationProcessorTest.assertHas(program, "tmp1 = c; tmp0 = g(x); r = tmp1 + (tmp0 * x);");
        ExpressionTransformationProcessorTest.assertHas(program, "boolean tmp3; int r;");
        // tmp3 holds the left side of &&, and g(x) is called only inside if (tmp3), so the short
        // circuit is kept.
        ExpressionTransformationProcessorTest.assertHas(program,
            "tmp3 = x > 0; if (tmp3) { tmp2 = g(x); tmp3 = tmp2 > 1; } if (tmp3) {");
        // The assignment x = r is lifted first, so the right x reads r's value: r becomes twice r.
        ExpressionTransformationProcessorTest.assertHas(program, "x = r; r = x + x;");
    }
}
