/*
 * Checks the rewrite rules generated for Java's integer and boolean operations by running them.
 * Numbers are encoded as pos or neg around a stack of s on 0, and a small innermost rewriter in
 * the test applies the rules. The normal form is then decoded back to an int, or compared with the
 * term of a boolean literal. Each operation is tried on every pair of sample inputs, with Java's
 * own operators giving the expected results.
 */
package aprove.Framework.Java.JavaToDP.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import aprove.DPFramework.BasicStructures.FunctionApplication;
import aprove.DPFramework.BasicStructures.FunctionSymbol;
import aprove.DPFramework.BasicStructures.Rule;
import aprove.DPFramework.BasicStructures.Term;
import aprove.Framework.Java.JavaObjects.JArbitraryMultExpression;
import aprove.Framework.Java.JavaObjects.JArbitraryPlusMinusExpression;
import aprove.Framework.Java.JavaObjects.JDivExpression;
import aprove.Framework.Java.JavaObjects.JEqualExpression;
import aprove.Framework.Java.JavaObjects.JGreaterThanOrEqualExpression;
import aprove.Framework.Java.JavaObjects.JLessThanExpression;
import aprove.Framework.Java.JavaObjects.JModExpression;
import aprove.Framework.Java.JavaObjects.JNotEqualExpression;
import aprove.Framework.Java.JavaObjects.JOrExpression;
import aprove.Framework.Java.JavaObjects.JUnaryMinusExpression;
import aprove.Framework.Java.JavaObjects.JXorExpression;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * The predefined rules compute Java's values: each operation's rules, as the translator collects
 * them, rewrite the encoded operands innermost to the encoding of the result.
 */
public class PredefinedFunctionsManagerNegPosTest {

    /**
     * Negative, zero and positive values, odd and even, so each binary operation is checked on all
     * 36 ordered pairs.
     */
    private static final int[] INPUTS = {-7, -2, 0, 1, 3, 7};

    /**
     * R as the translator builds it for a term with the symbol: its rules, succ and pred.
     */
    private static Set<Rule> rules(final FunctionSymbol symbol) {
        // A LinkedHashSet keeps the generation order, which is the order normalize tries the rules
        // in, and drops any rule structurally equal to one already added.
        final Set<Rule> rules = new LinkedHashSet<Rule>(PredefinedFunctionsManagerNegPos.generateRules(symbol));
        rules.addAll(PredefinedFunctionsManagerNegPos.getSuccRules());
        rules.addAll(PredefinedFunctionsManagerNegPos.getPredRules());
        return rules;
    }

    /**
     * The innermost normal form of the term.
     */
    public static Term normalize(final Term term, final Set<Rule> rules) {
        if (!(term instanceof FunctionApplication)) {
            return term;
        }
        final FunctionApplication application = (FunctionApplication) term;
        final Term[] arguments = new Term[application.getRootSymbol().getArity()];
        for (int i = 0; i < arguments.length; i++) {
            // Arguments are normalized first, so a rule only ever sees operands in normal form;
            // this is what makes the strategy innermost.
            arguments[i] = normalize(application.getArgument(i), rules);
        }
        final Term reduct = Term.createFunctionApplication(application.getRootSymbol(), arguments);
        for (final Rule rule : rules) {
            final Map<Term, Term> substitution = new HashMap<Term, Term>();
            // The first rule whose left side matches wins; each match starts from an empty
            // substitution, so the bindings of a failed rule do not leak into the next one.
            if (match(rule.getLeft(), reduct, substitution)) {
                // The instantiated right side is normalized again, so rewriting goes on until no
                // rule applies at the root.
                return normalize(substitute(rule.getRight(), substitution), rules);
            }
        }
        return reduct;
    }

    private static boolean match(final Term pattern, final Term term, final Map<Term, Term> substitution) {
        if (!(pattern instanceof FunctionApplication)) {
            // A non-application in a pattern is a variable: its first occurrence binds it, and
            // every later occurrence must meet an equal term, so a left side with x twice only
            // matches equal operands.
            return substitution.computeIfAbsent(pattern, p -> term).equals(term);
        }
        if (!(term instanceof FunctionApplication)
            || !((FunctionApplication) term).getRootSymbol().equals(((FunctionApplication) pattern).getRootSymbol())) {
            return false;
        }
        for (int i = 0; i < ((FunctionApplication) pattern).getRootSymbol().getArity(); i++) {
            if (!match(((FunctionApplication) pattern).getArgument(i), ((FunctionApplication) term).getArgument(i), substitution)) {
                return false;
            }
        }
        return true;
    }

