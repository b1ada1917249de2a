/*
 * Empty marker interface; the apply methods shown receive it and cast it to Analysis.
 */
package aprove.InputModules.Generated.java.node;

public interface Switch
{
}
