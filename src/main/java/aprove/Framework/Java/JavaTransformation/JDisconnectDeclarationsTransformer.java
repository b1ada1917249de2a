/*
 * Finds every local variable declaration statement that declares several variables or has an
 * initializer, and rewrites it through disconnect. disconnect reads the old declaration's pairs,
 * variable infos and symbol table entries first, then runs the delete visitor on it. It builds one
 * declaration, plus an optional assignment, per variable and splices them into the parent
 * statement. Only then does it register new entries, redirect the old entries to them and link the
 * assignments. Each step depends on what the step before left in place, so the order can't be
 * changed.
 */
package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.Exceptions.SymboltableAddEntryException;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JExpressionStatement;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclarationStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaObjects.Visitors.DeleteLocVarDeclVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Pair;
import aprove.Framework.Utility.Triple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Disconnects JVariableDeclarationStatements from any JAssignmentStatements: a declaration statement
 * of several variables, or with initializers, such as <code>int a = 1, b;</code>, becomes one
 * declaration statement per variable, each followed by the assignment of its initializer, as in
 * <code>int a; a = 1; int b;</code>. Every use of a variable is linked to the entry of its new
 * declaration.
 */
public class JDisconnectDeclarationsTransformer extends JTransformer {

    public JDisconnectDeclarationsTransformer(final JavaProgram javaProgram) {
        super(javaProgram);
    }

    @Override
    public void startTransforming() {
        for (final JLocalVariableDeclarationStatement statement
                : JTransformer.find(this.javaProgram.getSyntax(), JLocalVariableDeclarationStatement.class)) {
            final JLocalVariableDeclaration declaration = statement.getLocalVariableDeclaration();
            // A lone variable without an initializer already has the wanted form, so "int a;" is
            // left alone while "int a = 1;" and "int a, b;" are rewritten.
            if (declaration.getDeclarationPairs().size() > 1 || !declaration.getInitializers().isEmpty()) {
                JDisconnectDeclarationsTransformer.disconnect(this.javaProgram, statement);
                this.transformed = true;
            }
        }
    }

    /**
     * Puts a declaration and maybe an assignment per variable in the place of the statement.
     *
     * @return the statements put there
     */
    static List<JStatement> disconnect(final JavaProgram program, final JLocalVariableDeclarationStatement statement) {
        // The pairs, infos and old entries are taken before the delete visitor runs on the
        // declaration, so the later steps work from values read off the intact declaration.
        final JLocalVariableDeclaration declaration = statement.getLocalVariableDeclaration();
        final List<Pair<String, JExpression>> pairs = declaration.getDeclarationPairs();
        final List<VariableInfo> infos = declaration.getVariableInfos();
        final List<JSymboltableEntry> oldEntries = program.getSymboltableEntries(declaration);
        new DeleteLocVarDeclVisitor(program, declaration).startVisiting();
        final List<JStatement> replacement = new ArrayList<JStatement>();
        final List<JLocalVariableDeclaration> declarations = new ArrayList<JLocalVariableDeclaration>();
        final List<JAssignmentExpression> assignments = new ArrayList<JAssignmentExpression>();
        // The index i walks pairs and expects infos and oldEntries to describe the same variable
        // at the same index.
        for (int i = 0; i < pairs.size(); i++) {
            final VariableInfo info = infos.get(i);
            // Each new declaration holds one variable with a null initializer, so the initial
            // value survives only in the separate assignment built below.
            final JLocalVariableDeclaration single = JLocalVariableDeclaration.create(program, info.isFinal(), info.getType(),
                Collections.singletonList(new Triple<String, Integer, JExpression>(info.getIdentifier(), 0, null)));
            declarations.add(single);
            replacement.add(JLocalVariableDeclarationStatement.create(single));
            JAssignmentExpression assignment = null;
            // y is the variable's initializer; null means there was none, and no assignment
            // statement is made.
            if (pairs.get(i).y != null) {
                assignment = JAssignmentExpression.create(program, Name.create(info.getIdentifier()), ExpressionOperator.ASSIGN, pairs.get(i).y);
                replacement.add(JExpressionStatement.create(program, assignment));
            }
            // Null is added as well, keeping assignments aligned with declarations for the second
            // loop; "int a = 1, b;" gives [a = 1, null].
            assignments.add(assignment);
        }
        ((HasSubstatement) statement.getParent()).replaceSubstatement(statement, replacement);
        for (int i = 0; i < declarations.size(); i++) {
            try {
                program.addSymboltableEntry(declarations.get(i), infos.get(i));
            } catch (final SymboltableAddEntryException e) {
                // A failed entry becomes an unchecked exception with the same message and cause,
                // since disconnect declares no checked exception.
                throw new IllegalStateException(e.getMessage(), e);
            }
            final JSymboltableEntry entry = program.getSymboltableEntries(declarations.get(i)).get(0);
            // Only the first oldEntries.size() variables have an old entry to redirect;
            // redirecting it moves every use of the variable onto the new entry.
            if (i < oldEntries.size()) {
                program.replaceSymboltableEntry(oldEntries.get(i), entry);
            }
            if (assignments.get(i) != null) {
                program.connectObjectAndSymboltableEntry(assignments.get(i), entry);
            }
        }
        // The old declaration is deleted only after its entries have been replaced.
        program.deleteJavaObject(declaration);
        return replacement;
    }
}
