/*
 * A term that is just a named variable: equality and hash go by the name alone, so two separately
 * made variables named x are equal.
 */
package aprove.DPFramework.BasicStructures;

/**
 * A variable of a term, known by its name.
 */
public final class TRSVariable extends Term {

    private final String name;

    TRSVariable(final String name) {
        this.name = name;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof TRSVariable && ((TRSVariable) other).name.equals(this.name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return this.name;
    }
}
