/*
 * Rewrites the assert statements of a Java problem's program and records the step.
 * processJavaProblem works on a deep copy of the program. If the transformer reports a change, it
 * returns a new problem with status ASSERT_TRANSFORMED as an equivalent step, keeping the start
 * term, start attributes and assertion flag. If not, it marks the input problem itself
 * ASSERT_TRANSFORMED and reports failure.
 */
package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.AssertTransformationProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JAssertTransformer;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

/**
 * This Processor transforms all asserts of a given JavaProblem. This Processor can only be used with
 * ProcessingStatus.CONSTANTS_ELIMINATED, which is caused by the ConstantEliminationProcessor. so chain this Processor to the
 * ConstantEliminationProcessor!
 *
 *
 */
public class AssertTransformationProcessor extends JavaProcessor {

    public AssertTransformationProcessor() {
        super(new ExportableString("Assert Transformation"));
    }

    @Override
    public boolean isJavaApplicable(final JavaProblem javaProblem) {
        // Applicability depends on status alone. ConstantEliminationProcessor is the shown step
        // that moves a problem to CONSTANTS_ELIMINATED.
        return javaProblem.getStatus().biggerThan(ProcessingStatus.CONSTANTS_ELIMINATED);
    }

    @Override
    protected Result processJavaProblem(final JavaProblem javaProblem, final Abortion aborter) throws AbortionException {
        final JavaProgram newProgram = javaProblem.getProgram().deepcopy();
        final JAssertTransformer transformer = new JAssertTransformer(newProgram, javaProblem.assertionsUsed());
        transformer.startTransforming();

        // A new problem is built only when the transformer changed something, and the proof is
        // built from the transformer itself.
        if (transformer.somethingWasTransformed()) {
            final JavaProblem newProblem = new JavaProblem(newProgram, javaProblem.assertionsUsed(), ProcessingStatus.ASSERT_TRANSFORMED, javaProblem.getStartterm(), javaProblem.getStartAttributes());
            return ResultFactory.proved(newProblem, YNMImplication.EQUIVALENT, new AssertTransformationProof(transformer));
        } else {
            // Marking the unchanged input lets status-gated processors further on accept it, even
            // though this step reports failure.
            javaProblem.setStatus(ProcessingStatus.ASSERT_TRANSFORMED);
            return ResultFactory.unsuccessful();
        }
    }
}
