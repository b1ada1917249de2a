/*
 * Abstract Node subtype with no members, typing one kind of tree node.
 */
package aprove.InputModules.Generated.strategy.node;

public abstract class PImportstatement extends Node {

}
