package aprove.DPFramework.BasicStructures;

import java.io.Serializable;

/**
 * A term of a rewrite system: a variable or a function symbol applied to terms. Terms do not change
 * once they are made and are equal when their structure is.
 */
public abstract class Term implements Serializable {

    /**
     * @param symbol the root symbol
     * @param arguments as many terms as the symbol's arity; the array is copied
     * @return the term symbol(arguments)
     */
    public static FunctionApplication createFunctionApplication(final FunctionSymbol symbol, final Term[] arguments) {
        return new FunctionApplication(symbol, arguments.clone());
    }

    /**
     * @return the variable of this name
     */
    public static TRSVariable createVariable(final String name) {
        return new TRSVariable(name);
    }
}
