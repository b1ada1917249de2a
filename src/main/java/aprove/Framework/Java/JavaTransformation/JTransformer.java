package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresVariable;
import aprove.Framework.Java.JavaObjects.Interfaces.HasExpression;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBlockStatement;
import aprove.Framework.Java.JavaObjects.JBreakStatement;
import aprove.Framework.Java.JavaObjects.JContinueStatement;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JField;
import aprove.Framework.Java.JavaObjects.JIfThenElseStatement;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclarationStatement;
import aprove.Framework.Java.JavaObjects.JLoopStatement;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JSwitchStatement;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaObjects.Visitors.DefaultVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaTransformation.Utility.DummyFactory;
import aprove.Framework.Java.Literals.BooleanLiteral;
import aprove.Framework.Java.Literals.LiteralFactory;
import aprove.Framework.Java.Types.BooleanType;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Utility.JavaProgramCreationError;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Triple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A step of the Java chain: it rewrites a program, the processor's deep copy, in place into an
 * equivalent one.
 */
public abstract class JTransformer {

    /**
     * The program that is rewritten.
     */
    protected final JavaProgram javaProgram;

    /**
     * Whether anything was rewritten so far.
     */
    protected boolean transformed;

    protected JTransformer(final JavaProgram javaProgram) {
        this.javaProgram = javaProgram;
    }

    /**
     * Rewrites the program.
     */
    public abstract void startTransforming();

    /**
     * @return the program that is rewritten
     */
    public JavaProgram getJavaProgram() {
        return this.javaProgram;
    }

    /**
     * @return whether startTransforming changed the program
     */
    public boolean somethingWasTransformed() {
        return this.transformed;
    }

    /**
     * Readies DummyFactory for this program: besides the names it reads, every name the program
     * declares (classes, fields, methods, parameters, local variables) is taken.
     */
    protected void initDummyFactory() {
        DummyFactory.reset();
        DummyFactory.init(this.javaProgram);
        new DefaultVisitor(this.javaProgram) {
            @Override
            protected void defaultIn(final JavaObject object) {
                if (object instanceof DeclaresVariable) {
                    for (final JSymboltableEntry entry : this.javaProgram.getSymboltableEntries((DeclaresVariable) object)) {
                        DummyFactory.addIdentifier(entry.getIdentifier());
                    }
                }
            }
        }.startVisiting();
    }

