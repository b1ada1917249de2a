/*
 * Radio button bound to a Parameter property through its own DefaultItemContainer, which each
 * constructor creates before registering the button as its own action listener. When selected it
 * writes a configurable value; when deselected or disabled it removes the key. After each action
 * event it notifies observers.
 */
package aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements;

import aprove.InputModules.Programs.strategy.Parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

public class ParameterRadioButton extends JRadioButton implements GraphicItemElement, ActionListener {
	private DefaultItemContainer container;
	/**
	 * Value written on selection. It defaults to "True" and can be replaced with setSelectedValue,
	 * which affects only later events.
	 */
	private String selectedValue = "True";

	public void setSelectedValue(String valueName) {
		this.selectedValue = valueName;
	}

	public ParameterRadioButton() {
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterRadioButton(Action a) {
		super(a);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterRadioButton(Icon icon, boolean selected) {
		super(icon, selected);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterRadioButton(Icon icon) {
		super(icon);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterRadioButton(String text, boolean selected) {
		super(text, selected);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterRadioButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterRadioButton(String text, Icon icon) {
		super(text, icon);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterRadioButton(String text) {
		super(text);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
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
	public void removeKey() {
		this.container.removeKey();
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
	public void actionPerformed(final ActionEvent e) {
		// Check if this radio button is enabled
		if (this.isEnabled()) {
			if (this.isSelected()) {
				this.updateParameter(this.selectedValue);
			} else {
				// Deselection removes the property entirely rather than writing a false value,
				// unlike ParameterCheckBox.
				this.removeKey();
			}
		} else {
			// An action event reaching a disabled button also drops the key, so the property ends
			// up unset.
			this.removeKey();
		}

		// Do update
		this.update();
	}
}
