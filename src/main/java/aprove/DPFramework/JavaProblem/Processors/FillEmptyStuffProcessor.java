/*
 * Runs JFillEmptyStuffTransformer over a deep copy of a Java problem's program. When the
 * transformer reports a change, the result is a new problem with status EMPTY_STUFF_FILLED that
 * keeps the start term, start attributes and assertion flag, returned as an equivalent step. When
 * it reports none, the input problem receives that status instead and the result is unsuccessful.
 */
package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.FillEmptyStuffProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JFillEmptyStuffTransformer;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

/**
 * Should be used to eliminate empty classes referenced by done classes by adding declared variables etc.
 * The state of this JavaProblem should be ProcessingStatus.EXPRESSIONS_TRANSFORMED
 *
 *
 */
public class FillEmptyStuffProcessor extends JavaProcessor {

    public FillEmptyStuffProcessor() {
        super(new ExportableString("Fill Empty Stuff"));
    }

    @Override
    public boolean isJavaApplicable(final JavaProblem javaProblem) {
        // The expected input comes from ExpressionTransformationProcessor, which always produces a
        // problem with status EXPRESSIONS_TRANSFORMED.
        return javaProblem.getStatus().biggerThan(ProcessingStatus.EXPRESSIONS_TRANSFORMED);
    }

    @Override
    protected Result processJavaProblem(final JavaProblem javaProblem, final Abortion aborter) throws AbortionException {
        final JavaProgram newProgram = javaProblem.getProgram().deepcopy();
        final JFillEmptyStuffTransformer transformer = new JFillEmptyStuffTransformer(newProgram);
        transformer.startTransforming();

        if (transformer.somethingWasTransformed()) {
            // The start term and attributes must be carried over, because FIGraphProcessor later
            // reads them from the problem it is given.
            final JavaProblem newProblem = new JavaProblem(newProgram, javaProblem.assertionsUsed(), ProcessingStatus.EMPTY_STUFF_FILLED, javaProblem.getStartterm(), javaProblem.getStartAttributes());
            return ResultFactory.proved(newProblem, YNMImplication.EQUIVALENT, new FillEmptyStuffProof(transformer));
        } else {
            // CFGraphProcessor is gated on EMPTY_STUFF_FILLED, so after this status change an
            // input with nothing to fill can still reach graph building.
            javaProblem.setStatus(ProcessingStatus.EMPTY_STUFF_FILLED);
            return ResultFactory.unsuccessful();
        }
    }

}
