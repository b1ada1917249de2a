package aprove.Framework.Java.JavaObjects.Utility;

import aprove.Framework.Java.Types.JavaType;

import java.io.Serializable;

/**
 * What a declaration says of one variable: its name, its type and whether it is final.
 */
public class VariableInfo implements Serializable {

    private final boolean isFinal;

    private final JavaType type;

    private final String identifier;

    private VariableInfo(final boolean isFinal, final JavaType type, final String identifier) {
        this.isFinal = isFinal;
        this.type = type;
        this.identifier = identifier;
    }

    /**
     * @return the information of a formal parameter
     */
    public static VariableInfo createParameterInfo(final boolean isFinal, final JavaType type, final String identifier) {
        return new VariableInfo(isFinal, type, identifier);
    }

    /**
     * @return the information of a field or a local variable
     */
    public static VariableInfo createVariableInfo(final boolean isFinal, final JavaType type, final String identifier) {
        return new VariableInfo(isFinal, type, identifier);
    }

    public boolean isFinal() {
        return this.isFinal;
    }

    public JavaType getType() {
        return this.type;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * @return the declaration as Java text, e.g. <code>final int x</code>
     */
    @Override
    public String toString() {
        return (this.isFinal ? "final " : "") + this.type + " " + this.identifier;
    }
}
