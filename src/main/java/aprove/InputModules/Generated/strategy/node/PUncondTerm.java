/*
 * Abstract Node type extended by AUncondTerm; it declares no members itself.
 */
package aprove.InputModules.Generated.strategy.node;

public abstract class PUncondTerm extends Node {

}
