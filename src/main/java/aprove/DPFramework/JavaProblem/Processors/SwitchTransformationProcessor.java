/*
 * Rewrites switch statements in a JavaProblem whose status compares bigger than IF_TRANSFORMED.
 * JSwitchTransformer works on a deep copy of the program. When it reports a change, a fresh
 * JavaProblem with status SWITCH_TRANSFORMED and the input's assertion flag, start term and start
 * attributes is returned as an equivalent proved result. When it reports none, the input problem
 * itself takes status SWITCH_TRANSFORMED and the result is unsuccessful.
 */
package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.SwitchTransformationProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JSwitchTransformer;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

/**
 * Processor to transform switch statements
 *
 */
public class SwitchTransformationProcessor extends JavaProcessor {
    /**
     * creates a new SwitchTransformationProcessor
     *
     */
    public SwitchTransformationProcessor() {
        super(new ExportableString("Switch Transformation"));
    }

    @Override
    public boolean isJavaApplicable(JavaProblem problem) {
        return problem.getStatus().biggerThan(ProcessingStatus.IF_TRANSFORMED);
    }

    @Override
    protected Result processJavaProblem(JavaProblem problem, Abortion aborter) throws AbortionException {
        JavaProgram program = problem.getProgram().deepcopy();
        JSwitchTransformer stran = new JSwitchTransformer(program);
        // somethingWasTransformed is read only after startTransforming has run, and its answer
        // picks the branch below.
        stran.startTransforming();
        if (stran.somethingWasTransformed()) {
            JavaProblem prob = new JavaProblem(program, problem.assertionsUsed(),ProcessingStatus.SWITCH_TRANSFORMED, problem.getStartterm(), problem.getStartAttributes());
            // The proof keeps a reference to the transformer itself.
            return ResultFactory.proved(prob, YNMImplication.EQUIVALENT, new SwitchTransformationProof(stran));
        } else {
            problem.setStatus(ProcessingStatus.SWITCH_TRANSFORMED);
            return ResultFactory.unsuccessful();
        }
    }
}