    public static Term substitute(final Term term, final Map<Term, Term> substitution) {
        if (!(term instanceof FunctionApplication)) {
            return substitution.get(term);
        }
        final FunctionApplication application = (FunctionApplication) term;
        final Term[] arguments = new Term[application.getRootSymbol().getArity()];
        for (int i = 0; i < arguments.length; i++) {
            arguments[i] = substitute(application.getArgument(i), substitution);
        }
        return Term.createFunctionApplication(application.getRootSymbol(), arguments);
    }

    /**
     * Rewrites symbol(a, b) and checks it gives the encoding of the expected value.
     */
    private static void assertComputes(final Class<?> expressionClass, final int index, final int a, final int b, final int expected) {
        // The index picks one of the symbols the class maps to; for JArbitraryPlusMinusExpression,
        // 0 is the sum and 1 the difference, as the expected values in the test show.
        final FunctionSymbol symbol = PredefinedFunctionsManagerNegPos.getFunctionSymbol(expressionClass)[index];
        final Term result = normalize(Term.createFunctionApplication(symbol, new Term[] {
            PredefinedFunctionsManagerNegPos.numberToTerm(a), PredefinedFunctionsManagerNegPos.numberToTerm(b)}), rules(symbol));
        // The message includes the normal form, so a failure shows the term the rules stopped at.
        assertEquals(symbol + "(" + a + ", " + b + ") gave " + result, Integer.valueOf(expected), value(result));
    }

    /**
     * @return the number that pos(s^n(0)) or neg(s^n(0)) encodes (so neg(0) is 0), else null
     */
    public static Integer value(final Term term) {
        // Only a unary root can be a sign symbol; anything else is not a number.
        if (!(term instanceof FunctionApplication) || ((FunctionApplication) term).getRootSymbol().getArity() != 1) {
            return null;
        }
        final String sign = ((FunctionApplication) term).getRootSymbol().getName();
        int n = 0;
        Term magnitude = ((FunctionApplication) term).getArgument(0);
        // Counts and peels the s symbols, so pos(s(s(0))) gives n = 2.
        while (magnitude instanceof FunctionApplication && ((FunctionApplication) magnitude).getRootSymbol().getName().equals("s")) {
            magnitude = ((FunctionApplication) magnitude).getArgument(0);
            n++;
        }
        // A term counts as a number only when the peeled core prints as 0 and the sign is pos or
        // neg; neg(s(s(0))) gives -2.
        return magnitude.toString().equals("0") && sign.matches("pos|neg") ? (sign.equals("pos") ? n : -n) : null;
    }

    private static void assertComputes(final Class<?> expressionClass, final Term a, final Term b, final boolean expected) {
        final FunctionSymbol symbol = PredefinedFunctionsManagerNegPos.getFunctionSymbol(expressionClass)[0];
        // A boolean result must reach exactly the term of the expected literal, not just some term
        // that evaluates to it.
        assertEquals(symbol + "(" + a + ", " + b + ")", PredefinedFunctionsManagerNegPos.getTerm(
            aprove.Framework.Java.Literals.LiteralFactory.booleanLiteral(expected)),
            normalize(Term.createFunctionApplication(symbol, new Term[] {a, b}), rules(symbol)));
    }

    private static Term bool(final boolean value) {
        return value ? PredefinedFunctionsManagerNegPos.getTrueFunctionApplication() : PredefinedFunctionsManagerNegPos.getFalseFunctionApplication();
    }

    @Test
    public void sumsDifferencesAndProducts() {
        for (final int a : INPUTS) {
            for (final int b : INPUTS) {
                assertComputes(JArbitraryPlusMinusExpression.class, 0, a, b, a + b);
                assertComputes(JArbitraryPlusMinusExpression.class, 1, a, b, a - b);
                assertComputes(JArbitraryMultExpression.class, 0, a, b, a * b);
            }
        }
        // Unary minus takes one argument, so it is checked on its own: -3 must become the encoding
        // of 3.
        final FunctionSymbol uminus = PredefinedFunctionsManagerNegPos.getFunctionSymbol(JUnaryMinusExpression.class)[0];
        assertEquals(PredefinedFunctionsManagerNegPos.numberToTerm(3), normalize(Term.createFunctionApplication(uminus,
            new Term[] {PredefinedFunctionsManagerNegPos.numberToTerm(-3)}), rules(uminus)));
    }

