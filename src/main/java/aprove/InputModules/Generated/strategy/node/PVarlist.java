/*
 * Abstract Node type used for ADefinesequation's varlist child; it has no members.
 */
package aprove.InputModules.Generated.strategy.node;

public abstract class PVarlist extends Node {

}
