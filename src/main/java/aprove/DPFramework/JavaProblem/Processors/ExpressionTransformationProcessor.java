package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.ExpressionTransformationProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JExpressionTransformer;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

/**
 * ExpressionTransformationProcessor transforms all complex expressions into simpler expressions, which are also useful for
 * different processors. Main task is to get method-calls as simple as possible: A method-call will only call only one other
 * method, all parameters are simplified in the way that no method calls are nested etc.. It might be very useful to call
 * next the FillEmptyStuffProcessor, which also transforms expressions.
 *
 *
 */
public class ExpressionTransformationProcessor extends JavaProcessor {

    public ExpressionTransformationProcessor() {
        super(new ExportableString("Expression Transformation"));
    }


    @Override
    public boolean isJavaApplicable(final JavaProblem javaProblem) {
        // The problem must have passed the DECLARATIONS_DISCONNECTED stage.
        return javaProblem.getStatus().biggerThan(ProcessingStatus.DECLARATIONS_DISCONNECTED);
    }

    @Override
    protected Result processJavaProblem(final JavaProblem javaProblem, final Abortion aborter) throws AbortionException {
        final JavaProgram newProgram = javaProblem.getProgram().deepcopy();

        final JExpressionTransformer transformer = new JExpressionTransformer(newProgram);
        transformer.startTransforming();

        // Unlike the other transformers, the result is not checked with somethingWasTransformed. A
        // new problem with status EXPRESSIONS_TRANSFORMED is always returned.
        final JavaProblem newProblem = new JavaProblem(newProgram, javaProblem.assertionsUsed(), ProcessingStatus.EXPRESSIONS_TRANSFORMED, javaProblem.getStartterm(), javaProblem.getStartAttributes());
        return ResultFactory.proved(newProblem, YNMImplication.EQUIVALENT, new ExpressionTransformationProof(transformer));
    }
}
