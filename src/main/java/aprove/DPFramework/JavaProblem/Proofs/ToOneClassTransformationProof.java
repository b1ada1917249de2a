package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaTransformation.JToOneClassTransformer;

/**
 * Proof of a transformation into one class: the classes merged and the methods and fields renamed.
 */
public class ToOneClassTransformationProof extends Proof {

    public ToOneClassTransformationProof(final JToOneClassTransformer transformer) {
        super("Transformed the program into the one class " + transformer.getTargetClass()
            + (transformer.getMovedClasses().isEmpty() ? "" : ", moving the fields and methods of " + String.join(", ", transformer.getMovedClasses()) + " into it")
            + (transformer.getRenamings().isEmpty() ? "" : ", renaming " + String.join(", ", transformer.getRenamings()))
            + "; calls and fields are used by their simple names.");
    }
}
