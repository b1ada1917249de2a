package aprove.Framework.Java.JavaInterpreter.Utility;

/**
 * The end of a run that an error cut short, such as a failing assert. It ends a run as a return
 * does, so it is a return state.
 */
public class AbortState extends ReturnState {

    /**
     * @param from the state that led here
     */
    public AbortState(final State from) {
        super(from);
    }
}
