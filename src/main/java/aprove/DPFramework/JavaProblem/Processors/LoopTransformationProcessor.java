/*
 * Rewrites for and do-while loops of a JavaProblem into while loops once its status compares
 * bigger than ASSERT_TRANSFORMED. A JForAndDoToWhileTransformer runs over a deep copy of the
 * program. If it changed anything, a new JavaProblem at LOOPS_TRANSFORMED replaces the input as an
 * equivalent obligation. Otherwise the input itself is marked LOOPS_TRANSFORMED and the step
 * reports no success.
 */
package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.LoopTransformationProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JForAndDoToWhileTransformer;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

/**
 * Processor to transform for and do while loops into while loops
 *
 */
public class LoopTransformationProcessor extends JavaProcessor {
    /**
     * Creates a new LoopTransformationProcessor
     *
     */
    public LoopTransformationProcessor() {
        super(new ExportableString("Loop Transformation"));
    }

    @Override
    public boolean isJavaApplicable(JavaProblem problem) {
        return problem.getStatus().biggerThan(ProcessingStatus.ASSERT_TRANSFORMED);
    }

    @Override
    protected Result processJavaProblem(JavaProblem problem,
            Abortion aborter) throws AbortionException {
        JavaProgram program = problem.getProgram().deepcopy();
        JForAndDoToWhileTransformer trans = new JForAndDoToWhileTransformer(program);
        trans.startTransforming();
        // The new problem keeps the input's assertion flag, start term and start attributes, so
        // only the program and the status differ from the input.
        if (trans.somethingWasTransformed()) {
            JavaProblem prob = new JavaProblem(program, problem.assertionsUsed(),ProcessingStatus.LOOPS_TRANSFORMED, problem.getStartterm(), problem.getStartAttributes());
            return ResultFactory.proved(prob, YNMImplication.EQUIVALENT, new LoopTransformationProof(trans));
        } else {
            // With no loop to rewrite, no new obligation is produced, so the status is recorded on
            // the input problem in place instead.
            problem.setStatus(ProcessingStatus.LOOPS_TRANSFORMED);
            return ResultFactory.unsuccessful();
        }
    }
}
