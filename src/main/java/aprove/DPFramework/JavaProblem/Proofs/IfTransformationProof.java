package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaTransformation.JIfTransformer;

/**
 * The ifs were moved into new static methods, which run them and give the changed variables, the
 * value returned or the exit code that the call site dispatches on.
 */
public class IfTransformationProof extends Proof {

    public IfTransformationProof(final JIfTransformer transformer) {
        super(IfTransformationProof.sentence(transformer));
    }

    private static String sentence(final JIfTransformer transformer) {
        final StringBuilder sb = new StringBuilder();
        for (final JConcreteMethod method : transformer.getNewMethods()) {
            sb.append(sb.length() == 0 ? "" : ", ").append(method.getIdentifier());
        }
        return transformer.getMovedIfs() + " if statement(s) moved into the new static methods " + sb + ".";
    }
}
