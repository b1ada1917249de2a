/*
 * Empty abstract Node subclass, adding no members and serving only as a type.
 */
package aprove.InputModules.Generated.java.node;

public abstract class PArrayAccess extends Node
{
}
