package aprove.Framework.Java.JControlFlow;

import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JIncrDecrExpression;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaSymboltable.Utility.SymboltableEntryType;
import aprove.Framework.Java.JavaTransformation.JTransformer;
import aprove.Framework.Utility.ArrayStack;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replaces the reads of local variables that are constant by their value, before the control-flow
 * graphs are built. A local variable is constant when it is written exactly once in its method,
 * and that write gives it a literal: as Java lets a local variable be read only after it is
 * assigned, every read sees that literal.
 */
public class JCFGraphConstantReplacer {

    private final JavaProgram javaProgram;

    /**
     * Instantiates a new constant replacer.
     *
     * @param javaProgram the java program, changed in place
     */
    public JCFGraphConstantReplacer(final JavaProgram javaProgram) {
        this.javaProgram = javaProgram;
    }

    /**
     * Replaces the reads of constant local variables in every method.
     */
    public void start() {
        for (final JConcreteMethod method : this.javaProgram.getAllConcreteMethods()) {
            this.replaceConstants(method);
        }
    }

    private void replaceConstants(final JConcreteMethod method) {
        // For each local variable, how often it is written and the literal of its last write
        // (null if that write is no literal), and the names that read it.
        final Map<JSymboltableEntry, Pair<Integer, JExpression>> writes = new LinkedHashMap<JSymboltableEntry, Pair<Integer, JExpression>>();
        final Map<JSymboltableEntry, List<JNameExpression>> reads = new LinkedHashMap<JSymboltableEntry, List<JNameExpression>>();

        final ArrayStack<JavaObject> toDo = new ArrayStack<JavaObject>();
        toDo.add(method);
        while (!toDo.isEmpty()) {
            final JavaObject object = toDo.pop();
            if (object instanceof JAssignmentExpression) {
                final JAssignmentExpression assignment = (JAssignmentExpression) object;
                final boolean plain = assignment.getOperator() == ExpressionOperator.ASSIGN;
                this.addWrite(writes, this.javaProgram.getSymboltableEntry(assignment), plain ? assignment.getInitExpression() : null);
            } else if (object instanceof JIncrDecrExpression) {
                this.addWrite(writes, this.javaProgram.getSymboltableEntry(((JIncrDecrExpression) object).getVariable()), null);
            } else if (object instanceof JLocalVariableDeclaration) {
                final JLocalVariableDeclaration declaration = (JLocalVariableDeclaration) object;
                final List<JSymboltableEntry> entries = this.javaProgram.getSymboltableEntries(declaration);
                final List<Pair<String, JExpression>> pairs = declaration.getDeclarationPairs();
                for (int i = 0; i < pairs.size() && i < entries.size(); i++) {
                    if (pairs.get(i).y != null) {
                        this.addWrite(writes, entries.get(i), pairs.get(i).y);
                    }
                }
            } else if (object instanceof JNameExpression) {
                final JSymboltableEntry entry = this.javaProgram.getSymboltableEntry((JNameExpression) object);
                if (entry != null) {
                    if (!reads.containsKey(entry)) {
                        reads.put(entry, new ArrayList<JNameExpression>());
                    }
                    reads.get(entry).add((JNameExpression) object);
                }
            }
            toDo.addAll(object.getChildren());
        }

        for (final Map.Entry<JSymboltableEntry, Pair<Integer, JExpression>> write : writes.entrySet()) {
            final JSymboltableEntry entry = write.getKey();
            if (write.getValue().x != 1 || !(write.getValue().y instanceof JLiteralExpression)
                    || entry.getEntryType() != SymboltableEntryType.LOCAL_VARIABLE || !reads.containsKey(entry)) {
                continue;
            }
            for (final JNameExpression read : reads.get(entry)) {
                JTransformer.replace(read, write.getValue().y.deepcopy(this.javaProgram));
                this.javaProgram.deleteJavaObject(read);
            }
        }
    }

    private void addWrite(final Map<JSymboltableEntry, Pair<Integer, JExpression>> writes, final JSymboltableEntry entry,
            final JExpression value) {
        if (entry == null) {
            return;
        }
        final Pair<Integer, JExpression> old = writes.get(entry);
        writes.put(entry, new Pair<Integer, JExpression>(old == null ? 1 : old.x + 1, value));
    }
}
