package aprove.Processors.Parameters;

/**
 * Knows the short names of the processors.
 */
public class ParameterManager {

    public static ParameterManager create() {
        return new ParameterManager();
    }

    /**
     * @param className the full name of a processor's class
     * @return its short name: the simple class name without "Processor"
     */
    public String getShortDescription(final String className) {
        final String simpleName = className.substring(className.lastIndexOf('.') + 1);
        return simpleName.endsWith("Processor") ? simpleName.substring(0, simpleName.length() - "Processor".length()) : simpleName;
    }
}
