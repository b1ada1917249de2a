package aprove.Framework.Java.JavaSymboltable;

import aprove.Framework.Java.Exceptions.SymboltableAddEntryException;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaSymboltable.Utility.SymboltableEntryType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One namespace: the entries declared by one class, method, constructor or block, and the
 * namespace around it, where look-ups go on.
 */
public class JSymboltable implements Serializable {

    /** the object that opens this namespace */
    private final JavaObject owner;

    /** the enclosing namespace, or null */
    private final JSymboltable parent;

    private final List<JSymboltableEntry> entries = new ArrayList<JSymboltableEntry>();

    public JSymboltable(final JavaObject owner, final JSymboltable parent) {
        this.owner = owner;
        this.parent = parent;
    }

    public JavaObject getOwner() {
        return this.owner;
    }

    public JSymboltable getParent() {
        return this.parent;
    }

    public List<JSymboltableEntry> getEntries() {
        return Collections.unmodifiableList(this.entries);
    }

    /**
     * @throws SymboltableAddEntryException when a variable of the same name is declared here already
     */
    public void addEntry(final JSymboltableEntry entry) throws SymboltableAddEntryException {
        if (entry.getEntryType().isVariable() && this.getLocalVariable(entry.getIdentifier()) != null) {
            throw new SymboltableAddEntryException("Variable " + entry.getIdentifier() + " is already declared");
        }
        this.entries.add(entry);
    }

    public void removeEntry(final JSymboltableEntry entry) {
        this.entries.remove(entry);
    }

    /**
     * @return the variable of that name declared in this namespace itself, or null
     */
    public JSymboltableEntry getLocalVariable(final String identifier) {
        for (final JSymboltableEntry entry : this.entries) {
            if (entry.getEntryType().isVariable() && entry.getIdentifier().equals(identifier)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * @return the variable of that name seen from here: declared here or in the nearest enclosing
     *         namespace that declares it; null when there is none
     */
    public JSymboltableEntry lookupVariable(final String identifier) {
        for (JSymboltable table = this; table != null; table = table.parent) {
            final JSymboltableEntry entry = table.getLocalVariable(identifier);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    /**
     * @return the methods of that name seen from here, nearest namespace first
     */
    public List<JSymboltableEntry> lookupMethods(final String identifier) {
        final List<JSymboltableEntry> methods = new ArrayList<JSymboltableEntry>();
        for (JSymboltable table = this; table != null; table = table.parent) {
            for (final JSymboltableEntry entry : table.entries) {
                if (entry.getEntryType() == SymboltableEntryType.METHOD && entry.getIdentifier().equals(identifier)) {
                    methods.add(entry);
                }
            }
        }
        return methods;
    }
}
