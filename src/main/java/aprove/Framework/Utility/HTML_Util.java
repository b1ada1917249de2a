package aprove.Framework.Utility;

/**
 * HTML output: the markup characters are escaped, lines end with a break tag.
 */
public class HTML_Util extends Export_Util {

    @Override
    public String escape(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public String linebreak() {
        return "<br>\n";
    }
}
