package aprove.Framework.Java.JavaObjects.Utility;

import java.io.Serializable;

/**
 * The label of a statement; labels are equal when their names are.
 */
public final class Label implements Serializable {

    private final String name;

    private Label(final String name) {
        this.name = name;
    }

    /**
     * @return the label, or null for no name
     */
    public static Label create(final String name) {
        return name == null ? null : new Label(name);
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof Label && ((Label) other).name.equals(this.name);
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
