package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBlockStatement;
import aprove.Framework.Java.JavaObjects.JBreakStatement;
import aprove.Framework.Java.JavaObjects.JContinueStatement;
import aprove.Framework.Java.JavaObjects.JDoStatement;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JExpressionStatement;
import aprove.Framework.Java.JavaObjects.JForStatement;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclarationStatement;
import aprove.Framework.Java.JavaObjects.JLoopStatement;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JOrExpression;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JWhileStatement;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Utility.Label;
import aprove.Framework.Java.JavaObjects.Visitors.DefaultVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.Utility.DummyFactory;
import aprove.Framework.Java.JavaTransformation.Utility.LoopStatementInfo;
import aprove.Framework.Java.JavaTransformation.Utility.LoopTransformationMode;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Java.Utility.Name;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Transforms for and do while loops into while loops, inner loops first, keeping their labels.
 * <ul>
 * <li><code>L: for (i; c; u) B</code> becomes <code>{ i; L: while (c) { B u; } }</code>. When B
 * continues the loop, the update must still run: B goes into a fresh labeled block,
 * <code>M: { B }</code>, and each such continue becomes <code>break M;</code>. The block is
 * followed by the update, so it is never last. Without an update, B stays as it is; without init,
 * no block is put around the loop.</li>
 * <li><code>L: do B while (c);</code> becomes
 * <code>{ boolean f = true; L: while (f || c) { f = false; B } }</code> with a fresh flag f, so that
 * B runs once before c is first evaluated; a continue then reaches c as before.</li>
 * </ul>
 */
public class JForAndDoToWhileTransformer extends JTransformer {

    /**
     * The number of for loops transformed.
     */
    private int forLoops;

    /**
     * The number of do loops transformed.
     */
    private int doLoops;

    /**
     * The fresh labels and flags, in the order they were made.
     */
    private final List<String> newNames = new ArrayList<String>();

    public JForAndDoToWhileTransformer(final JavaProgram javaProgram) {
        super(javaProgram);
    }

    @Override
    public void startTransforming() {
        // out-methods list inner loops before the loops around them
        final List<JLoopStatement> loops = new ArrayList<JLoopStatement>();
        new DefaultVisitor(this.javaProgram) {
            @Override
            public void outForStatement(final JForStatement object) {
                loops.add(object);
            }

            @Override
            public void outDoWhileStatement(final JDoStatement object) {
                loops.add(object);
            }
        }.startVisiting();
        this.initDummyFactory();
        final List<LoopStatementInfo> infos = new ArrayList<LoopStatementInfo>();
        for (final JLoopStatement loop : loops) {
            final LoopStatementInfo info = LoopStatementInfo.create(this.javaProgram, loop, LoopTransformationMode.EveryLoop);
            // a fresh label must not be one of the labels it is nested in or wraps
            for (final Label label : info.getAllOuterLabels()) {
                DummyFactory.addIdentifier(label.getName());
            }
            for (final Label label : info.getInnerLabels()) {
                DummyFactory.addIdentifier(label.getName());
            }
            infos.add(info);
        }
        for (final LoopStatementInfo info : infos) {
            if (info.getStatement() instanceof JForStatement) {
                this.transformFor((JForStatement) info.getStatement(), info);
                this.forLoops++;
            } else {
                this.transformDo((JDoStatement) info.getStatement());
                this.doLoops++;
            }
            this.transformed = true;
        }
        if (this.transformed) {
            // the new blocks open namespaces, and the flags are new variables
            this.rebuildSymboltables();
        }
    }

