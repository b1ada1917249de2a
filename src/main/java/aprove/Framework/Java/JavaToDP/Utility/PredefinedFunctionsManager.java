/*
 * Maps each Java operator expression class to the function symbols that stand for it in terms,
 * through a static table filled once when the class loads and read only through getFunctionSymbol.
 * Binary operators get arity-2 symbols built by put, in the order of the names given. The two
 * unary operators get one arity-1 symbol each. Asking for a class with no entry throws instead of
 * returning null.
 */
package aprove.Framework.Java.JavaToDP.Utility;

import aprove.DPFramework.BasicStructures.FunctionSymbol;
import aprove.Framework.Java.JavaObjects.JAndExpression;
import aprove.Framework.Java.JavaObjects.JBinaryMinusExpression;
import aprove.Framework.Java.JavaObjects.JBinaryPlusExpression;
import aprove.Framework.Java.JavaObjects.JBitAndExpression;
import aprove.Framework.Java.JavaObjects.JBitOrExpression;
import aprove.Framework.Java.JavaObjects.JComplementExpression;
import aprove.Framework.Java.JavaObjects.JDivExpression;
import aprove.Framework.Java.JavaObjects.JEqualExpression;
import aprove.Framework.Java.JavaObjects.JGreaterThanExpression;
import aprove.Framework.Java.JavaObjects.JGreaterThanOrEqualExpression;
import aprove.Framework.Java.JavaObjects.JLessThanExpression;
import aprove.Framework.Java.JavaObjects.JLessThanOrEqualExpression;
import aprove.Framework.Java.JavaObjects.JModExpression;
import aprove.Framework.Java.JavaObjects.JMultExpression;
import aprove.Framework.Java.JavaObjects.JNotEqualExpression;
import aprove.Framework.Java.JavaObjects.JOrExpression;
import aprove.Framework.Java.JavaObjects.JUnaryMinusExpression;
import aprove.Framework.Java.JavaObjects.JXorExpression;

import java.util.HashMap;
import java.util.Map;

/**
 * The predefined functions that stand for Java's operators in terms. An operator that works on
 * booleans and on ints has two symbols: the boolean one first, the int one second.
 */
public final class PredefinedFunctionsManager {

    /**
     * Keyed by the exact class, so a subclass of a listed expression class finds no entry.
     * getFunctionSymbol hands out the stored array itself, so a caller writing into it changes the
     * table for everyone.
     */
    private static final Map<Class<?>, FunctionSymbol[]> SYMBOLS = new HashMap<Class<?>, FunctionSymbol[]>();

    static {
        put(JBinaryPlusExpression.class, "plus");
        put(JBinaryMinusExpression.class, "minus");
        put(JMultExpression.class, "mult");
        put(JDivExpression.class, "div");
        put(JModExpression.class, "mod");
        put(JGreaterThanExpression.class, "gt");
        put(JGreaterThanOrEqualExpression.class, "ge");
        put(JLessThanExpression.class, "lt");
        put(JLessThanOrEqualExpression.class, "le");
        put(JAndExpression.class, "and");
        put(JOrExpression.class, "or");
        // Equality gets two symbols, the boolean one first: a boolean comparison uses eqBool and
        // an int comparison uses eq.
        put(JEqualExpression.class, "eqBool", "eq");
        put(JNotEqualExpression.class, "neqBool", "neq");
        // The bitwise operators reuse the logical names for booleans, e.g. JBitAndExpression maps
        // to [and, bitAnd], so & and && on booleans share the symbol and.
        put(JBitAndExpression.class, "and", "bitAnd");
        put(JBitOrExpression.class, "or", "bitOr");
        put(JXorExpression.class, "xor", "bitXor");
        // Complement and unary minus take one operand, so put, which always makes arity 2, cannot
        // be used; each is stored as a one-element array of arity 1.
        SYMBOLS.put(JComplementExpression.class, new FunctionSymbol[] {FunctionSymbol.create("not", 1)});
        SYMBOLS.put(JUnaryMinusExpression.class, new FunctionSymbol[] {FunctionSymbol.create("uminus", 1)});
    }

    private PredefinedFunctionsManager() {
    }

    /**
     * With one name the array has length 1; with two, the int symbol sits at index 1, so a caller
     * taking the last element always gets the int symbol, or the only one.
     */
    private static void put(final Class<?> expressionClass, final String... names) {
        final FunctionSymbol[] symbols = new FunctionSymbol[names.length];
        for (int i = 0; i < names.length; i++) {
            symbols[i] = FunctionSymbol.create(names[i], 2);
        }
        SYMBOLS.put(expressionClass, symbols);
    }

    /**
     * @param expressionClass the class of an operator expression
     * @return the symbols of the operator
     * @throws UnsupportedOperationException for an expression with no predefined function
     */
    public static FunctionSymbol[] getFunctionSymbol(final Class<?> expressionClass) {
        final FunctionSymbol[] symbols = SYMBOLS.get(expressionClass);
        // A null from the map means the class was never put, so this is the one way the method
        // fails.
        if (symbols == null) {
            throw new UnsupportedOperationException("No predefined function for " + expressionClass.getSimpleName());
        }
        return symbols;
    }
}
