/*
 * Empty abstract Node subclass; it adds no members and serves only as a type.
 */
package aprove.InputModules.Generated.java.node;

public abstract class PArgumentList extends Node
{
}
