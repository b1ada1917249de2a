/*
 * Merges the program of a JavaProblem into one single class once its status compares bigger than
 * VARIABLES_RENAMED. JToOneClassTransformer gets a deep copy of the program and the problem's
 * start term. On a change, a new JavaProblem at TRANSFORMED_TO_ONE_CLASS, carrying the input's
 * assertion flag, start term and start attributes, becomes the equivalent result. Otherwise the
 * input is marked TRANSFORMED_TO_ONE_CLASS in place and the result is unsuccessful.
 */
package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.ToOneClassTransformationProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JToOneClassTransformer;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

/**
 * Processor to transform the program into one single class
 *
 */
public class ToOneClassTransformationProcessor extends JavaProcessor {
    /**
     * creates a new ToOneClassTransformationProcessor
     *
     */
    public ToOneClassTransformationProcessor() {
        super(new ExportableString("To one class Transformation"));
    }

    @Override
    public boolean isJavaApplicable(JavaProblem problem) {
        return problem.getStatus().biggerThan(ProcessingStatus.VARIABLES_RENAMED);
    }

    @Override
    protected Result processJavaProblem(JavaProblem problem,
            Abortion aborter) throws AbortionException {
        JavaProgram program = problem.getProgram().deepcopy();
        // The start term is cast to JMethodInvocationExpression, so a problem whose start term has
        // any other type fails here with a ClassCastException.
        JToOneClassTransformer trans = new JToOneClassTransformer(program, (JMethodInvocationExpression) problem.getStartterm());
        trans.startTransforming();
        if (trans.somethingWasTransformed()) {
            // The new problem still carries the same start term object as the input, not one taken
            // from the transformed program.
            JavaProblem prob = new JavaProblem(program,problem.assertionsUsed(),ProcessingStatus.TRANSFORMED_TO_ONE_CLASS,problem.getStartterm(), problem.getStartAttributes());
            return ResultFactory.proved(prob, YNMImplication.EQUIVALENT,new ToOneClassTransformationProof(trans));
        } else {
            problem.setStatus(ProcessingStatus.TRANSFORMED_TO_ONE_CLASS);
            return ResultFactory.unsuccessful();
        }
    }
}
