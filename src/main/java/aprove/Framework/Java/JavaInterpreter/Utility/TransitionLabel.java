package aprove.Framework.Java.JavaInterpreter.Utility;

/**
 * The label of an edge of the finite interpretation graph.
 */
public enum TransitionLabel {
    /** a statement is evaluated: to the next statement, or from a return to its return state */
    EVAL,
    /** a branch condition holds */
    TRUE,
    /** a branch condition fails; for an assert, to its abort state */
    FALSE,
    /** from a call to the start state of the called method */
    CALL,
    /** from a method's start state to its first statement */
    START,
    /** from a state to the more general state it is widened to */
    GEN,
    /** from a state to an existing state that holds it */
    MATCH,
    /** to a state where an error surely happens */
    ERROR
}
