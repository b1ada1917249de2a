/*
 * Combo box that writes its selected item as the value of a Parameter property through a
 * DefaultItemContainer. It notifies the parameter's observers after every action event it
 * receives.
 */
package aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements;

import aprove.InputModules.Programs.strategy.Parameter;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class ParameterComboBox extends JComboBox implements GraphicItemElement {
	private DefaultItemContainer container;

	public ParameterComboBox(final ComboBoxModel aModel) {
		super(aModel);
		// JComboBox is itself an ActionListener, so this routes the box's own events to the
		// overridden actionPerformed below.
		this.addActionListener(this);
		this.container = new DefaultItemContainer();
	}

	public ParameterComboBox(final Object[] items) {
		super(items);
		this.addActionListener(this);
		this.container = new DefaultItemContainer();
	}

	public ParameterComboBox(final Vector<?> items) {
		super(items);
		this.addActionListener(this);
		this.container = new DefaultItemContainer();
	}

	public ParameterComboBox() {
		this.addActionListener(this);
		this.container = new DefaultItemContainer();
	}

	@Override
	public void setProperty(final String propertyName) {
		this.container.setProperty(propertyName);
	}

	@Override
	public void setParameter(final Parameter parameter) {
		this.container.setParameter(parameter);
	}

	public Parameter getParameter() {
		return this.container.getParameter();
	}

	@Override
	public void updateParameter(final String value) {
		this.container.updateParameter(value);
	}

	@Override
	public void removeKey() {
		this.container.removeKey();
	}

	@Override
	public void setChild(final Parameter param) {
		this.container.setChild(param);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (this.isEnabled()) {
			// Only the selection-change command writes a value; other commands go straight to the
			// update.
			if (e.getActionCommand().equals("comboBoxChanged")) {
				// A value is written only while this box is its sole action listener. The item is
				// cast to String, so the items are expected to be strings.
				if (this.getActionListeners().length == 1) {
					this.updateParameter((String)this.getSelectedItem());
				}
			}
		} else {
			// A disabled box removes its property instead.
			this.removeKey();
		}

		// Do update
		this.update();
	}

	@Override
	public void update() {
		this.container.update();
	}
}
