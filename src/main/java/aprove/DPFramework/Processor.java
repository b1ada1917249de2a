package aprove.DPFramework;

import aprove.Framework.Utility.Exportable;
import aprove.NewObligations.ObligationNode;
import aprove.Strategies.ExecutableStrategies.RuntimeInformation;

/**
 * A processor of the dependency pair framework. Options items such as the narrowing item are
 * asked whether they apply to an obligation together with one of these.
 */
public interface Processor {

    /**
     * What every processor has: a description, a test whether it applies to an obligation, and
     * the step itself.
     */
    public abstract static class Skeleton implements Processor {

        /**
         * @param nl how long the description should be
         * @return the processor's name
         */
        public abstract Exportable getDescription(NameLength nl);

        /**
         * @return whether process may be called on the obligation
         */
        public abstract boolean isApplicable(BasicObligation obligation);

        /**
         * Works on an obligation for which isApplicable holds.
         */
        public abstract Result process(BasicObligation obligation, ObligationNode obligationNode, Abortion aborter,
                RuntimeInformation runtimeInformation) throws AbortionException;
    }
}
