package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaTransformation.JSwitchTransformer;

/**
 * Why the program that the JSwitchTransformer made is equivalent to the one it was given.
 */
public class SwitchTransformationProof extends Proof {

    public SwitchTransformationProof(final JSwitchTransformer transformer) {
        super("Each switch statement was replaced by if-then-else statements: a group runs when the value matches one of its cases, when an earlier group falls through into it, or, for the default group, when the value matches no case; a break that leaves the switch leaves a labeled block instead.");
    }
}
