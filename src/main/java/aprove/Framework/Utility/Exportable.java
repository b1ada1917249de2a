package aprove.Framework.Utility;

/**
 * Something that can be written as text in the form a utility describes (plain text, HTML).
 */
public interface Exportable {

    /**
     * @param eu the characteristics of the output
     * @return the exported text
     */
    public String export(Export_Util eu);
}
