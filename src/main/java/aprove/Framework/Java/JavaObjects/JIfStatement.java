/*
 * Abstract base shared by the if-then and if-then-else statements; it only passes the label and
 * condition on to JBranchStatement and marks both forms as declaring a label and having
 * substatements.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresLabel;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaProgram;

/**
 * An if statement, with or without else.
 */
public abstract class JIfStatement extends JBranchStatement implements DeclaresLabel, HasSubstatement {

    protected JIfStatement(final JavaProgram javaProgram, final String label, final JExpression condition) {
        super(javaProgram, label, condition);
    }
}
