package aprove.Framework.Java.JavaToDP.Utility;

import aprove.DPFramework.BasicStructures.FunctionApplication;
import aprove.DPFramework.BasicStructures.FunctionSymbol;
import aprove.DPFramework.BasicStructures.Rule;
import aprove.DPFramework.BasicStructures.Term;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.IntRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaObjects.JArbitraryMultExpression;
import aprove.Framework.Java.JavaObjects.JArbitraryPlusMinusExpression;
import aprove.Framework.Java.Literals.BooleanLiteral;
import aprove.Framework.Java.Literals.CharLiteral;
import aprove.Framework.Java.Literals.IntLiteral;
import aprove.Framework.Java.Literals.Literal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * The predefined functions of the terms a Java program is translated into, over the NegPos encoding
 * of integers: n >= 0 is pos(s^n(0)), n < 0 is neg(s^-n(0)); zero has both forms pos(0) and neg(0),
 * and every rule takes both. Booleans are the constants true and false. Each operation has rules
 * that compute it on these terms, innermost, as Java does: division and remainder truncate toward
 * zero, and the remainder has the sign of the dividend. Overflow is not modelled.
 */
public final class PredefinedFunctionsManagerNegPos {

    private static final FunctionSymbol ZERO = FunctionSymbol.create("0", 0);

    private static final FunctionSymbol S = FunctionSymbol.create("s", 1);

    private static final FunctionSymbol POS = FunctionSymbol.create("pos", 1);

    private static final FunctionSymbol NEG = FunctionSymbol.create("neg", 1);

    private static final FunctionSymbol SUCC = FunctionSymbol.create("succ", 1);

    private static final FunctionSymbol PRED = FunctionSymbol.create("pred", 1);

    private static final FunctionApplication TRUE = Term.createFunctionApplication(FunctionSymbol.create("true", 0), new Term[0]);

    private static final FunctionApplication FALSE = Term.createFunctionApplication(FunctionSymbol.create("false", 0), new Term[0]);

    /**
     * The rules of each defined symbol, by the root of their left-hand sides.
     */
    private static final Map<FunctionSymbol, List<Rule>> RULES = new LinkedHashMap<FunctionSymbol, List<Rule>>();

    static {
        define("succ(pos(x)) -> pos(s(x))", "succ(neg(s(x))) -> neg(x)", "succ(neg(0)) -> pos(s(0))");
        define("pred(neg(x)) -> neg(s(x))", "pred(pos(s(x))) -> pos(x)", "pred(pos(0)) -> neg(s(0))");
        // natural numbers: sum, product, difference as an integer, difference cut off at 0, comparisons
        define("addNat(x, 0) -> x", "addNat(x, s(y)) -> s(addNat(x, y))");
        define("multNat(x, 0) -> 0", "multNat(x, s(y)) -> addNat(multNat(x, y), x)");
        define("subNat(x, 0) -> pos(x)", "subNat(0, s(y)) -> neg(s(y))", "subNat(s(x), s(y)) -> subNat(x, y)");
        define("monus(x, 0) -> x", "monus(0, s(y)) -> 0", "monus(s(x), s(y)) -> monus(x, y)");
        define("gtNat(0, y) -> false", "gtNat(s(x), 0) -> true", "gtNat(s(x), s(y)) -> gtNat(x, y)");
        define("geNat(x, 0) -> true", "geNat(0, s(y)) -> false", "geNat(s(x), s(y)) -> geNat(x, y)");
        define("eqNat(0, 0) -> true", "eqNat(0, s(y)) -> false", "eqNat(s(x), 0) -> false", "eqNat(s(x), s(y)) -> eqNat(x, y)");
        // quotient and remainder of naturals by repeated subtraction; none for a divisor 0
        define("divNat(x, s(y)) -> divNatIf(geNat(x, s(y)), x, s(y))");
        define("divNatIf(true, x, y) -> s(divNat(monus(x, y), y))", "divNatIf(false, x, y) -> 0");
        define("modNat(x, s(y)) -> modNatIf(geNat(x, s(y)), x, s(y))");
        define("modNatIf(true, x, y) -> modNat(monus(x, y), y)", "modNatIf(false, x, y) -> x");
        // integers
        define("plus(pos(x), pos(y)) -> pos(addNat(x, y))", "plus(neg(x), neg(y)) -> neg(addNat(x, y))",
               "plus(pos(x), neg(y)) -> subNat(x, y)", "plus(neg(x), pos(y)) -> subNat(y, x)");
        define("minus(pos(x), pos(y)) -> subNat(x, y)", "minus(neg(x), neg(y)) -> subNat(y, x)",
               "minus(pos(x), neg(y)) -> pos(addNat(x, y))", "minus(neg(x), pos(y)) -> neg(addNat(x, y))");
        define("uminus(pos(x)) -> neg(x)", "uminus(neg(x)) -> pos(x)");
        define("mult(pos(x), pos(y)) -> pos(multNat(x, y))", "mult(neg(x), neg(y)) -> pos(multNat(x, y))",
               "mult(pos(x), neg(y)) -> neg(multNat(x, y))", "mult(neg(x), pos(y)) -> neg(multNat(x, y))");
        define("div(pos(x), pos(y)) -> pos(divNat(x, y))", "div(neg(x), neg(y)) -> pos(divNat(x, y))",
               "div(pos(x), neg(y)) -> neg(divNat(x, y))", "div(neg(x), pos(y)) -> neg(divNat(x, y))");
        define("mod(pos(x), pos(y)) -> pos(modNat(x, y))", "mod(pos(x), neg(y)) -> pos(modNat(x, y))",
               "mod(neg(x), pos(y)) -> neg(modNat(x, y))", "mod(neg(x), neg(y)) -> neg(modNat(x, y))");
        // comparisons; pos(0) and neg(0) are equal
        define("gt(pos(x), pos(y)) -> gtNat(x, y)", "gt(neg(x), neg(y)) -> gtNat(y, x)", "gt(neg(x), pos(y)) -> false",
               "gt(pos(s(x)), neg(y)) -> true", "gt(pos(0), neg(s(y))) -> true", "gt(pos(0), neg(0)) -> false");
        define("ge(pos(x), pos(y)) -> geNat(x, y)", "ge(neg(x), neg(y)) -> geNat(y, x)", "ge(pos(x), neg(y)) -> true",
               "ge(neg(s(x)), pos(y)) -> false", "ge(neg(0), pos(s(y))) -> false", "ge(neg(0), pos(0)) -> true");
        define("lt(x, y) -> gt(y, x)");
        define("le(x, y) -> ge(y, x)");
        // equality of ints and of booleans in one symbol each
        define("eq(pos(x), pos(y)) -> eqNat(x, y)", "eq(neg(x), neg(y)) -> eqNat(x, y)",
               "eq(pos(0), neg(0)) -> true", "eq(pos(s(x)), neg(y)) -> false", "eq(pos(0), neg(s(y))) -> false",
               "eq(neg(0), pos(0)) -> true", "eq(neg(s(x)), pos(y)) -> false", "eq(neg(0), pos(s(y))) -> false",
               "eq(true, true) -> true", "eq(false, false) -> true", "eq(true, false) -> false", "eq(false, true) -> false");
        define("neq(x, y) -> not(eq(x, y))");
        // booleans; the bitwise symbols have rules for boolean operands only
        define("not(true) -> false", "not(false) -> true");
        define("and(true, x) -> x", "and(false, x) -> false");
        define("or(true, x) -> true", "or(false, x) -> x");
        define("bitAnd(true, x) -> x", "bitAnd(false, x) -> false");
        define("bitOr(true, x) -> true", "bitOr(false, x) -> x");
        define("bitXor(true, x) -> not(x)", "bitXor(false, x) -> x");
    }

