/*
 * Check box that mirrors its checked state into a Parameter property. Every constructor builds a
 * fresh DefaultItemContainer and registers the box as its own action listener, and the
 * GraphicItemElement methods just forward to that container. On each click the box writes "True"
 * or "False" and then notifies observers.
 */
package aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements;

import aprove.InputModules.Programs.strategy.Parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class ParameterCheckBox extends JCheckBox implements GraphicItemElement, ActionListener {
	/**
	 * Owns the binding. setParameter and setProperty must reach it before the first click, since
	 * writing and notifying use the stored parameter.
	 */
	private DefaultItemContainer container;

	public ParameterCheckBox() {
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterCheckBox(Action a) {
		super(a);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterCheckBox(Icon icon, boolean selected) {
		super(icon, selected);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterCheckBox(Icon icon) {
		super(icon);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterCheckBox(String text, boolean selected) {
		super(text, selected);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterCheckBox(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterCheckBox(String text, Icon icon) {
		super(text, icon);
		this.container = new DefaultItemContainer();
		this.addActionListener(this);
	}

	public ParameterCheckBox(String text) {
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
	public void actionPerformed(final ActionEvent e) {
		// A disabled box changes nothing: no value is written, no key is removed and observers are
		// not notified.
		if (this.isEnabled()) {
			if (this.isSelected()) {
				this.updateParameter("True");
			} else {
				this.updateParameter("False");
			}
			// Notification comes after the write, so observers see the new value.
			this.update();
		}
	}
}
