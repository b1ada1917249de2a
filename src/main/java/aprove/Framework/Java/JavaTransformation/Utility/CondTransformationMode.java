/*
 * Sets up the COND mode: fresh names use the prefix "cond" and the produced value has int type.
 */
package aprove.Framework.Java.JavaTransformation.Utility;

import aprove.Framework.Java.Types.TypeFactory;

public class CondTransformationMode extends CondVarEvalMode {
    public CondTransformationMode() {
        this.mode = ShortTransformationMode.COND;
        this.namePrefix = "cond";
        this.returnType = TypeFactory.intType();
    }
}
