/*
 * Empty abstract Node subclass that AMethodInvocationPrimary extends; it declares no members.
 */
package aprove.InputModules.Generated.java.node;

public abstract class PPrimary extends Node
{
}
