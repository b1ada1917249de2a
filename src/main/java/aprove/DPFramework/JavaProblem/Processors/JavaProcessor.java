package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.BasicObligation;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.NameLength;
import aprove.DPFramework.Processor;
import aprove.DPFramework.Result;
import aprove.Framework.Utility.Exportable;
import aprove.Framework.Utility.ExportableString;
import aprove.NewObligations.ObligationNode;
import aprove.Processors.Parameters.ParameterManager;
import aprove.Strategies.ExecutableStrategies.RuntimeInformation;

/**
 * This class is the abstract base class for processors for JavaProblems
 *
 */
public abstract class JavaProcessor extends Processor.Skeleton {

    /**
     * Returned unchanged for NameLength.LONG. The short description is looked up again on every
     * call instead.
     */
    private final Exportable longDescription;

    protected JavaProcessor(Exportable desc) {
        this.longDescription = desc;
    }

    /**
     * Processes the given JavaProblem.
     * @param problem a JavaProblem
     * @param aborter an Abortion
     * @return a Result
     * @throws AbortionException if an Abortion occurred
     */
    protected abstract Result processJavaProblem(JavaProblem problem,Abortion aborter)
    throws AbortionException;

    public Result process(BasicObligation obligation, ObligationNode obligationNode, Abortion aborter,
            RuntimeInformation runtimeInformation)
    throws AbortionException {
        // Assumes isApplicable returned true. Any obligation that is not a JavaProblem fails here
        // with a ClassCastException. obligationNode and runtimeInformation are not used.
        JavaProblem problem = (JavaProblem) obligation;
        return this.processJavaProblem(problem,aborter);
    }

    public boolean isApplicable(BasicObligation obligation) {
        // Anything that is not a JavaProblem is rejected before the subclass status check. This
        // includes null, since instanceof is false for null.
        if (obligation instanceof JavaProblem) {
            JavaProblem jp = (JavaProblem) obligation;
            return isJavaApplicable(jp);
        }
        return false;
    }

    /**
     * Returns true if the given JavaProblem has the appropriate status to be
     * used by this Processor, returns false otherwise.
     * @param problem a JavaProblem
     * @return a boolean value
     */
    public abstract boolean isJavaApplicable(JavaProblem problem);


    /**
     * Gets a short or long description of your processor depending on which
     * NameLength is passed.
     *
     * @param nl the requested NameLength
     * @return the description
     */
    @Override
    public final Exportable getDescription(final NameLength nl) {
        switch (nl) {
        case SHORT:
            // Keyed by the runtime class name, so each subclass gets its own short description.
            return new ExportableString(ParameterManager.create().getShortDescription(this.getClass().getName()));
        case LONG:
            return this.longDescription;
        default:
            // Reached only for a NameLength constant not handled above. A null nl throws
            // NullPointerException at the switch instead.
            throw new RuntimeException("Unknown length");
        }
    }



}
