/*
 * Empty abstract Node subclass, the declared type of AMethodInvocationPrimary's only child field.
 */
package aprove.InputModules.Generated.java.node;

public abstract class PMethodInvocation extends Node
{
}
