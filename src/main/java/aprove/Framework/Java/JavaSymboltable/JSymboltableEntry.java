package aprove.Framework.Java.JavaSymboltable;

import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaSymboltable.Utility.SymboltableEntryType;
import aprove.Framework.Java.Types.JavaType;

import java.io.Serializable;

/**
 * One declared variable, method or constructor. Each entry has a unique number, kept by copies made
 * through serialization; entries are equal, and ordered, by that number, i.e. in the order they
 * were declared.
 */
public class JSymboltableEntry implements Serializable, Comparable<JSymboltableEntry> {

    /** numbers the entries in the order they are made */
    private static int counter = 0;

    private final int uniqueNumber;

    private final String identifier;

    private final JavaType type;

    private final SymboltableEntryType entryType;

    private final boolean isFinal;

    /** the object that declares the entry: field, method, constructor or local variable declaration */
    private final JavaObject declaration;

    /**
     * @param type the variable's type, or a method's return type (null for void)
     */
    public JSymboltableEntry(final String identifier, final JavaType type, final SymboltableEntryType entryType,
            final boolean isFinal, final JavaObject declaration) {
        this.uniqueNumber = counter++;
        this.identifier = identifier;
        this.type = type;
        this.entryType = entryType;
        this.isFinal = isFinal;
        this.declaration = declaration;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public JavaType getType() {
        return this.type;
    }

    public SymboltableEntryType getEntryType() {
        return this.entryType;
    }

    public boolean isFinal() {
        return this.isFinal;
    }

    public JavaObject getDeclaration() {
        return this.declaration;
    }

    @Override
    public int compareTo(final JSymboltableEntry other) {
        return Integer.compare(this.uniqueNumber, other.uniqueNumber);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof JSymboltableEntry && ((JSymboltableEntry) other).uniqueNumber == this.uniqueNumber;
    }

    @Override
    public int hashCode() {
        return this.uniqueNumber;
    }

    @Override
    public String toString() {
        return this.identifier;
    }
}
