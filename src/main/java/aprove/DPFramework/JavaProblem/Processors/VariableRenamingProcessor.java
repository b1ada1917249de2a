/*
 * Renames variables in the program of a JavaProblem whose status compares bigger than
 * NOTHING_DONE. JVariableRenamingTransformer runs on a deep copy of the program. When it changed
 * something, a new JavaProblem with status VARIABLES_RENAMED, carrying over the input's assertion
 * flag, start term and start attributes, is returned as an equivalent proved result. Otherwise the
 * input problem is set to VARIABLES_RENAMED and the processor reports no success.
 */
package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.VariableRenamingProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JVariableRenamingTransformer;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

/**
 * Processor to rename the variables in the JavaProblem
 *
 */
public class VariableRenamingProcessor extends JavaProcessor {
    /**
     * Creates a new VariableRenamingProcessor
     *
     */
    public VariableRenamingProcessor() {
        super(new ExportableString("Variable Renaming"));
    }

    @Override
    public boolean isJavaApplicable(JavaProblem problem) {
        return problem.getStatus().biggerThan(ProcessingStatus.NOTHING_DONE);
    }

    @Override
    protected Result processJavaProblem(JavaProblem problem,
            Abortion aborter) throws AbortionException {
        JavaProgram program = problem.getProgram().deepcopy();
        JVariableRenamingTransformer trans = new JVariableRenamingTransformer(program);
        trans.startTransforming();
        if (trans.somethingWasTransformed()) {
            JavaProblem prob = new JavaProblem(program, problem.assertionsUsed(),ProcessingStatus.VARIABLES_RENAMED, problem.getStartterm(), problem.getStartAttributes());
            return ResultFactory.proved(prob, YNMImplication.EQUIVALENT, new VariableRenamingProof(trans));
        } else {
            // VARIABLES_RENAMED is the value that ToOneClassTransformationProcessor's
            // applicability check compares against, so this status is written even though the
            // program is left untouched.
            problem.setStatus(ProcessingStatus.VARIABLES_RENAMED);
            return ResultFactory.unsuccessful();
        }
    }
}
