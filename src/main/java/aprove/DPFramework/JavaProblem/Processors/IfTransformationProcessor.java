/*
 * Removes if and else statements from a Java problem's program by moving their branches into newly
 * generated methods. The transformer runs on a deep copy. A change yields a new problem with
 * status IF_TRANSFORMED that keeps the start term, start attributes and assertion flag, returned
 * as an equivalent step. No change sets that status on the input problem and reports failure.
 */
package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.IfTransformationProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JIfTransformer;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

/**
 * IfTransformationProcessor transforms code containing if or else statements into equal code without those statements,
 * by generating new methods.
 *
 *
 */
public class IfTransformationProcessor extends JavaProcessor {

    public IfTransformationProcessor() {
        super(new ExportableString("If Transformation"));
    }

    @Override
    public boolean isJavaApplicable(final JavaProblem javaProblem) {
        // Gated on LOOPS_TRANSFORMED through biggerThan on the problem's status.
        return javaProblem.getStatus().biggerThan(ProcessingStatus.LOOPS_TRANSFORMED);
    }

    @Override
    protected Result processJavaProblem(final JavaProblem javaProblem, final Abortion aborter) throws AbortionException {
        final JavaProgram newProgram = javaProblem.getProgram().deepcopy();
        final JIfTransformer transformer = new JIfTransformer(newProgram);
        transformer.startTransforming();
        // The proof object is built from the transformer, and only a real change leads to a new
        // problem.
        if (transformer.somethingWasTransformed()) {
            final JavaProblem newProblem = new JavaProblem(newProgram, javaProblem.assertionsUsed(), ProcessingStatus.IF_TRANSFORMED, javaProblem.getStartterm(), javaProblem.getStartAttributes());
            return ResultFactory.proved(newProblem, YNMImplication.EQUIVALENT, new IfTransformationProof(transformer));
        } else {
            // The input is marked even on failure, so any later step that checks for
            // IF_TRANSFORMED still accepts a program that had no if statements.
            javaProblem.setStatus(ProcessingStatus.IF_TRANSFORMED);
            return ResultFactory.unsuccessful();
        }
    }
}
