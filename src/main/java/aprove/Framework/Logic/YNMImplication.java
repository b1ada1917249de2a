package aprove.Framework.Logic;

/**
 * How the answer for a processor's new obligations carries over to the old one.
 */
public enum YNMImplication {
    /** the new obligations hold iff the old one does */
    EQUIVALENT,
    /** if the new obligations hold, so does the old one */
    SOUND
}
