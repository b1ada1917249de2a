/*
 * Abstract Node type used for AAnyFallbackTerm's termlist child; it has no members.
 */
package aprove.InputModules.Generated.strategy.node;

public abstract class PTermlist extends Node {

}
