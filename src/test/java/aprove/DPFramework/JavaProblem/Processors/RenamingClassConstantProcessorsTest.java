/*
 * Runs VariableRenamingProcessor, ToOneClassTransformationProcessor and
 * ConstantEliminationProcessor on small programs parsed from strings, each problem starting at the
 * status its processor expects, and checks the printed result as exact text or as fragments. The
 * shared helper run checks applicability, a proved result, the next status, the kept start term, a
 * non-empty proof and that every name use links to a symbol table entry of that name, then returns
 * the new program; SwitchDeclarationsFillProcessorTest also calls it. The variables helper lists
 * parameter and local names so that renaming can be compared as one list, and the last test resets
 * DummyFactory before asking it for identifiers.
 */
package aprove.DPFramework.JavaProblem.Processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaObjects.Visitors.DefaultVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaTransformation.Utility.DummyFactory;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.PLAIN_Util;
import aprove.InputModules.Programs.java.JavaReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The first three processors of the Java chain, each run on a problem as the chain runs it, and the
 * rules of status, applicability and fresh names they rest on.
 */
public class RenamingClassConstantProcessorsTest {

    /**
     * The problem has no start term; a test that needs one sets it afterwards, as
     * toOneClassKeepsTheNameOfTheStartMethod does.
     */
    private static JavaProblem problem(final String source, final ProcessingStatus status) throws Exception {
        return new JavaProblem(JavaReader.readProgram(new StringReader(source), "Test.java"), true, status, null, null);
    }

    /**
     * @return the program of the problem that the processor made, after checking that it made one
     *         with the status, kept the start term, and linked every use to an entry of its name
     */
    static JavaProgram run(final JavaProcessor processor, final JavaProblem problem, final ProcessingStatus status) throws Exception {
        // Precondition: the processor must accept the problem at its given status before process
        // is called.
        assertTrue(processor.isApplicable(problem));
        final Result result = processor.process(problem, null, null, null);
        assertTrue(result.isProved());
        // Only the first obligation is inspected, and it must be a JavaProblem.
        final JavaProblem next = (JavaProblem) result.getObligations().get(0);
        assertEquals(status, next.getStatus());
        // Going through String.valueOf makes a null start term on both sides compare as "null"
        // equals "null", so problems built without one pass.
        assertEquals(String.valueOf(problem.getStartterm()), String.valueOf(next.getStartterm()));
        assertTrue(result.getProof().export(new PLAIN_Util()).length() > 0);
        // The check runs on the produced program, not on the input.
        RenamingClassConstantProcessorsTest.assertUsesFollowDeclarations(next.getProgram());
        return next.getProgram();
    }

    /**
     * @return the declared identifiers of every parameter and local variable, in program order
     */
    private static List<String> variables(final JavaProgram program) {
        // Parameters come first, method by method, and then locals in visiting order: in
        // variableRenamingMakesEveryVariableNameUnique that gives n and n_0 from f and g, then s,
        // x_0 and s_0.
        final List<String> names = new ArrayList<String>();
        for (final JConcreteMethod method : program.getAllConcreteMethods()) {
            for (final VariableInfo parameter : method.getParameters()) {
                names.add(parameter.getIdentifier());
            }
        }
        // The list is final so the anonymous visitor can add to it; startVisiting walks the whole
        // program.
        new DefaultVisitor(program) {
            @Override
            public void inLocalVariableDeclaration(final JLocalVariableDeclaration object) {
                for (final VariableInfo info : object.getVariableInfos()) {
                    names.add(info.getIdentifier());
                }
            }
        }.startVisiting();
        return names;
    }

    /**
     * Checks that every name, assignment and call is linked to an entry of the name it has.
     */
    static void assertUsesFollowDeclarations(final JavaProgram program) {
        new DefaultVisitor(program) {
            @Override
            protected void defaultIn(final JavaObject object) {
                // Objects that are none of these three kinds give a null name and are skipped.
                final Name name = object instanceof JNameExpression ? ((JNameExpression) object).getName()
                    : object instanceof JAssignmentExpression ? ((JAssignmentExpression) object).getName()
                    : object instanceof JMethodInvocationExpression ? ((JMethodInvocationExpression) object).getName() : null;
                if (name != null) {
                    // The entry must exist and carry exactly the printed name, so a rename that
                    // misses any use fails here with that name as the message.
                    final JSymboltableEntry entry = this.javaProgram.getSymboltableEntry((UsesVariable) object);
                    assertNotNull(name.toString(), entry);
                    assertEquals(name.toString(), entry.getIdentifier());
                }
            }
        }.startVisiting();
    }