    private PredefinedFunctionsManagerNegPos() {
    }

    /**
     * The symbols are those of {@link PredefinedFunctionsManager}. Where that has a boolean and an
     * int symbol for an operator, the int one is given: here its rules take booleans as well, since
     * the two kinds of values have different constructors.
     *
     * @return the symbols for an expression class: plus and minus for a sum, else one symbol
     * @throws UnsupportedOperationException for an expression with no predefined function
     */
    public static FunctionSymbol[] getFunctionSymbol(final Class<?> expressionClass) {
        if (expressionClass == JArbitraryPlusMinusExpression.class) {
            return new FunctionSymbol[] {FunctionSymbol.create("plus", 2), FunctionSymbol.create("minus", 2)};
        }
        if (expressionClass == JArbitraryMultExpression.class) {
            return new FunctionSymbol[] {FunctionSymbol.create("mult", 2)};
        }
        final FunctionSymbol[] symbols = PredefinedFunctionsManager.getFunctionSymbol(expressionClass);
        return new FunctionSymbol[] {symbols[symbols.length - 1]};
    }

    /**
     * @return the rules of the symbol and of every symbol that they call, in turn
     */
    public static Collection<Rule> generateRules(final FunctionSymbol symbol) {
        final Set<Rule> rules = new LinkedHashSet<Rule>();
        final Set<FunctionSymbol> done = new LinkedHashSet<FunctionSymbol>();
        final Stack<FunctionSymbol> todo = new Stack<FunctionSymbol>();
        todo.push(symbol);
        while (!todo.isEmpty()) {
            final FunctionSymbol next = todo.pop();
            if (done.add(next) && RULES.containsKey(next)) {
                for (final Rule rule : RULES.get(next)) {
                    rules.add(rule);
                    pushSymbols(rule.getRight(), todo);
                }
            }
        }
        return rules;
    }

    private static void pushSymbols(final Term term, final Stack<FunctionSymbol> todo) {
        if (term instanceof FunctionApplication) {
            final FunctionApplication application = (FunctionApplication) term;
            todo.push(application.getRootSymbol());
            for (int i = 0; i < application.getRootSymbol().getArity(); i++) {
                pushSymbols(application.getArgument(i), todo);
            }
        }
    }

    public static Collection<Rule> getPredRules() {
        return RULES.get(PRED);
    }

    public static Collection<Rule> getSuccRules() {
        return RULES.get(SUCC);
    }

