/*
 * Node type that AUncondTerm's sequence-term child must have; it declares no members.
 */
package aprove.InputModules.Generated.strategy.node;

public abstract class PSequenceTerm extends Node {

}
