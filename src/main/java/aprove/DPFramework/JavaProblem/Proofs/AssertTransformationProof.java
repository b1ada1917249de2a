/*
 * Builds the one-sentence proof of the assert transformation, worded by whether the transformer
 * ran with assertions in use.
 */
package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaTransformation.JAssertTransformer;

/**
 * Why the program with its asserts transformed behaves as before.
 */
public class AssertTransformationProof extends Proof {

    public AssertTransformationProof(final JAssertTransformer transformer) {
        // With assertions used, a count of 3 gives "Dropped the message of 3 assert
        // statement(s)…"; otherwise the sentence says the asserts were removed.
        super(transformer.assertionsUsed()
            ? "Dropped the message of " + transformer.getCount() + " assert statement(s): with assertions on, a failing assert ends "
                + "the run whatever its message."
            : "Removed " + transformer.getCount() + " assert statement(s): with assertions off, an assert does nothing.");
    }
}
