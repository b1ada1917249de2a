package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaTransformation.JDisconnectDeclarationsTransformer;

/**
 * Why the program that the JDisconnectDeclarationsTransformer made is equivalent to the one it was given.
 */
public class DeclarationsDisconnectingProof extends Proof {

    public DeclarationsDisconnectingProof(final JDisconnectDeclarationsTransformer transformer) {
        super("Each declaration of several variables or with initializers was split into one declaration per variable, each followed by the assignment of its initializer.");
    }
}
