package aprove.Framework.Java.JavaTransformation.Utility;

import aprove.Framework.Java.Types.JavaType;

/**
 * Base of the var, cond and eval modes; each subclass constructor sets all three fields, and
 * nothing here changes them afterwards.
 */
public class CondVarEvalMode {
    protected ShortTransformationMode mode;
    protected String namePrefix;
    protected JavaType returnType;

    /**
     * @return the mode
     */
    public ShortTransformationMode getMode() {
        return this.mode;
    }

    /**
     * @return the returnType
     */
    public JavaType getReturnType() {
        return this.returnType;
    }
    /**
     * @return the prefix of the fresh names made in this mode
     */
    public String getNamePrefix() {
        return this.namePrefix;
    }
}
