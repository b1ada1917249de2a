package aprove.Framework.Java.JavaObjects.Interfaces;

/**
 * Marks an object that opens a namespace (a symbol table) of its own.
 */
public interface HasNamespace {
}
