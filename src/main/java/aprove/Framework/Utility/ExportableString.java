package aprove.Framework.Utility;

/**
 * A fixed text that exports as itself, escaped for the output form.
 */
public class ExportableString implements Exportable {

    private final String text;

    public ExportableString(final String text) {
        this.text = text;
    }

    @Override
    public String export(final Export_Util eu) {
        return eu.escape(this.text);
    }

    @Override
    public String toString() {
        return this.text;
    }
}
