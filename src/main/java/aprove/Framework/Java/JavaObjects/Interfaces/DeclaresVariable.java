package aprove.Framework.Java.JavaObjects.Interfaces;

/**
 * Marks an object that declares variables or methods, and so owns symbol table entries.
 */
public interface DeclaresVariable {
}
