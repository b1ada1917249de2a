/*
 * Makes each method's body fit a fixed shape, in four passes over the program run in a fixed
 * order. Void methods are retyped to int first, then every if-then is rebuilt as an if-then-else,
 * then each statement that is only a call becomes a new declaration plus an assignment of the call
 * to it. Last, any method whose body can still complete normally gets a trailing return. The call
 * pass collects its new declarations in a map that is handed to JSwitchTransformer.register once,
 * after all calls are handled.
 */
package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.JBlockStatement;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JExpressionStatement;
import aprove.Framework.Java.JavaObjects.JIfThenElseStatement;
import aprove.Framework.Java.JavaObjects.JIfThenStatement;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclarationStatement;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaSymboltable.Utility.SymboltableEntryType;
import aprove.Framework.Java.JavaTransformation.Utility.DummyFactory;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills in what the control-flow stage expects to be there: an if-then gets an empty else; a void
 * method returns the int 0, so <code>return;</code> becomes <code>return 0;</code>; a method whose
 * body can complete normally gets a return of its type's default value at its end; and a call whose
 * result is dropped assigns it to a fresh declared variable.
 */
public class JFillEmptyStuffTransformer extends JTransformer {

    public JFillEmptyStuffTransformer(final JavaProgram javaProgram) {
        super(javaProgram);
    }

    @Override
    public void startTransforming() {
        final JavaProgram program = this.javaProgram;
        this.initDummyFactory();
        for (final JConcreteMethod method : program.getAllConcreteMethods()) {
            // A null return type marks a void method. It is retyped before the last pass so that
            // the trailing return added there is built for int.
            if (method.getReturnType() == null) {
                this.returnInt(method);
            }
        }
        // The new if-then-else takes over the if-then's label, and reuses its condition and body
        // objects directly, with an empty block as the else branch.
        for (final JIfThenStatement ifThen : JTransformer.find(program.getSyntax(), JIfThenStatement.class)) {
            ((HasSubstatement) ifThen.getParent()).replaceSubstatement(ifThen, Collections.<JStatement>singletonList(
                JIfThenElseStatement.create(program, JTransformer.labelOf(ifThen), ifThen.getBranchCondition(),
                    ifThen.getBody(), JBlockStatement.create(program, null, new ArrayList<JStatement>()))));
            this.transformed = true;
        }
        // Insertion-ordered map, keyed by each new declaration. It is passed to every declare and
        // assign call below, then to register.
        final Map<JLocalVariableDeclarationStatement, List<UsesVariable>> declarations =
            new LinkedHashMap<JLocalVariableDeclarationStatement, List<UsesVariable>>();
        for (final JExpressionStatement statement : JTransformer.find(program.getSyntax(), JExpressionStatement.class)) {
            if (statement.getExpression() instanceof JMethodInvocationExpression) {
                final JSymboltableEntry entry = program.getSymboltableEntry((JMethodInvocationExpression) statement.getExpression());
                // When the call has no symbol table entry, or its entry has no type, the new
                // variable is declared as int.
                final JavaType type = entry == null || entry.getType() == null ? TypeFactory.intType() : entry.getType();
                // The call statement is replaced by two statements: a declaration of a new
                // variable named with the dummy prefix, then an expression statement assigning the
                // call's result to it.
                final JLocalVariableDeclarationStatement dummy = JSwitchTransformer.declare(program, type,
                    DummyFactory.getNewIdentifier("dummy"), null, declarations);
                ((HasSubstatement) statement.getParent()).replaceSubstatement(statement, new ArrayList<JStatement>(Arrays.asList(
                    dummy, JExpressionStatement.create(program, JSwitchTransformer.assign(program, dummy, declarations, statement.getExpression())))));
                this.transformed = true;
            }
        }
        // Runs once, after the loop, with all declarations gathered for every rewritten call
        // statement.
        JSwitchTransformer.register(program, declarations);
        for (final JConcreteMethod method : program.getAllConcreteMethods()) {
            // This check comes after the other passes, so it sees the bodies in their final form.
            if (JTransformer.canCompleteNormally(method.getBody())) {
                method.addStatement(JReturnStatement.create(program, JTransformer.defaultValue(method.getReturnType())));
                this.transformed = true;
            }
        }
    }

    /**
     * Makes the void method an int method: its entry gets the type, and each <code>return;</code> returns 0.
     */
    private void returnInt(final JConcreteMethod method) {
        final JavaProgram program = this.javaProgram;
        method.setReturnType(TypeFactory.intType());
        // The loop walks a copy of the class's entries while replacing some of them. Each entry
        // declared by this method is swapped for a METHOD entry carrying the new int type.
        for (final JSymboltableEntry entry : new ArrayList<JSymboltableEntry>(program.getSymboltable(method.getParent()).getEntries())) {
            if (method.equals(entry.getDeclaration())) {
                program.replaceSymboltableEntry(entry, new JSymboltableEntry(entry.getIdentifier(), method.getReturnType(),
                    SymboltableEntryType.METHOD, false, method));
            }
        }
        for (final JReturnStatement returnStatement : JTransformer.find(method, JReturnStatement.class)) {
            // Only bare returns change; each is swapped for a return of the literal 0, and returns
            // that already have a value are left as they are.
            if (returnStatement.getReturnExpression() == null) {
                ((HasSubstatement) returnStatement.getParent()).replaceSubstatement(returnStatement,
                    Collections.<JStatement>singletonList(JReturnStatement.create(program, JLiteralExpression.create(0))));
            }
        }
        this.transformed = true;
    }
}
