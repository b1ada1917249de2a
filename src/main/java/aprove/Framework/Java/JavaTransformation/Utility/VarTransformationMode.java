/*
 * Sets up the VAR mode, where the caller chooses both the fresh-name prefix and the return type.
 */
package aprove.Framework.Java.JavaTransformation.Utility;

import aprove.Framework.Java.Types.JavaType;

public class VarTransformationMode extends CondVarEvalMode {

    public VarTransformationMode(String namePrefix, JavaType returnType) {
        this.mode = ShortTransformationMode.VAR;
        this.namePrefix = namePrefix;
        this.returnType = returnType;
    }
}
