/*
 * Empty abstract Node subtype serving as a common type for its variants.
 */
package aprove.InputModules.Generated.strategy.node;

public abstract class PImportrest extends Node {

}
