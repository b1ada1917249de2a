/*
 * Value type pairing a function symbol's name with its arity. Symbols are compared, hashed and
 * printed by both fields, and FunctionApplication checks its argument count against the arity.
 */
package aprove.DPFramework.BasicStructures;

import java.io.Serializable;

/**
 * A function symbol of a term: a name and an arity. Symbols are equal when both are.
 */
public final class FunctionSymbol implements Serializable {

    private final String name;

    private final int arity;

    private FunctionSymbol(final String name, final int arity) {
        this.name = name;
        this.arity = arity;
    }

    /**
     * Each call makes a new instance, but two symbols from separate calls are still equal when
     * their name and arity match.
     */
    public static FunctionSymbol create(final String name, final int arity) {
        return new FunctionSymbol(name, arity);
    }

    public String getName() {
        return this.name;
    }

    public int getArity() {
        return this.arity;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof FunctionSymbol && ((FunctionSymbol) other).name.equals(this.name)
            && ((FunctionSymbol) other).arity == this.arity;
    }

    @Override
    public int hashCode() {
        // Both fields feed the hash, as they do equals. For example, the same name with arity 1
        // and with arity 2 gives hashes one apart.
        return this.name.hashCode() * 31 + this.arity;
    }

    @Override
    public String toString() {
        // Prints as name/arity, e.g. plus/2, whereas FunctionApplication prints only the name.
        return this.name + "/" + this.arity;
    }
}
