/*
 * Sets up the EVAL mode with the name prefix "eval"; unlike COND, the caller supplies the return
 * type.
 */
package aprove.Framework.Java.JavaTransformation.Utility;

import aprove.Framework.Java.Types.JavaType;

public class EvalTransformationMode extends CondVarEvalMode {
    public EvalTransformationMode(JavaType returnType) {
        this.mode = ShortTransformationMode.EVAL;
        this.namePrefix = "eval";
        this.returnType = returnType;
    }
}
