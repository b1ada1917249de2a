package aprove.DPFramework;

/**
 * Handed to a processor so that a long step can be stopped from outside.
 */
public interface Abortion {
}
