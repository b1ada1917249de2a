/*
 * Holds the state shared by the Parameter-bound Swing controls here: a property name, the
 * Parameter being edited and an optional child Parameter. Each control forwards to its own
 * instance. updateParameter writes a value under the property, removeKey drops it, and update
 * notifies the parameter's observers.
 */
package aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements;

import aprove.GraphUserInterface.Kefir.TypedOptionsPanels.AdjustableUserTypePanel;
import aprove.InputModules.Programs.strategy.Parameter;

import java.util.List;

import javax.swing.JOptionPane;

public class DefaultItemContainer implements GraphicItemElement {
	private String propertyName;
	private Parameter parameter;
	private Parameter child;

	public DefaultItemContainer() {
	}

	@Override
	public void setProperty(final String propertyName) {
		this.propertyName = propertyName;
	}

	@Override
	public void setParameter(final Parameter parameter) {
		this.parameter = parameter;
	}

	public Parameter getParameter() {
		return this.parameter;
	}

	@Override
	public void setChild(final Parameter child) {
		this.child = child;
	}

	@Override
	public void updateParameter(final String value) {
		try {
			this.parameter.replaceLink(this.propertyName, value, this.child);
		} catch (final Exception e) {
			// Any exception is printed and shown as a warning dialog instead of reaching the Swing
			// listener that called this. That includes a NullPointerException when no parameter
			// has been set yet.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(), "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}

	public List<AdjustableUserTypePanel> getAdjustableSubPanels() {
		return null;
	}

	@Override
	public void update() {
		this.parameter.notifyObservers();
	}

	@Override
	public void removeKey() {
		this.parameter.removeKey(this.propertyName);
	}
}