    /**
     * Puts the new expression in the place of the old one in the old one's parent.
     */
    public static void replace(final JExpression oldExpression, final JExpression newExpression) {
        final JavaObject parent = oldExpression.getParent();
        try {
            if (parent instanceof HasSubexpression) {
                ((HasSubexpression) parent).replaceSubexpression(oldExpression, newExpression);
            } else if (parent instanceof JLocalVariableDeclaration) {
                ((JLocalVariableDeclaration) parent).replaceInitializer(oldExpression, newExpression);
            } else if (parent instanceof JField) {
                ((JField) parent).replaceInitializer(oldExpression, newExpression);
            } else {
                ((HasExpression) parent).replaceExpression(oldExpression, newExpression);
            }
        } catch (final UnknownExpressionException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts a copy of the use, a read, an assignment or a call, that names the name in its place.
     */
    protected void rename(final JExpression use, final Name name) {
        if (use instanceof JMethodInvocationExpression) {
            JTransformer.replace(use, JMethodInvocationExpression.create(this.javaProgram, name,
                ((JMethodInvocationExpression) use).getArguments()));
        } else if (use instanceof JNameExpression) {
            JTransformer.replace(use, JNameExpression.create(this.javaProgram, name));
        } else {
            final JAssignmentExpression assignment = (JAssignmentExpression) use;
            JTransformer.replace(use, JAssignmentExpression.create(this.javaProgram, name, assignment.getOperator(),
                assignment.getInitExpression()));
        }
    }

    /**
     * Links the rewritten syntax tree anew: every use to its entry, every declaration to its entries.
     *
     * @throws IllegalStateException when the rewritten program is no longer correct
     */
    protected void rebuildSymboltables() {
        final List<JavaProgramCreationError> errors = this.javaProgram.rebuildSymboltables();
        if (!errors.isEmpty()) {
            throw new IllegalStateException("The rewritten program has errors: " + errors);
        }
    }

    /**
     * @return whether the statements, one after the other, can complete normally: each of them can
     */
    protected static boolean canCompleteNormally(final List<JStatement> statements) {
        for (final JStatement statement : statements) {
            if (!JTransformer.canCompleteNormally(statement)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return whether the statement can complete normally, by Java's rules of reachability: break,
     *         continue and return cannot; a block if its statements can; an if-else if a branch can;
     *         a loop unless its condition is the literal true; a switch without default or whose last
     *         statement can; any statement also if a break leaves it
     */
    protected static boolean canCompleteNormally(final JStatement statement) {
        if (statement instanceof JReturnStatement || statement instanceof JBreakStatement || statement instanceof JContinueStatement) {
            return false;
        }
        boolean completes = true;
        if (statement instanceof JBlockStatement) {
            completes = JTransformer.canCompleteNormally(((JBlockStatement) statement).getBody());
        } else if (statement instanceof JIfThenElseStatement) {
            completes = JTransformer.canCompleteNormally(((JIfThenElseStatement) statement).getThenStatement())
                || JTransformer.canCompleteNormally(((JIfThenElseStatement) statement).getElseStatement());
        } else if (statement instanceof JLoopStatement) {
            completes = !JTransformer.isTrue(((JLoopStatement) statement).getBranchCondition());
        } else if (statement instanceof JSwitchStatement) {
            final List<JStatement> body = ((JSwitchStatement) statement).getBody();
            completes = !((JSwitchStatement) statement).hasDefaultLabel() || body.isEmpty()
                || JTransformer.canCompleteNormally(body.get(body.size() - 1));
        }
        return completes || JTransformer.isBroken(statement);
    }

    /**
     * @return whether the condition is the literal true
     */
    protected static boolean isTrue(final JExpression condition) {
        return condition instanceof JLiteralExpression && ((JLiteralExpression) condition).getValue() instanceof BooleanLiteral
            && ((BooleanLiteral) ((JLiteralExpression) condition).getValue()).getValue();
    }

    /**
     * @return whether a break in the statement leaves it
     */
    protected static boolean isBroken(final JStatement statement) {
        return !JTransformer.jumpsTo(statement, JBreakStatement.class).isEmpty();
    }

    /**
     * @return the breaks or continues of the type in the statement that go to it, in visiting order
     */
    protected static <T extends JStatement> List<T> jumpsTo(final JStatement target, final Class<T> type) {
        final List<T> jumps = new ArrayList<T>();
        for (final T jump : JTransformer.find(target, type)) {
            if (target.equals(target.getJavaProgram().getDeclarationObject(jump))) {
                jumps.add(jump);
            }
        }
        return jumps;
    }

    /**
     * @return the objects of the class below the object, in visiting order
     */
    protected static <T> List<T> find(final JavaObject object, final Class<T> type) {
        final List<T> found = new ArrayList<T>();
        new DefaultVisitor(object.getJavaProgram(), object) {
            @Override
            protected void defaultIn(final JavaObject visited) {
                if (type.isInstance(visited)) {
                    found.add(type.cast(visited));
                }
            }
        }.startVisiting();
        return found;
    }

    /**
     * @return the name of the statement's label, or null when it has none
     */
    protected static String labelOf(final JStatement statement) {
        return statement.isLabeled() ? statement.getLabel().getName() : null;
    }

    /**
     * @return the value a variable of the type starts with: false, 0 or null
     */
    protected static JExpression defaultValue(final JavaType type) {
        if (type instanceof BooleanType) {
            return JLiteralExpression.create(false);
        }
        if (type instanceof JavaType.PrimitiveType) {
            return JLiteralExpression.create(0);
        }
        return JLiteralExpression.create(LiteralFactory.nullLiteral());
    }

    /**
     * @param init the initializer, or null
     * @return the declaration of one variable of the type, not yet in the symbol tables
     */
    protected static JLocalVariableDeclarationStatement declaration(final JavaProgram program, final JavaType type,
            final String identifier, final JExpression init) {
        return JLocalVariableDeclarationStatement.create(JLocalVariableDeclaration.create(program, false, type,
            Collections.singletonList(new Triple<String, Integer, JExpression>(identifier, 0, init))));
    }
}
