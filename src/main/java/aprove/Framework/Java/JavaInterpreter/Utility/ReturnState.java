package aprove.Framework.Java.JavaInterpreter.Utility;

/**
 * The end of a method's run. It keeps the state that led to it, and so that state's statement;
 * no rule leads on from it.
 */
public class ReturnState extends State {

    /**
     * @param from the state that led here
     */
    public ReturnState(final State from) {
        super(from.getNode(), from.getAssignments(), from.getAttributes());
    }
}
