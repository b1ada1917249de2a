package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaTransformation.JVariableRenamingTransformer;

/**
 * Proof of a variable renaming: the variables renamed, each with its new name.
 */
public class VariableRenamingProof extends Proof {

    public VariableRenamingProof(final JVariableRenamingTransformer transformer) {
        super("Renamed parameters and local variables, so that no two variables and no variable and field of the program have the same name: "
            + String.join(", ", transformer.getRenamings()) + ".");
    }
}
