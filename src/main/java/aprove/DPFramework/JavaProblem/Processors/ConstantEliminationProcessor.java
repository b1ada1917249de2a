/*
 * Replaces each constant in a Java problem's program with the expression assigned to it. The
 * program is deep-copied before transforming. A change produces a new problem with status
 * CONSTANTS_ELIMINATED that keeps the start term, start attributes and assertion flag, returned as
 * an equivalent step. No change leaves the input's program untouched, sets that status on the
 * input problem and reports failure.
 */
package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.ConstantEliminationProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JConstantEliminationTransformer;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

/**
 * This Processor will replace all constants of a given JavaProblem with the expressions they were assigned to.
 *
 * Only use this Processor after the JavaProblem has been transformed into ProcessingStatus.TRANSFORMED_TO_ONE_CLASS.
 *
 *
 *
 */
public class ConstantEliminationProcessor extends JavaProcessor {

    public ConstantEliminationProcessor() {
        super(new ExportableString("Constant Elimination"));
    }

    @Override
    public boolean isJavaApplicable(final JavaProblem javaProblem) {
        // Gated on TRANSFORMED_TO_ONE_CLASS through biggerThan, the stage the class Javadoc names
        // as required.
        return javaProblem.getStatus().biggerThan(ProcessingStatus.TRANSFORMED_TO_ONE_CLASS);
    }

    @Override
    protected Result processJavaProblem(final JavaProblem javaProblem, final Abortion aborter) throws AbortionException {
        // The transformer edits only this copy, so on the unsuccessful path the original program
        // stays as it was.
        final JavaProgram newProgram = javaProblem.getProgram().deepcopy();
        final JConstantEliminationTransformer transformer = new JConstantEliminationTransformer(newProgram);
        transformer.startTransforming();
        if (transformer.somethingWasTransformed()) {
            final JavaProblem newProblem = new JavaProblem(newProgram, javaProblem.assertionsUsed(), ProcessingStatus.CONSTANTS_ELIMINATED, javaProblem.getStartterm(), javaProblem.getStartAttributes());
            return ResultFactory.proved(newProblem, YNMImplication.EQUIVALENT, new ConstantEliminationProof(transformer));
        } else {
            // Example: with no constants to replace, the input becomes CONSTANTS_ELIMINATED here,
            // which is the status AssertTransformationProcessor's applicability test checks for.
            javaProblem.setStatus(ProcessingStatus.CONSTANTS_ELIMINATED);
            return ResultFactory.unsuccessful();
        }
    }
}
