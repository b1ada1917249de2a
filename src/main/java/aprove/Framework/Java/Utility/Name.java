package aprove.Framework.Java.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simple or qualified Java name such as <code>x</code> or <code>a.b.C</code>. Names are equal when
 * their parts are.
 */
public final class Name implements Serializable {

    private final List<String> parts;

    private Name(final List<String> parts) {
        this.parts = Collections.unmodifiableList(new ArrayList<String>(parts));
    }

    public static Name create(final String identifier) {
        return new Name(Collections.singletonList(identifier));
    }

    public static Name create(final List<String> identifiers) {
        return new Name(identifiers);
    }

    /**
     * @return the last part, e.g. <code>C</code> for <code>a.b.C</code>
     */
    public String getIdentifier() {
        return this.parts.get(this.parts.size() - 1);
    }

    /**
     * @return the name without its last part, or null for a simple name
     */
    public Name getQualifier() {
        if (this.parts.size() == 1) {
            return null;
        }
        return new Name(this.parts.subList(0, this.parts.size() - 1));
    }

    public boolean isQualified() {
        return this.parts.size() > 1;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof Name && this.parts.equals(((Name) other).parts);
    }

    @Override
    public int hashCode() {
        return this.parts.hashCode();
    }

    /**
     * @return the dotted name
     */
    @Override
    public String toString() {
        return String.join(".", this.parts);
    }
}