    @Test
    public void variableRenamingMakesEveryVariableNameUnique() throws Exception {
        // The field x and the local x in f's loop share a name, and f and g each declare n and s.
        final JavaProblem problem = RenamingClassConstantProcessorsTest.problem("class A { static int x;"
            + " static int f(int n) { int s = 0; while (n > 0) { int x = n; s = s + x; n--; } return s; }"
            + " static int g(int n) { int s = f(n); x = s; return s + x; } }", ProcessingStatus.INITIAL);
        final String before = problem.getProgram().toString();
        final JavaProgram program = RenamingClassConstantProcessorsTest.run(new VariableRenamingProcessor(), problem,
            ProcessingStatus.VARIABLES_RENAMED);
        final List<String> names = RenamingClassConstantProcessorsTest.variables(program);
        // The first declaration of a name keeps it and later ones get _0: g's n and s become n_0
        // and s_0, and the local x becomes x_0 while the field keeps x, as the expected text of g
        // shows.
        assertEquals("[n, n_0, s, x_0, s_0]", names.toString());
        assertTrue(program.toString(), program.toString().contains("s_0 = f(n_0);\n        x = s_0;\n        return s_0 + x;"));
        // The printed program of the given problem is the same after processing.
        assertEquals(before, problem.getProgram().toString());
    }

    @Test
    public void toOneClassMergesClassesAndKeepsTheFirstMethodOfAName() throws Exception {
        // A and B both declare a field c and a method run; B calls A.run qualified and its own run
        // unqualified.
        final JavaProblem problem = RenamingClassConstantProcessorsTest.problem("class A { static int c;"
            + " static int run(int n) { return B.run(n) + B.c; } }"
            + " class B { static int c; static int run(int m) { c = m; return A.run(m - 1) + run(0); } }",
            ProcessingStatus.VARIABLES_RENAMED);
        final JavaProgram program = RenamingClassConstantProcessorsTest.run(new ToOneClassTransformationProcessor(), problem,
            ProcessingStatus.TRANSFORMED_TO_ONE_CLASS);
        // A keeps its members' names and B's become c_0 and run_0; the qualified uses B.run, B.c
        // and A.run lose their class, and the merged class is named A.
        assertEquals("class A {\n    static int c;\n    static int c_0;\n\n"
            + "    static int run(int n) {\n        return run_0(n) + c_0;\n    }\n\n"
            + "    static int run_0(int m) {\n        c_0 = m;\n        return run(m - 1) + run_0(0);\n    }\n}\n", program.toString());
        // Only one class is left in the first compilation unit.
        assertEquals(1, program.getSyntax().getCompilationUnits().get(0).getClasses().size());
    }

    /**
     * The method the start term calls keeps its name, though an earlier method has it.
     */
    @Test
    public void toOneClassKeepsTheNameOfTheStartMethod() throws Exception {
        final JavaProblem problem = RenamingClassConstantProcessorsTest.problem("class A {"
            + " static int f(int x) { return x; } static int f(int y, int z) { return f(y) + z; } }",
            ProcessingStatus.VARIABLES_RENAMED);
        // The start term f(a, b) picks the two-parameter f, which comes second.
        problem.setStartterm(JavaReader.readStartTerm(problem.getProgram(), "f(a, b)"));
        final JavaProgram program = RenamingClassConstantProcessorsTest.run(new ToOneClassTransformationProcessor(), problem,
            ProcessingStatus.TRANSFORMED_TO_ONE_CLASS);
        // The earlier f gives way and becomes f_0, and the call f(y) follows it.
        assertTrue(program.toString(), program.toString().contains("static int f_0(int x) {"));
        assertTrue(program.toString(), program.toString().contains("static int f(int y, int z) {\n        return f_0(y) + z;"));
    }

