package aprove.Processors;

/**
 * A processor that works on an obligation. Options items are asked whether they apply to an
 * obligation together with one of these.
 */
public interface Processor {
}
