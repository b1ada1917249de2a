/*
 * Runs .java inputs through the processors of Main.processors into QDP problems and checks their
 * pairs P and rules R by putting in numbers and rewriting with R. qdps reads a program and a start
 * term and drives the chain; evaluate puts one value in for every variable and normalizes with the
 * problem's R; roots collects the root symbols of left sides. Each test reads its own file, and
 * the tests share only the path constant.
 */
package aprove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aprove.DPFramework.BasicObligation;
import aprove.DPFramework.BasicStructures.FunctionApplication;
import aprove.DPFramework.BasicStructures.FunctionSymbol;
import aprove.DPFramework.BasicStructures.Rule;
import aprove.DPFramework.BasicStructures.Term;
import aprove.DPFramework.DPProblem.QDPProblem;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Processors.JavaProcessor;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaToDP.Utility.PredefinedFunctionsManagerNegPos;
import aprove.Framework.Java.JavaToDP.Utility.PredefinedFunctionsManagerNegPosTest;
import aprove.InputModules.Programs.java.JavaReader;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * The jobs of the translation to QDP problems, each from a .java file through the whole chain of
 * aprove.Main: the problems' pairs and rules are checked by rewriting with their R.
 */
public class JavaToQDPTest {

    /**
     * The path is relative to the working directory the tests run in.
     */
    private static final String INPUTS = "src/test/resources/inputs/";

    /**
     * @return the QDP problems the chain makes of the file and start term
     */
    private static List<QDPProblem> qdps(final String file, final String startTerm) throws Exception {
        final JavaProgram program;
        try (final Reader reader = new FileReader(JavaToQDPTest.INPUTS + file)) {
            program = JavaReader.readProgram(reader, file);
        }
        // The chain starts from a single JavaProblem in the INITIAL status.
        List<BasicObligation> obligations = Collections.<BasicObligation>singletonList(
            new JavaProblem(program, true, ProcessingStatus.INITIAL, JavaReader.readStartTerm(program, startTerm), null));
        // A processor runs only while exactly one obligation is left and it accepts it; an
        // unproved result keeps the obligations as they were, and once they split into several or
        // none, later processors are skipped.
        for (final JavaProcessor processor : Main.processors()) {
            if (obligations.size() == 1 && processor.isApplicable(obligations.get(0))) {
                final Result result = processor.process(obligations.get(0), null, null, null);
                obligations = result.isProved() ? result.getObligations() : obligations;
            }
        }
        final List<QDPProblem> qdps = new ArrayList<QDPProblem>();
        // The cast requires every remaining obligation to be a QDPProblem; any other kind fails
        // the test with a ClassCastException.
        for (final BasicObligation obligation : obligations) {
            qdps.add((QDPProblem) obligation);
        }
        return qdps;
    }

    /**
     * @return the R-normal form of the term with each variable replaced by the value
     */
    private static Term evaluate(final Term term, final QDPProblem qdp, final Term value) {
        // The get override returns the value for any key, so substitute puts the same term in for
        // every variable; no entries are ever put into the map.
        final Map<Term, Term> values = new HashMap<Term, Term>() {
            @Override
            public Term get(final Object variable) {
                return value;
            }
        };
        return PredefinedFunctionsManagerNegPosTest.normalize(PredefinedFunctionsManagerNegPosTest.substitute(term, values), qdp.getR());
    }

    /**
     * Names of the left-hand root symbols; duplicates collapse, so the set says which symbols
     * occur, not how often.
     */
    private static Set<String> roots(final Set<Rule> rules) {
        final Set<String> roots = new HashSet<String>();
        for (final Rule rule : rules) {
            roots.add(rule.getLeft().getRootSymbol().getName());
        }
        return roots;
    }

    @Test
    public void decreasingLoopGivesOnePairThatDecreasesItsArgument() throws Exception {
        final List<QDPProblem> qdps = JavaToQDPTest.qdps("CountDown.java", "count(x)");
        assertEquals(1, qdps.size());
        // The loop condition is a comparison, so R must define gt.
        assertTrue(JavaToQDPTest.roots(qdps.get(0).getR()).contains("gt"));
        int decreasing = 0;
        for (final Rule pair : qdps.get(0).getP()) {
            // EXPR(pos(s(x))) -> WHILE(x - 1): with x = 4, i.e. the argument 5, the right side gets 4
            if (pair.getLeft().getRootSymbol().getName().startsWith("EXPR")) {
                assertEquals("pos(s(x))", pair.getLeft().getArgument(0).toString());
                // Only argument 0 of numberToTerm(4) is taken for x, because the left side
                // pos(s(x)) already supplies the outer symbols.
                final Term four = ((FunctionApplication) PredefinedFunctionsManagerNegPos.numberToTerm(4)).getArgument(0);
                final FunctionApplication right = (FunctionApplication) JavaToQDPTest.evaluate(pair.getRight(), qdps.get(0), four);
                // The first argument of the right side, in normal form, must be the number 4; the
                // pair is printed if it is not.
                assertEquals(pair.toString(), Integer.valueOf(4), PredefinedFunctionsManagerNegPosTest.value(right.getArgument(0)));
                decreasing++;
            }
        }
        assertEquals(1, decreasing);
    }

