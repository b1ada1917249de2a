package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresVariable;
import aprove.Framework.Java.JavaObjects.Interfaces.HasExpression;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JField;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaObjects.Visitors.DefaultVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaTransformation.Utility.DummyFactory;
import aprove.Framework.Java.Utility.JavaProgramCreationError;

import java.util.List;

/**
 * A step that rewrites a program in place into an equivalent one, as a processor's deep copy.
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
}
