package aprove.Framework.Java.Types;

import aprove.Framework.Java.Utility.Name;

/**
 * The type of a class or interface, named by its (possibly qualified) name.
 */
public class ReferenceType extends JavaType {

    private final Name name;

    ReferenceType(final Name name) {
        this.name = name;
    }

    public Name getName() {
        return this.name;
    }

    /**
     * The class hierarchy is not known here, so every reference or array value is accepted.
     */
    @Override
    public boolean isAssignableFrom(final JavaType other) {
        return other instanceof ReferenceType || other instanceof ArrayType;
    }

    @Override
    public String toString() {
        return this.name.toString();
    }
}
