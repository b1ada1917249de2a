package aprove.Framework.Java.JavaObjects.Interfaces;

/**
 * Marks an object that uses a variable or a method, and so is linked to a symbol table entry.
 */
public interface UsesVariable {
}
