package aprove.Framework.Java.JControlFlow.Graph;

import aprove.Framework.Java.JavaObjects.JAssertStatement;
import aprove.Framework.Java.JavaObjects.JBranchStatement;
import aprove.Framework.Java.JavaObjects.JIfStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * What a control-flow node stands for: its statement (null for the end node of a method), the
 * variables the statement reads, and the variables live after it, i.e. read on some path from it
 * before they are assigned again.
 */
public class CFNodeAnnotation implements Serializable {

    /** The statement of the node, or null for the end node. */
    private final JStatement statement;

    /** The local variables and parameters the statement reads. */
    private Collection<JSymboltableEntry> usedVariables;

    /** The local variables and parameters live after the statement. */
    private Collection<JSymboltableEntry> liveVariables;

    private CFNodeAnnotation(final JStatement statement) {
        this.statement = statement;
        this.usedVariables = new LinkedHashSet<JSymboltableEntry>();
        this.liveVariables = new LinkedHashSet<JSymboltableEntry>();
    }

    /**
     * @param javaProgram the program the statement belongs to
     * @param statement the statement, or null for an end node
     * @return an annotation of the statement with no used or live variables yet
     */
    public static CFNodeAnnotation create(final JavaProgram javaProgram, final JStatement statement) {
        return new CFNodeAnnotation(statement);
    }

    /**
     * @return the statement of the node, or null for the end node
     */
    public JStatement getStatement() {
        return this.statement;
    }

    /**
     * @return the local variables and parameters the statement reads
     */
    public Collection<JSymboltableEntry> getUsedVariables() {
        return this.usedVariables;
    }

    /**
     * @param usedVariables the local variables and parameters the statement reads
     */
    public void setUsedVariables(final Collection<JSymboltableEntry> usedVariables) {
        this.usedVariables = usedVariables;
    }

    /**
     * @return the local variables and parameters live after the statement
     */
    public Collection<JSymboltableEntry> getLiveVariables() {
        return this.liveVariables;
    }

    /**
     * @param liveVariables the local variables and parameters live after the statement
     */
    public void setLiveVariables(final Collection<JSymboltableEntry> liveVariables) {
        this.liveVariables = liveVariables;
    }

    @Override
    public String toString() {
        if (this.statement == null) {
            return "END";
        }
        // A branch statement is shown by its head only, as its body has nodes of its own.
        if (this.statement instanceof JBranchStatement) {
            final String condition = ((JBranchStatement) this.statement).getBranchCondition().toString();
            return this.statement instanceof JAssertStatement ? "assert " + condition + ";"
                : (this.statement instanceof JIfStatement ? "if (" : "while (") + condition + ")";
        }
        return this.statement.toString().trim();
    }
}
