package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaTransformation.JFillEmptyStuffTransformer;

/**
 * Why the program that the JFillEmptyStuffTransformer made is equivalent to the one it was given.
 */
public class FillEmptyStuffProof extends Proof {

    public FillEmptyStuffProof(final JFillEmptyStuffTransformer transformer) {
        super("What the control-flow graph needs was filled in: an empty else for each if-then, the return value 0 for each void method, a return at the end of each method body that could complete normally, and a fresh variable for each dropped call result.");
    }
}
