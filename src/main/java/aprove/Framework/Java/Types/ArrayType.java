/*
 * Array type kept flat as a non-array element type plus a dimension count, so int[][] is int with
 * dimension 2, as mergeTypeAndBrackets builds it.
 */
package aprove.Framework.Java.Types;

/**
 * An array type: an element type that is no array, and the number of dimensions.
 */
public class ArrayType extends JavaType {

    private final JavaType elementType;

    private final int dimension;

    ArrayType(final JavaType elementType, final int dimension) {
        this.elementType = elementType;
        this.dimension = dimension;
    }

    public JavaType getElementType() {
        return this.elementType;
    }

    public int getDimension() {
        return this.dimension;
    }

    @Override
    public boolean isAssignableFrom(final JavaType other) {
        // Accepts only an equal array type or the null type; equality compares printed forms, so
        // element type and dimension must both match.
        return this.equals(other) || TypeFactory.isNullType(other);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(this.elementType.toString());
        for (int i = 0; i < this.dimension; i++) {
            sb.append("[]");
        }
        return sb.toString();
    }
}
