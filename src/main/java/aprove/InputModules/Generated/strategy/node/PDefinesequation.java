/*
 * Abstract Node type extended by ADefinesequation; it adds no members.
 */
package aprove.InputModules.Generated.strategy.node;

public abstract class PDefinesequation extends Node {

}
