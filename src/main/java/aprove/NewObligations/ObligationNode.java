package aprove.NewObligations;

/**
 * The place of an obligation in the proof tree; handed to processors.
 */
public class ObligationNode {
}
