/*
 * Empty abstract Node subclass that declares nothing and serves only as a type.
 */
package aprove.InputModules.Generated.java.node;

public abstract class PArrayInitializer extends Node
{
}
