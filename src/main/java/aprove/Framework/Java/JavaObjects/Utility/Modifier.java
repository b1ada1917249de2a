package aprove.Framework.Java.JavaObjects.Utility;

/**
 * The modifiers of declarations; toString gives the keyword.
 */
public enum Modifier {
    PUBLIC, PROTECTED, PRIVATE, STATIC, ABSTRACT, FINAL, NATIVE, SYNCHRONIZED, TRANSIENT, VOLATILE, STRICTFP;

    @Override
    public String toString() {
        return this.name().toLowerCase();
    }
}
