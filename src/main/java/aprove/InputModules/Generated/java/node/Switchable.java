/*
 * Declares apply, through which an object hands itself to a Switch visitor.
 */
package aprove.InputModules.Generated.java.node;

public interface Switchable
{
    void apply(Switch sw);
}
