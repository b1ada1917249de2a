/*
 * Marker interface with no methods, the parameter type that apply methods accept.
 */
package aprove.InputModules.Generated.strategy.node;

public interface Switch {

}