    @Test
    public void constantEliminationInlinesConstantsAndRemovesThem() throws Exception {
        // N is a literal, M is built from N, R is a call, v is not final, and N is used as a case
        // label.
        final JavaProblem problem = RenamingClassConstantProcessorsTest.problem("class A { static final int N = 4;"
            + " static final int M = N * 2; static final int R = f(1); static int v = M;"
            + " static int f(int x) { switch (x) { case N: return M + A.N; default: return x + R; } } }",
            ProcessingStatus.TRANSFORMED_TO_ONE_CLASS);
        final JavaProgram program = RenamingClassConstantProcessorsTest.run(new ConstantEliminationProcessor(), problem,
            ProcessingStatus.CONSTANTS_ELIMINATED);
        // N and M are gone and each use becomes its expression, M in parentheses where it is an
        // operand: M + A.N turns into (4 * 2) + 4 and case N into case 4. R, whose initializer is
        // a call, and the non-final v are still declared.
        assertEquals("class A {\n    static final int R = f(1);\n    static int v = 4 * 2;\n\n"
            + "    static int f(int x) {\n        switch (x) {\n            case 4:\n                return (4 * 2) + 4;\n"
            + "            default:\n                return x + R;\n        }\n    }\n}\n", program.toString());
    }

    /**
     * On a program with none of their constructs, the processors apply one after the other in
     * status order: each only advances the status of the problem it is given.
     */
    @Test
    public void processorsWithNothingToDoAdvanceTheStatusInOrder() throws Exception {
        // f has no locals, no second class and no constants, so no step finds anything to change.
        final JavaProblem problem = RenamingClassConstantProcessorsTest.problem(
            "class A { static int f(int x) { return x; } }", ProcessingStatus.INITIAL);
        final JavaProcessor[] chain = {new VariableRenamingProcessor(), new ToOneClassTransformationProcessor(),
            new ConstantEliminationProcessor()};
        final ProcessingStatus[] statuses = {ProcessingStatus.VARIABLES_RENAMED, ProcessingStatus.TRANSFORMED_TO_ONE_CLASS,
            ProcessingStatus.CONSTANTS_ELIMINATED};
        // For i = 0: at INITIAL the other two processors are not applicable, and renaming returns
        // an unproved result but moves this same problem to VARIABLES_RENAMED; the next round then
        // starts from that status.
        for (int i = 0; i < chain.length; i++) {
            for (int j = i + 1; j < chain.length; j++) {
                assertFalse(chain[j].isApplicable(problem));
            }
            assertFalse(chain[i].process(problem, null, null, null).isProved());
            assertEquals(statuses[i], problem.getStatus());
            assertTrue(chain[i].isApplicable(problem));
        }
    }

    /**
     * A new name is none that the program declares, even when nothing reads it.
     */
    @Test
    public void newNamesAvoidEveryDeclaredName() throws Exception {
        // f declares x_0 itself and g's local x clashes with f's parameter x, so g's x cannot
        // become x_0.
        final JavaProblem problem = RenamingClassConstantProcessorsTest.problem("class A {"
            + " static int f(int x) { int x_0 = 1; return x; } static int g(int y) { int x = y; return x; } }",
            ProcessingStatus.INITIAL);
        final JavaProgram program = RenamingClassConstantProcessorsTest.run(new VariableRenamingProcessor(), problem,
            ProcessingStatus.VARIABLES_RENAMED);
        final List<String> names = RenamingClassConstantProcessorsTest.variables(program);
        // The list holds parameters x and y, then f's x_0, then g's x renamed to x__0; the set
        // check confirms there are no duplicates.
        assertEquals("[x, y, x_0, x__0]", names.toString());
        assertEquals(names.size(), new HashSet<String>(names).size());
    }

    /**
     * A prefix that begins with the base of an earlier one gets a base of its own.
     */
    @Test
    public void aPrefixBeginningWithAnEarlierBaseGetsABaseOfItsOwn() {
        // Resetting first means that identifiers requested by other tests do not affect the
        // expected values.
        DummyFactory.reset();
        assertEquals("a0", DummyFactory.getNewIdentifier("a"));
        assertEquals("ab0", DummyFactory.getNewIdentifier("ab"));
        // The expected values show the rule: ab gets plain ab0, but a1, which is a followed by a
        // digit, gets a1_0.
        assertEquals("a1_0", DummyFactory.getNewIdentifier("a1"));
    }
}
