/*
 * Separates variable declarations from the assignments attached to them in a Java problem's
 * program. JDisconnectDeclarationsTransformer does the work on a deep copy. If it changed
 * anything, the result is a new problem with status DECLARATIONS_DISCONNECTED, carrying the old
 * start term, start attributes and assertion flag, returned as an equivalent step with a proof
 * built from the transformer. Otherwise the input problem gets that status and the result is
 * unsuccessful.
 */
package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.DeclarationsDisconnectingProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JDisconnectDeclarationsTransformer;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

/**
 * Disconnects JVariableDeclarationStatements from any JAssignmentStatements.
 *
 *

 */
public class DeclarationsDisconnectingProcessor extends JavaProcessor {

    public DeclarationsDisconnectingProcessor() {
        super(new ExportableString("Declarations Transformation"));
    }


    @Override
    public boolean isJavaApplicable(final JavaProblem javaProblem) {
        // Tested against SWITCH_TRANSFORMED with biggerThan, whose ordering is defined in
        // ProcessingStatus.
        return javaProblem.getStatus().biggerThan(ProcessingStatus.SWITCH_TRANSFORMED);
    }


    @Override
    protected Result processJavaProblem(final JavaProblem javaProblem, final Abortion aborter) throws AbortionException {
        final JavaProgram newProgram = javaProblem.getProgram().deepcopy();

        final JDisconnectDeclarationsTransformer transformer = new JDisconnectDeclarationsTransformer(newProgram);
        transformer.startTransforming();
        if (transformer.somethingWasTransformed()) {
            final JavaProblem newProblem = new JavaProblem(newProgram, javaProblem.assertionsUsed(), ProcessingStatus.DECLARATIONS_DISCONNECTED, javaProblem.getStartterm(), javaProblem.getStartAttributes());
            return ResultFactory.proved(newProblem, YNMImplication.EQUIVALENT, new DeclarationsDisconnectingProof(transformer));
        } else {
            // Without this, ExpressionTransformationProcessor, which tests for
            // DECLARATIONS_DISCONNECTED, could not take a problem that had nothing to disconnect.
            javaProblem.setStatus(ProcessingStatus.DECLARATIONS_DISCONNECTED);
            return ResultFactory.unsuccessful();
        }
    }
}
