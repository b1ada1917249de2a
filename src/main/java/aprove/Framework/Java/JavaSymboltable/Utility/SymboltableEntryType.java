package aprove.Framework.Java.JavaSymboltable.Utility;

/**
 * What a symbol table entry stands for.
 */
public enum SymboltableEntryType {
    FIELD, METHOD, CONSTRUCTOR, PARAMETER, LOCAL_VARIABLE;

    /**
     * @return whether the entry is a variable (field, parameter or local variable)
     */
    public boolean isVariable() {
        return this == FIELD || this == PARAMETER || this == LOCAL_VARIABLE;
    }
}
