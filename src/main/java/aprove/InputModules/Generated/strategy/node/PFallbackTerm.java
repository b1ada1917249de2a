/*
 * Common base for fallback term nodes such as AAnyFallbackTerm.
 */
package aprove.InputModules.Generated.strategy.node;

public abstract class PFallbackTerm extends Node {

}
