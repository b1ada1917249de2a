/*
 * Builds the one-sentence proof of turning for and do loops into while loops. It fills in the
 * transformer's counts of each loop kind and the labels and flags it added.
 */
package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaTransformation.JForAndDoToWhileTransformer;

/**
 * Why the program with its for and do loops made while loops behaves as before.
 */
public class LoopTransformationProof extends Proof {

    public LoopTransformationProof(final JForAndDoToWhileTransformer transformer) {
        // An empty list of new names prints none. For example, 2 for loops, 0 do loops and no
        // names end the sentence with "New labels and flags: none."
        super("Made " + transformer.getForLoops() + " for loop(s) and " + transformer.getDoLoops() + " do loop(s) while loops: "
            + "a for loop's init now stands before the loop and its update ends the body, which a continue of the loop reaches "
            + "as a break of a labeled block around the body; a do loop runs its body once before its first test by a flag. "
            + "New labels and flags: " + (transformer.getNewNames().isEmpty() ? "none" : String.join(", ", transformer.getNewNames())) + ".");
    }
}
