/*
 * Declares apply, through which a node hands itself to a Switch.
 */
package aprove.InputModules.Generated.strategy.node;

public interface Switchable {

    void apply(Switch sw);

}
