/*
 * Node type that AStrategyterm extends; it adds nothing to Node.
 */
package aprove.InputModules.Generated.strategy.node;

public abstract class PStrategyterm extends Node {

}
