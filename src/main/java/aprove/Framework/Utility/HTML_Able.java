package aprove.Framework.Utility;

/**
 * Something that can be shown as HTML.
 */
public interface HTML_Able {

    /**
     * @return this object as HTML text
     */
    public String toHTML();
}
