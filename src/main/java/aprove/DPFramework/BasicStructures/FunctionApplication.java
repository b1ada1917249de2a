package aprove.DPFramework.BasicStructures;

import java.util.Arrays;

/**
 * A function symbol applied to as many terms as its arity, e.g. plus(x, pos(0)). A constant is an
 * application to no terms and is written without parentheses.
 */
public final class FunctionApplication extends Term {

    private final FunctionSymbol rootSymbol;

    private final Term[] arguments;

    FunctionApplication(final FunctionSymbol rootSymbol, final Term[] arguments) {
        if (arguments.length != rootSymbol.getArity()) {
            throw new IllegalArgumentException(rootSymbol + " applied to " + arguments.length + " arguments");
        }
        this.rootSymbol = rootSymbol;
        this.arguments = arguments;
    }

    public FunctionSymbol getRootSymbol() {
        return this.rootSymbol;
    }

    /**
     * @return the argument at the index, counted from 0
     */
    public Term getArgument(final int index) {
        return this.arguments[index];
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof FunctionApplication && ((FunctionApplication) other).rootSymbol.equals(this.rootSymbol)
            && Arrays.equals(((FunctionApplication) other).arguments, this.arguments);
    }

    @Override
    public int hashCode() {
        return this.rootSymbol.hashCode() * 31 + Arrays.hashCode(this.arguments);
    }

    @Override
    public String toString() {
        if (this.arguments.length == 0) {
            return this.rootSymbol.getName();
        }
        final StringBuilder text = new StringBuilder(this.rootSymbol.getName()).append('(');
        for (int i = 0; i < this.arguments.length; i++) {
            text.append(i == 0 ? "" : ", ").append(this.arguments[i]);
        }
        return text.append(')').toString();
    }
}
