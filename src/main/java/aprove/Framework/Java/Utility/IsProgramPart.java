package aprove.Framework.Java.Utility;

/**
 * Marks every part of a Java program's representation.
 */
public interface IsProgramPart {
}
