/*
 * Tags the three CondVarEvalMode kinds; each mode subclass sets one.
 */
package aprove.Framework.Java.JavaTransformation.Utility;

public enum ShortTransformationMode {
    VAR,
    COND,
    EVAL
}