    /**
     * Replaces the for loop by its init and a while loop.
     */
    private void transformFor(final JForStatement loop, final LoopStatementInfo info) {
        final List<JStatement> updates = new ArrayList<JStatement>();
        for (final JExpression update : loop.getUpdateExpressions()) {
            updates.add(JExpressionStatement.create(this.javaProgram, update));
        }
        JStatement body = loop.getBody();
        if (!updates.isEmpty()) {
            final List<JStatement> statements = new ArrayList<JStatement>();
            if (info.loopIsContinuedUnlabeled()) {
                final String label = DummyFactory.getNewIdentifier("next");
                this.newNames.add(label);
                for (final JContinueStatement continueStatement : JTransformer.jumpsTo(loop, JContinueStatement.class)) {
                    ((HasSubstatement) continueStatement.getParent()).replaceSubstatement(continueStatement,
                        Collections.<JStatement>singletonList(JBreakStatement.create(this.javaProgram, label)));
                }
                statements.add(JBlockStatement.create(this.javaProgram, label, this.statementsOf(loop.getBody())));
                statements.addAll(updates);
            } else {
                statements.addAll(this.statementsOf(loop.getBody()));
                // after a body that cannot complete normally, the update never runs, and Java calls it unreachable
                if (JTransformer.canCompleteNormally(statements)) {
                    statements.addAll(updates);
                }
            }
            body = JBlockStatement.create(this.javaProgram, null, statements);
        }
        final JWhileStatement whileLoop = JWhileStatement.create(this.javaProgram, JTransformer.labelOf(loop), loop.getBranchCondition(), body);
        final List<JStatement> replacement = new ArrayList<JStatement>();
        if (loop.getInitDeclaration() != null) {
            // the declared variables are seen only in the loop, so they get a block of their own
            replacement.add(JBlockStatement.create(this.javaProgram, null, Arrays.<JStatement>asList(
                JLocalVariableDeclarationStatement.create(loop.getInitDeclaration()), whileLoop)));
        } else {
            for (final JExpression init : loop.getInitExpressions()) {
                replacement.add(JExpressionStatement.create(this.javaProgram, init));
            }
            replacement.add(whileLoop);
        }
        ((HasSubstatement) loop.getParent()).replaceSubstatement(loop, replacement);
    }

    /**
     * Replaces the do loop by a fresh flag and a while loop.
     */
    private void transformDo(final JDoStatement loop) {
        final JExpression condition = loop.getBranchCondition();
        if (JTransformer.isTrue(condition)) {
            // the first test is true anyway, and Java sees that no statement after the loop is reached
            ((HasSubstatement) loop.getParent()).replaceSubstatement(loop, Collections.<JStatement>singletonList(
                JWhileStatement.create(this.javaProgram, JTransformer.labelOf(loop), condition, loop.getBody())));
            return;
        }
        final String flag = DummyFactory.getNewIdentifier("first");
        this.newNames.add(flag);
        final JLocalVariableDeclarationStatement declaration = JTransformer.declaration(this.javaProgram, TypeFactory.booleanType(), flag,
            JLiteralExpression.create(true));
        final List<JStatement> statements = new ArrayList<JStatement>();
        statements.add(JExpressionStatement.create(this.javaProgram, JAssignmentExpression.create(this.javaProgram, Name.create(flag),
            ExpressionOperator.ASSIGN, JLiteralExpression.create(false))));
        statements.addAll(this.statementsOf(loop.getBody()));
        final JBlockStatement body = JBlockStatement.create(this.javaProgram, null, statements);
        ((HasSubstatement) loop.getParent()).replaceSubstatement(loop, Collections.<JStatement>singletonList(
            JBlockStatement.create(this.javaProgram, null, Arrays.<JStatement>asList(declaration,
                JWhileStatement.create(this.javaProgram, JTransformer.labelOf(loop), JOrExpression.create(this.javaProgram,
                    JNameExpression.create(this.javaProgram, Name.create(flag)), condition), body)))));
    }

    /**
     * @return the statements of an unlabeled block, else the statement alone
     */
    private List<JStatement> statementsOf(final JStatement statement) {
        if (statement instanceof JBlockStatement && !statement.isLabeled()) {
            return ((JBlockStatement) statement).getBody();
        }
        return Collections.singletonList(statement);
    }

    /**
     * @return the number of for loops transformed
     */
    public int getForLoops() {
        return this.forLoops;
    }

    /**
     * @return the number of do loops transformed
     */
    public int getDoLoops() {
        return this.doLoops;
    }

    /**
     * @return the fresh labels and flags, in the order they were made
     */
    public List<String> getNewNames() {
        return this.newNames;
    }
}