    public static FunctionApplication getTrueFunctionApplication() {
        return TRUE;
    }

    public static FunctionApplication getFalseFunctionApplication() {
        return FALSE;
    }

    /**
     * @return pos(s^n(0)) for n >= 0, neg(s^-n(0)) for n < 0
     */
    public static Term numberToTerm(final int n) {
        return apply(n >= 0 ? POS : NEG, nest(Math.abs((long) n), apply(ZERO)));
    }

    /**
     * @return the variable, with the facts its int range gives put in its shape: pos(s^L(x)) when its
     *         least value L is at least 0, neg(s^U(x)) when its greatest value -U is at most 0, else
     *         just x (also for booleans)
     */
    public static Term succOrPredVariable(final String identifier, final Range range) {
        final Term variable = Term.createVariable(identifier);
        if (range instanceof IntRange) {
            final IntLiteral min = ((IntRange) range).getMin();
            final IntLiteral max = ((IntRange) range).getMax();
            if (min != null && min.getValue() >= 0) {
                return apply(POS, nest(min.getValue(), variable));
            }
            if (max != null && max.getValue() <= 0) {
                return apply(NEG, nest(-(long) max.getValue(), variable));
            }
        }
        return variable;
    }

    /**
     * Applies succ k times to the term, or pred -k times. Where the term is pos(..) or neg(..) the
     * step is made at once, e.g. pred(pos(s(x))) is built as pos(x).
     */
    public static Term succOrPredTerm(final int k, final Term term) {
        Term result = term;
        for (long i = 0; i < Math.abs((long) k); i++) {
            result = k > 0 ? step(result, POS, NEG, SUCC) : step(result, NEG, POS, PRED);
        }
        return result;
    }

    /**
     * One step away from zero on the side of toward (pos for succ), or toward zero on the other
     * side, or the symbol applied when the term is no number.
     */
    private static Term step(final Term term, final FunctionSymbol toward, final FunctionSymbol back, final FunctionSymbol symbol) {
        if (term instanceof FunctionApplication) {
            final FunctionApplication number = (FunctionApplication) term;
            if (number.getRootSymbol().equals(toward)) {
                return apply(toward, apply(S, number.getArgument(0)));
            }
            if (number.getRootSymbol().equals(back) && number.getArgument(0) instanceof FunctionApplication) {
                final FunctionApplication magnitude = (FunctionApplication) number.getArgument(0);
                if (magnitude.getRootSymbol().equals(S)) {
                    return apply(back, magnitude.getArgument(0));
                }
                return apply(toward, apply(S, magnitude));
            }
        }
        return apply(symbol, term);
    }

    /**
     * @return the term of an int, char or boolean literal
     * @throws UnsupportedOperationException for any other literal
     */
    public static Term getTerm(final Literal literal) {
        if (literal instanceof IntLiteral) {
            return numberToTerm(((IntLiteral) literal).getValue());
        } else if (literal instanceof CharLiteral) {
            return numberToTerm(((CharLiteral) literal).getValue());
        } else if (literal instanceof BooleanLiteral) {
            return ((BooleanLiteral) literal).getValue() ? TRUE : FALSE;
        }
        throw new UnsupportedOperationException(literal + " has no term");
    }

    private static FunctionApplication apply(final FunctionSymbol symbol, final Term... arguments) {
        return Term.createFunctionApplication(symbol, arguments);
    }

    private static Term nest(final long times, final Term term) {
        Term result = term;
        for (long i = 0; i < times; i++) {
            result = apply(S, result);
        }
        return result;
    }

    /**
     * Adds the rules, written as text, to the rules of their root symbol.
     */
    private static void define(final String... rules) {
        for (final String text : rules) {
            final int[] position = {0};
            final String[] sides = text.split(" -> ");
            final FunctionApplication left = (FunctionApplication) parse(sides[0].replace(" ", ""), position);
            position[0] = 0;
            final Rule rule = Rule.create(left, parse(sides[1].replace(" ", ""), position));
            if (!RULES.containsKey(left.getRootSymbol())) {
                RULES.put(left.getRootSymbol(), new ArrayList<Rule>());
            }
            RULES.get(left.getRootSymbol()).add(rule);
        }
    }

    /**
     * Reads a term from the text at the position: a name with arguments in parentheses is an
     * application, 0, true and false are constants, any other name is a variable.
     */
    private static Term parse(final String text, final int[] position) {
        final int start = position[0];
        while (position[0] < text.length() && Character.isLetterOrDigit(text.charAt(position[0]))) {
            position[0]++;
        }
        final String name = text.substring(start, position[0]);
        if (position[0] < text.length() && text.charAt(position[0]) == '(') {
            final List<Term> arguments = new ArrayList<Term>();
            do {
                position[0]++;
                arguments.add(parse(text, position));
            } while (text.charAt(position[0]) == ',');
            position[0]++;
            return apply(FunctionSymbol.create(name, arguments.size()), arguments.toArray(new Term[0]));
        }
        if (name.equals("0") || name.equals("true") || name.equals("false")) {
            return apply(FunctionSymbol.create(name, 0));
        }
        return Term.createVariable(name);
    }
}
