/*
 * Checks that the parameter controls write their values into a shared Parameter under their
 * property key, and the cases where they write nothing or remove the key.
 */
package aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements;

import static org.junit.Assert.assertEquals;

import aprove.InputModules.Programs.strategy.Parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SpinnerNumberModel;

import org.junit.Test;

public class ParameterControlsTest {

	private final Parameter parameter = new Parameter();

	/**
	 * Binds a control to a key and to the test's parameter, then returns it with its own type so
	 * the calls can be chained.
	 */
	private <T extends GraphicItemElement> T bind(final T control, final String property) {
		control.setProperty(property);
		control.setParameter(this.parameter);
		return control;
	}

	@Test
	public void comboBoxAndRadioButtonWriteTheirSelectedValues() {
		final ParameterComboBox mode = this.bind(new ParameterComboBox(new String[] {"A", "B"}), "mode");
		final ParameterRadioButton fast = this.bind(new ParameterRadioButton("Fast"), "speed");
		fast.setSelectedValue("Fast");
		mode.setSelectedItem("B");
		// The first click selects the button and writes its selected value; the second deselects
		// it and removes the key, leaving the combo box entry in place.
		fast.doClick(0);
		assertEquals("mode = B, speed = Fast", this.parameter.toString());
		fast.doClick(0);
		assertEquals("mode = B", this.parameter.toString());
	}

	@Test
	public void comboBoxWithAnotherListenerWritesNothing() {
		final ParameterComboBox mode = this.bind(new ParameterComboBox(new String[] {"A", "B"}), "mode");
		// Once another listener is added, choosing an item no longer writes to the parameter.
		mode.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
			}
		});
		mode.setSelectedItem("B");
		assertEquals("", this.parameter.toString());
	}

	@Test
	public void spinnerChangeWhileDisabledRemovesTheKey() {
		final ParameterSpinner limit = this.bind(new ParameterSpinner(new SpinnerNumberModel(5, 0, null, 1)), "limit");
		limit.setValue(Integer.valueOf(6));
		assertEquals("limit = 6", this.parameter.toString());
		// After disabling, the change to 7 is not written, and the earlier 6 is gone too.
		limit.setEnabled(false);
		limit.setValue(Integer.valueOf(7));
		assertEquals("", this.parameter.toString());
	}
}
