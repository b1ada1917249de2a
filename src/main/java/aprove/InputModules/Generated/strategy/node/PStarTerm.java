/*
 * Common base of ANothingStarTerm and AStarStarTerm, the two star-term shapes.
 */
package aprove.InputModules.Generated.strategy.node;

public abstract class PStarTerm extends Node {

}
