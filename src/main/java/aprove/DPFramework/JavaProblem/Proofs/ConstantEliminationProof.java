package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaTransformation.JConstantEliminationTransformer;

/**
 * Proof of a constant elimination: the constants replaced by their values.
 */
public class ConstantEliminationProof extends Proof {

    public ConstantEliminationProof(final JConstantEliminationTransformer transformer) {
        super("Replaced every use of the constants " + String.join(", ", transformer.getEliminatedConstants())
            + " with the expression assigned to it, and removed these constants.");
    }
}
