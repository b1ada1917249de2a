/*
 * Spinner that writes its model's current value into a Parameter property whenever the value
 * changes, through a DefaultItemContainer that each constructor creates.
 */
package aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements;

import aprove.InputModules.Programs.strategy.Parameter;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ParameterSpinner extends JSpinner implements GraphicItemElement, ChangeListener {
	private DefaultItemContainer container;

	public ParameterSpinner() {
		this.container = new DefaultItemContainer();
		this.addChangeListener(this);
	}

	public ParameterSpinner(SpinnerModel spinnerModel) {
		super(spinnerModel);
		this.container = new DefaultItemContainer();
		this.addChangeListener(this);
	}

	@Override
	public void setProperty(final String propertyName) {
		this.container.setProperty(propertyName);
	}

	@Override
	public void setParameter(final Parameter parameter) {
		this.container.setParameter(parameter);
	}

	@Override
	public void updateParameter(final String value) {
		this.container.updateParameter(value);
	}

	@Override
	public void update() {
		this.container.update();
	}

	@Override
	public void setChild(final Parameter param) {
		this.container.setChild(param);
	}

	@Override
	public void removeKey() {
		this.container.removeKey();
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		if (this.isEnabled()) {
			// The value is stored in its toString form, so an Integer 500 from a
			// SpinnerNumberModel becomes "500". Programmatic setValue calls fire this listener
			// too.
			this.updateParameter(this.getModel().getValue().toString());
			this.update();
		} else {
			// While disabled, a change removes the key instead; either way observers are notified.
			this.removeKey();
			this.update();
		}
	}
}
