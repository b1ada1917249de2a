package aprove.DPFramework;

/**
 * A processor of the dependency pair framework. Options items such as the narrowing item are
 * asked whether they apply to an obligation together with one of these.
 */
public interface Processor {
}
