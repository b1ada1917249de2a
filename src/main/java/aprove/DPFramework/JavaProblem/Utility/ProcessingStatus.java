package aprove.DPFramework.JavaProblem.Utility;

/**
 * How far the processors have brought a Java problem, in the order they run.
 */
public enum ProcessingStatus {
    NOTHING_DONE, INITIAL, IMPORTS_RESOLVED, VARIABLES_RENAMED, TRANSFORMED_TO_ONE_CLASS, CONSTANTS_ELIMINATED,
    ASSERT_TRANSFORMED, LOOPS_TRANSFORMED, IF_TRANSFORMED, SWITCH_TRANSFORMED, DECLARATIONS_DISCONNECTED,
    EXPRESSIONS_TRANSFORMED, EMPTY_STUFF_FILLED, CF_GRAPH_CREATED, FI_GRAPH_CREATED;

    /**
     * @return whether this status is the other one or a later one
     */
    public boolean biggerThan(final ProcessingStatus other) {
        return this.compareTo(other) >= 0;
    }
}
