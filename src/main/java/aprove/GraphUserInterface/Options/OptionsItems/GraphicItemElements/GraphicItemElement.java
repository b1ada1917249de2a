/*
 * Contract for a control bound to one property of a Parameter. Set the property, parameter and
 * child first, then write or remove the value and notify observers.
 */
package aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements;

import aprove.InputModules.Programs.strategy.Parameter;

public interface GraphicItemElement {
	public void setProperty(String propertyName);
	public void setParameter(Parameter param);
	public void removeKey();
	public void updateParameter(String value);
	public void update();
	public void setChild(Parameter child);
}
