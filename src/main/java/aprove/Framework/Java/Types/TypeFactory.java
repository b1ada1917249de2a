package aprove.Framework.Java.Types;

import aprove.Framework.Java.Utility.Name;

/**
 * Makes every Java type.
 */
public final class TypeFactory {

    /** the name of the type of the literal null */
    private static final Name NULL_NAME = Name.create("null");

    private TypeFactory() {
    }

    public static JavaType byteType() {
        return new JavaType.PrimitiveType("byte");
    }

    public static JavaType shortType() {
        return new JavaType.PrimitiveType("short");
    }

    public static JavaType intType() {
        return new JavaType.PrimitiveType("int");
    }

    public static JavaType longType() {
        return new JavaType.PrimitiveType("long");
    }

    public static JavaType charType() {
        return new JavaType.PrimitiveType("char");
    }

    public static JavaType booleanType() {
        return new BooleanType();
    }

    public static JavaType floatType() {
        return new JavaType.PrimitiveType("float");
    }

    public static JavaType doubleType() {
        return new JavaType.PrimitiveType("double");
    }

    public static ReferenceType referenceType(final Name name) {
        return new ReferenceType(name);
    }

    /**
     * @return the type of the literal null
     */
    public static ReferenceType nullType() {
        return new ReferenceType(NULL_NAME);
    }

    public static boolean isNullType(final JavaType type) {
        return type instanceof ReferenceType && ((ReferenceType) type).getName().equals(NULL_NAME);
    }

    public static JavaType arrayType(final JavaType elementType, final int dimension) {
        return mergeTypeAndBrackets(elementType, dimension);
    }

    /**
     * @param type a type, possibly an array type
     * @param brackets the number of further brackets
     * @return the type with that many more dimensions; the type itself for no brackets
     */
    public static JavaType mergeTypeAndBrackets(final JavaType type, final int brackets) {
        if (brackets == 0) {
            return type;
        }
        if (type instanceof ArrayType) {
            final ArrayType array = (ArrayType) type;
            return new ArrayType(array.getElementType(), array.getDimension() + brackets);
        }
        return new ArrayType(type, brackets);
    }
}
