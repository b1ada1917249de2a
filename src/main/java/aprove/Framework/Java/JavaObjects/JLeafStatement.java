package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaProgram;

/**
 * A statement that holds no other statement.
 */
public abstract class JLeafStatement extends JStatement {

    protected JLeafStatement(final JavaProgram javaProgram, final String label) {
        super(javaProgram, label);
    }
}
