package aprove.Framework.Utility;

/**
 * Describes one output form: how text is escaped and how lines are broken.
 */
public abstract class Export_Util {

    /**
     * @param text plain text
     * @return the text as it must be written in this form
     */
    public abstract String escape(String text);

    /**
     * @return the line break of this form
     */
    public abstract String linebreak();
}
