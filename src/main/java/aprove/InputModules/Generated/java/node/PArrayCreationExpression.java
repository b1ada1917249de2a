/*
 * Empty abstract Node subclass; no members of its own, used purely as a type.
 */
package aprove.InputModules.Generated.java.node;

public abstract class PArrayCreationExpression extends Node
{
}