    @Test
    public void sumAndProductInALoopAreDefinedInR() throws Exception {
        final List<QDPProblem> qdps = JavaToQDPTest.qdps("PlusTimes.java", "grow(i, j)");
        assertEquals(1, qdps.size());
        final FunctionSymbol plus = FunctionSymbol.create("plus", 2);
        final FunctionSymbol mult = FunctionSymbol.create("mult", 2);
        assertTrue(qdps.get(0).getP().toString().contains("plus(i, j)"));
        // R must compute 2 + 3 as 5 and -4 * 2 as -8, so negative numbers are covered as well.
        assertTrue(qdps.get(0).getP().toString().contains("mult(i, pos(s(s(0))))"));
        assertEquals(PredefinedFunctionsManagerNegPos.numberToTerm(5), PredefinedFunctionsManagerNegPosTest.normalize(
            Term.createFunctionApplication(plus, new Term[] {PredefinedFunctionsManagerNegPos.numberToTerm(2),
                PredefinedFunctionsManagerNegPos.numberToTerm(3)}), qdps.get(0).getR()));
        assertEquals(PredefinedFunctionsManagerNegPos.numberToTerm(-8), PredefinedFunctionsManagerNegPosTest.normalize(
            Term.createFunctionApplication(mult, new Term[] {PredefinedFunctionsManagerNegPos.numberToTerm(-4),
                PredefinedFunctionsManagerNegPos.numberToTerm(2)}), qdps.get(0).getR()));
    }

    @Test
    public void calledMethodOfTheConditionHasItsRulesInR() throws Exception {
        final List<QDPProblem> qdps = JavaToQDPTest.qdps("CallInCondition.java", "loop(x)");
        assertEquals(1, qdps.size());
        int calls = 0;
        for (final Rule pair : qdps.get(0).getP()) {
            // Every pair's left-hand root symbol starts with an upper-case letter.
            assertTrue(pair.toString(), Character.isUpperCase(pair.getLeft().getRootSymbol().getName().charAt(0)));
            final FunctionApplication right = (FunctionApplication) pair.getRight();
            for (int i = 0; i < right.getRootSymbol().getArity(); i++) {
                // the call half(x) stands as the R symbol of the callee's return; with x = 7 R gives 3
                final Term argument = right.getArgument(i);
                // Unlike the loop tests, evaluate here gets the whole numberToTerm(7), so the
                // variables stand for complete numbers.
                if (argument instanceof FunctionApplication && ((FunctionApplication) argument).getRootSymbol().getName().startsWith("return")) {
                    assertEquals(Integer.valueOf(3), PredefinedFunctionsManagerNegPosTest.value(
                        JavaToQDPTest.evaluate(argument, qdps.get(0), PredefinedFunctionsManagerNegPos.numberToTerm(7))));
                    calls++;
                }
            }
        }
        assertEquals(1, calls);
    }

    /**
     * The callee's assert can fail, and the rules of its true outcome keep the variable the return
     * after it reads, so R computes the call.
     */
    @Test
    public void calledMethodWithAnAssertHasItsRulesInR() throws Exception {
        final List<QDPProblem> qdps = JavaToQDPTest.qdps("AssertInCall.java", "loop(x)");
        assertEquals(1, qdps.size());
        int calls = 0;
        for (final Rule pair : qdps.get(0).getP()) {
            // EXPR(pos(s(x))) -> WHILE(assert(pos(s(x)))): with x = 6, i.e. the argument 7, R gives 6
            if (pair.getLeft().getRootSymbol().getName().startsWith("EXPR")) {
                // As before, only the inner argument of numberToTerm(6) is used, so the argument
                // that pos(s(x)) describes is 7.
                final Term six = ((FunctionApplication) PredefinedFunctionsManagerNegPos.numberToTerm(6)).getArgument(0);
                final FunctionApplication right = (FunctionApplication) JavaToQDPTest.evaluate(pair.getRight(), qdps.get(0), six);
                assertEquals(pair.toString(), Integer.valueOf(6), PredefinedFunctionsManagerNegPosTest.value(right.getArgument(0)));
                calls++;
            }
        }
        assertEquals(1, calls);
    }

    @Test
    public void programWithoutLoopOrRecursionGivesNoProblem() throws Exception {
        // The file gives no QDP problem, and Main's printed output ends by saying so.
        assertEquals(0, JavaToQDPTest.qdps("NoLoop.java", "sum(a, b)").size());
        final String out = Main.javaProblem(JavaToQDPTest.INPUTS + "NoLoop.java", "sum(a, b)", false);
        assertTrue(out, out.endsWith("result:\nno QDP problem\n"));
    }

    @Test
    public void eachSCCGivesItsOwnProblem() throws Exception {
        final List<QDPProblem> qdps = JavaToQDPTest.qdps("TwoLoops.java", "run(x, y)");
        assertEquals(2, qdps.size());
        // roots returns a new set each time, so retainAll changes nothing but this set; an empty
        // intersection means the two problems share no left-hand root symbol in P.
        final Set<String> first = JavaToQDPTest.roots(qdps.get(0).getP());
        first.retainAll(JavaToQDPTest.roots(qdps.get(1).getP()));
        assertEquals(Collections.emptySet(), first);
    }
}
