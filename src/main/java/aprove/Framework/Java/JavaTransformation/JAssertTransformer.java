package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.JAssertStatement;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.Visitors.DeleteObjectVisitor;
import aprove.Framework.Java.JavaProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * Transforms the assert statements of a program. With assertions off, every assert is removed,
 * since it does nothing then. With assertions on, every assert is kept, but
 * <code>assert c : m;</code> becomes <code>assert c;</code>, since the message is only evaluated
 * when the assertion fails, and a failing assertion ends the run either way.
 */
public class JAssertTransformer extends JTransformer {

    /**
     * Whether assertions are on, as in a run with <code>-ea</code>.
     */
    private final boolean useAssertions;

    /**
     * The number of asserts removed, or shortened to their condition.
     */
    private int count;

    /**
     * Transforms the asserts with assertions on, as the start sets them.
     */
    public JAssertTransformer(final JavaProgram javaProgram) {
        this(javaProgram, true);
    }

    /**
     * @param useAssertions whether assertions are on
     */
    public JAssertTransformer(final JavaProgram javaProgram, final boolean useAssertions) {
        super(javaProgram);
        this.useAssertions = useAssertions;
    }

    @Override
    public void startTransforming() {
        for (final JAssertStatement statement : JTransformer.find(this.javaProgram.getSyntax(), JAssertStatement.class)) {
            final List<JExpression> expressions = statement.getExpressions();
            if (this.useAssertions && expressions.size() == 1) {
                continue;
            }
            final List<JStatement> replacement = new ArrayList<JStatement>();
            if (this.useAssertions) {
                // the condition moves to the new assert; the message goes with its links
                replacement.add(JAssertStatement.create(this.javaProgram, statement.getBranchCondition()));
                new DeleteObjectVisitor(this.javaProgram, expressions.get(1)).startVisiting();
                this.javaProgram.deleteJavaObject(statement);
            } else {
                new DeleteObjectVisitor(this.javaProgram, statement).startVisiting();
            }
            ((HasSubstatement) statement.getParent()).replaceSubstatement(statement, replacement);
            this.count++;
            this.transformed = true;
        }
    }

    /**
     * @return whether assertions are on
     */
    public boolean assertionsUsed() {
        return this.useAssertions;
    }

    /**
     * @return the number of asserts removed, or shortened to their condition
     */
    public int getCount() {
        return this.count;
    }
}