    @Test
    public void divisionAndRemainderTruncateTowardZero() {
        for (final int a : INPUTS) {
            for (final int b : INPUTS) {
                if (b != 0) {
                    // Java truncates toward zero, so (-7, 2) must give -3 with remainder -1, and
                    // (7, -2) must give -3 with remainder 1.
                    assertComputes(JDivExpression.class, 0, a, b, a / b);
                    assertComputes(JModExpression.class, 0, a, b, a % b);
                }
            }
        }
    }

    @Test
    public void comparisonsOfIntsAndBooleans() {
        // For a = 0 the left operand is built as one more than -1 through succOrPredTerm instead
        // of with numberToTerm(0), so the comparison rules are also checked on that form of zero.
        final Term negativeZero = PredefinedFunctionsManagerNegPos.succOrPredTerm(1, PredefinedFunctionsManagerNegPos.numberToTerm(-1));
        for (final int a : INPUTS) {
            for (final int b : INPUTS) {
                final Term left = a == 0 ? negativeZero : PredefinedFunctionsManagerNegPos.numberToTerm(a);
                final Term right = PredefinedFunctionsManagerNegPos.numberToTerm(b);
                assertComputes(JLessThanExpression.class, left, right, a < b);
                assertComputes(JGreaterThanOrEqualExpression.class, left, right, a >= b);
                assertComputes(JEqualExpression.class, left, right, a == b);
                // The operands are swapped for not-equal, so that form of zero also appears on the
                // right.
                assertComputes(JNotEqualExpression.class, right, left, b != a);
            }
        }
        for (final boolean a : new boolean[] {true, false}) {
            for (final boolean b : new boolean[] {true, false}) {
                // Equality, or and xor are checked on all four pairs of booleans.
                assertComputes(JEqualExpression.class, bool(a), bool(b), a == b);
                assertComputes(JOrExpression.class, bool(a), bool(b), a || b);
                assertComputes(JXorExpression.class, bool(a), bool(b), a ^ b);
            }
        }
    }

    @Test
    public void succAndPredOnShapedVariablesAreBuiltAtOnce() {
        final Term x = Term.createVariable("x");
        final Term s = Term.createFunctionApplication(FunctionSymbol.create("s", 1), new Term[] {x});
        final Term posSx = Term.createFunctionApplication(FunctionSymbol.create("pos", 1), new Term[] {s});
        final Term posX = Term.createFunctionApplication(FunctionSymbol.create("pos", 1), new Term[] {x});
        // pred of pos(s(x)) is built at once by taking off one s, giving pos(x) with no pred
        // symbol.
        assertEquals(posX, PredefinedFunctionsManagerNegPos.succOrPredTerm(-1, posSx));
        // Going down by 2 takes off the one s there is and wraps the rest: pred(pos(x)).
        assertEquals("pred(pos(x))", PredefinedFunctionsManagerNegPos.succOrPredTerm(-2, posSx).toString());
        // A bare variable has no sign or s to work on, so succ is just put around it.
        assertEquals("succ(x)", PredefinedFunctionsManagerNegPos.succOrPredTerm(1, x).toString());
    }

    @Test
    public void termsAndRulesAreEqualByStructure() {
        final FunctionSymbol f = FunctionSymbol.create("f", 1);
        final Rule rule = Rule.create(Term.createFunctionApplication(f, new Term[] {Term.createVariable("x")}),
            PredefinedFunctionsManagerNegPos.numberToTerm(-1));
        final Rule same = Rule.create(Term.createFunctionApplication(FunctionSymbol.create("f", 1),
            new Term[] {Term.createVariable("x")}), PredefinedFunctionsManagerNegPos.numberToTerm(-1));
        // Rules built from separately created but equal symbols and variables are equal and hash
        // alike, which lets the rule sets above drop duplicates.
        assertEquals(rule, same);
        assertEquals(rule.hashCode(), same.hashCode());
        // -1 is encoded as neg(s(0)), one s under the sign.
        assertEquals("f(x) -> neg(s(0))", rule.toString());
        assertNotEquals(rule, Rule.create(rule.getLeft(), PredefinedFunctionsManagerNegPos.numberToTerm(1)));
        assertNotEquals(rule.getLeft(), Term.createFunctionApplication(f, new Term[] {Term.createVariable("y")}));
        assertNotEquals(FunctionSymbol.create("f", 1), FunctionSymbol.create("f", 2));
    }
}
