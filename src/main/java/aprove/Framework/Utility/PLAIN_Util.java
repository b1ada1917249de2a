package aprove.Framework.Utility;

/**
 * Plain text output: nothing is escaped, lines end with a newline.
 */
public class PLAIN_Util extends Export_Util {

    @Override
    public String escape(final String text) {
        return text;
    }

    @Override
    public String linebreak() {
        return "\n";
    }
}
