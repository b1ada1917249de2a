package aprove.Framework.Java.JavaObjects.Utility;

import aprove.Framework.Java.Utility.Name;

import java.io.Serializable;

/**
 * An import declaration: one type (SINGLE) or every type of a package (PACKAGE). Imports are equal
 * when name and mode are.
 */
public final class Import implements Serializable {

    public enum Mode {
        SINGLE, PACKAGE
    }

    private final Name name;

    private final Mode mode;

    private Import(final Name name, final Mode mode) {
        this.name = name;
        this.mode = mode;
    }

    public static Import create(final Name name, final Mode mode) {
        return new Import(name, mode);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof Import && ((Import) other).name.equals(this.name) && ((Import) other).mode == this.mode;
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 2 + this.mode.ordinal();
    }

    /**
     * @return the declaration as Java text
     */
    @Override
    public String toString() {
        return "import " + this.name + (this.mode == Mode.PACKAGE ? ".*;" : ";");
    }
}
