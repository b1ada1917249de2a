package aprove.Framework.Java.JavaInterpreter.Utility.InfoAndAnnotation;

import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JLoopStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the control-flow graph creator learns about a method beyond its graph: the fields it
 * reads or writes, the methods it calls, and for each loop the statements it is entered from.
 */
public class CFMethodAnnotation implements Serializable {

    /** The fields the method uses. */
    private final Set<JSymboltableEntry> usedOutsideVariables = new LinkedHashSet<JSymboltableEntry>();

    /** The methods the method calls. */
    private final Set<JConcreteMethod> calledMethods = new LinkedHashSet<JConcreteMethod>();

    /** For each loop, the statements before it that lead into it. */
    private final Map<JLoopStatement, Set<JStatement>> loopEntries = new LinkedHashMap<JLoopStatement, Set<JStatement>>();

    /**
     * @param entry a field the method uses
     */
    public void addUsedOutsideVariable(final JSymboltableEntry entry) {
        this.usedOutsideVariables.add(entry);
    }

    /**
     * @param method a method the method calls
     */
    public void addCalledMethod(final JConcreteMethod method) {
        this.calledMethods.add(method);
    }

    /**
     * @param loop a loop of the method
     * @param predecessor a statement that leads into the loop from before it
     */
    public void addLoopEntry(final JLoopStatement loop, final JStatement predecessor) {
        Set<JStatement> entries = this.loopEntries.get(loop);
        if (entries == null) {
            entries = new LinkedHashSet<JStatement>();
            this.loopEntries.put(loop, entries);
        }
        entries.add(predecessor);
    }

    /**
     * @return the fields the method uses
     */
    public Set<JSymboltableEntry> getUsedOutsideVariables() {
        return this.usedOutsideVariables;
    }

    /**
     * @return the methods the method calls
     */
    public Set<JConcreteMethod> getCalledMethods() {
        return this.calledMethods;
    }

    /**
     * @return for each loop, the statements before it that lead into it
     */
    public Map<JLoopStatement, Set<JStatement>> getLoopEntries() {
        return this.loopEntries;
    }
}
