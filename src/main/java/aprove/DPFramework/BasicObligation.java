package aprove.DPFramework;

import aprove.Framework.Utility.Exportable;

/**
 * A problem the prover works on, such as a Java program to be shown terminating.
 */
public interface BasicObligation extends Exportable {

    /**
     * @return the short name of the kind of problem, e.g. "Java"
     */
    public String getName();

    /**
     * @return the long name of the kind of problem, e.g. "JavaProblem"
     */
    public String getLongName();

    /**
     * Holds the two names; subclasses add the problem itself and its export.
     */
    public abstract static class DefaultBasicObligation implements BasicObligation {

        private final String name;

        private final String longName;

        protected DefaultBasicObligation(final String name, final String longName) {
            this.name = name;
            this.longName = longName;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public String getLongName() {
            return this.longName;
        }
    }
}
