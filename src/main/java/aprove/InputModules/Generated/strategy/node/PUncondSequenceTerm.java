/*
 * Abstract Node type used for AStrategyterm's only child; it declares no members.
 */
package aprove.InputModules.Generated.strategy.node;

public abstract class PUncondSequenceTerm extends Node {

}
