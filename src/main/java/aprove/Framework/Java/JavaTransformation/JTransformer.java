package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.JavaProgram;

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
     * @return whether startTransforming changed the program
     */
    public boolean somethingWasTransformed() {
        return this.transformed;
    }
}
