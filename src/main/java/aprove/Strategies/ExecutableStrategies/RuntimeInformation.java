package aprove.Strategies.ExecutableStrategies;

/**
 * What a strategy knows about the run it belongs to; handed to processors.
 */
public class RuntimeInformation {
}
