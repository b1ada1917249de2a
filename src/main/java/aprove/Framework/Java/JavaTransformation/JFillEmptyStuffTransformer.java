package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.JBlockStatement;
import aprove.Framework.Java.JavaObjects.JBreakStatement;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JContinueStatement;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JExpressionStatement;
import aprove.Framework.Java.JavaObjects.JIfThenElseStatement;
import aprove.Framework.Java.JavaObjects.JIfThenStatement;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclarationStatement;
import aprove.Framework.Java.JavaObjects.JLoopStatement;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaSymboltable.Utility.SymboltableEntryType;
import aprove.Framework.Java.JavaTransformation.Utility.DummyFactory;
import aprove.Framework.Java.Literals.BooleanLiteral;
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
            if (method.getReturnType() == null) {
                this.returnInt(method);
            }
        }
        for (final JIfThenStatement ifThen : JSwitchTransformer.find(program.getSyntax(), JIfThenStatement.class)) {
            ((HasSubstatement) ifThen.getParent()).replaceSubstatement(ifThen, Collections.<JStatement>singletonList(
                JIfThenElseStatement.create(program, ifThen.isLabeled() ? ifThen.getLabel().getName() : null, ifThen.getBranchCondition(),
                    ifThen.getBody(), JBlockStatement.create(program, null, new ArrayList<JStatement>()))));
            this.transformed = true;
        }
        final Map<JLocalVariableDeclarationStatement, List<UsesVariable>> declarations =
            new LinkedHashMap<JLocalVariableDeclarationStatement, List<UsesVariable>>();
        for (final JExpressionStatement statement : JSwitchTransformer.find(program.getSyntax(), JExpressionStatement.class)) {
            if (statement.getExpression() instanceof JMethodInvocationExpression) {
                final JSymboltableEntry entry = program.getSymboltableEntry((JMethodInvocationExpression) statement.getExpression());
                final JavaType type = entry == null || entry.getType() == null ? TypeFactory.intType() : entry.getType();
                final JLocalVariableDeclarationStatement dummy = JSwitchTransformer.declare(program, type,
                    DummyFactory.getNewIdentifier("dummy"), null, declarations);
                ((HasSubstatement) statement.getParent()).replaceSubstatement(statement, new ArrayList<JStatement>(Arrays.asList(
                    dummy, JExpressionStatement.create(program, JSwitchTransformer.assign(program, dummy, declarations, statement.getExpression())))));
                this.transformed = true;
            }
        }
        JSwitchTransformer.register(program, declarations);
        for (final JConcreteMethod method : program.getAllConcreteMethods()) {
            if (JFillEmptyStuffTransformer.canCompleteNormally(method.getBody())) {
                method.addStatement(JReturnStatement.create(program, JFillEmptyStuffTransformer.defaultValue(method.getReturnType())));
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
        for (final JSymboltableEntry entry : new ArrayList<JSymboltableEntry>(program.getSymboltable(method.getParent()).getEntries())) {
            if (method.equals(entry.getDeclaration())) {
                program.replaceSymboltableEntry(entry, new JSymboltableEntry(entry.getIdentifier(), method.getReturnType(),
                    SymboltableEntryType.METHOD, false, method));
            }
        }
        for (final JReturnStatement returnStatement : JSwitchTransformer.find(method, JReturnStatement.class)) {
            if (returnStatement.getReturnExpression() == null) {
                ((HasSubstatement) returnStatement.getParent()).replaceSubstatement(returnStatement,
                    Collections.<JStatement>singletonList(JReturnStatement.create(program, JLiteralExpression.create(0))));
            }
        }
        this.transformed = true;
    }

    /**
     * @return false for boolean, else 0
     */
    private static JExpression defaultValue(final JavaType type) {
        return TypeFactory.booleanType().equals(type) ? JLiteralExpression.create(false) : JLiteralExpression.create(0);
    }

    /**
     * @return whether the statements, one after the other, can complete normally in the sense of the
     *         Java language: each of them can
     */
    static boolean canCompleteNormally(final List<JStatement> statements) {
        for (final JStatement statement : statements) {
            if (!JFillEmptyStuffTransformer.canCompleteNormally(statement)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return whether the statement can complete normally in the sense of the Java language: break,
     *         continue and return cannot; a block if its statements can; an if-else if a branch can;
     *         a loop unless its condition is the literal true; any statement also if a break leaves it
     */
    static boolean canCompleteNormally(final JStatement statement) {
        if (statement instanceof JBreakStatement || statement instanceof JContinueStatement || statement instanceof JReturnStatement) {
            return false;
        }
        final boolean completes;
        if (statement instanceof JBlockStatement) {
            completes = JFillEmptyStuffTransformer.canCompleteNormally(((JBlockStatement) statement).getBody());
        } else if (statement instanceof JIfThenElseStatement) {
            completes = JFillEmptyStuffTransformer.canCompleteNormally(((JIfThenElseStatement) statement).getThenStatement())
                || JFillEmptyStuffTransformer.canCompleteNormally(((JIfThenElseStatement) statement).getElseStatement());
        } else if (statement instanceof JLoopStatement) {
            final JExpression condition = ((JLoopStatement) statement).getBranchCondition();
            completes = !(condition instanceof JLiteralExpression && ((JLiteralExpression) condition).getValue() instanceof BooleanLiteral
                && ((BooleanLiteral) ((JLiteralExpression) condition).getValue()).getValue());
        } else {
            completes = true;
        }
        if (completes) {
            return true;
        }
        for (final JBreakStatement breakStatement : JSwitchTransformer.find(statement, JBreakStatement.class)) {
            if (statement.equals(statement.getJavaProgram().getDeclarationObject(breakStatement))) {
                return true;
            }
        }
        return false;
    }
}
