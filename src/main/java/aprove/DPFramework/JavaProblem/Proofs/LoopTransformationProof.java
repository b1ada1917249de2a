package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaTransformation.JForAndDoToWhileTransformer;

/**
 * Why the program with its for and do loops made while loops behaves as before.
 */
public class LoopTransformationProof extends Proof {

    public LoopTransformationProof(final JForAndDoToWhileTransformer transformer) {
        super(transformer.getForLoops() + " for loop(s) and " + transformer.getDoLoops() + " do loop(s) were made while loops: "
            + "a for loop runs its init before and its update after each pass of its body, which a continue of the loop now "
            + "leaves as a break of a labeled block; a do loop passes its body once before its condition is first evaluated, "
            + "which a fresh flag now ensures.");
    }
}
