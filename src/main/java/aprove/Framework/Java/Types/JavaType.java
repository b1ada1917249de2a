package aprove.Framework.Java.Types;

import java.io.Serializable;

/**
 * The type of a Java variable, expression or method. Types are equal when they print alike, so
 * copies made by serialization are equal to their originals. Types are made by {@link TypeFactory}.
 */
public abstract class JavaType implements Serializable {

    /**
     * @param other the type of a value
     * @return whether a value of the other type may be assigned to a variable of this type
     */
    public abstract boolean isAssignableFrom(JavaType other);

    @Override
    public boolean equals(final Object other) {
        return other != null && other.getClass() == this.getClass() && other.toString().equals(this.toString());
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    /**
     * A primitive type other than boolean: the numeric types and char.
     */
    public static class PrimitiveType extends JavaType {

        private static final String[] WIDENING = {"byte", "short", "char", "int", "long", "float", "double"};

        private final String name;

        protected PrimitiveType(final String name) {
            this.name = name;
        }

        /**
         * @return the position in the widening order byte, short, char, int, long, float, double
         */
        public int getRank() {
            return java.util.Arrays.asList(WIDENING).indexOf(this.name);
        }

        @Override
        public boolean isAssignableFrom(final JavaType other) {
            if (!(other instanceof PrimitiveType) || other instanceof BooleanType) {
                return false;
            }
            final PrimitiveType from = (PrimitiveType) other;
            if (from.equals(this)) {
                return true;
            }
            // nothing widens to char, and char widens only from int upwards
            return from.getRank() < this.getRank() && !this.name.equals("char");
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
