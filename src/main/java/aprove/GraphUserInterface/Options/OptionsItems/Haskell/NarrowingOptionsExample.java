package aprove.GraphUserInterface.Options.OptionsItems.Haskell;

import aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements.ParameterComboBox;
import aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements.ParameterRadioButton;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Example: shows the narrowing item's configuration panel in a window, with a combo box and a
 * radio button below it, all bound to the item's parameter, and prints the parameter on standard
 * output whenever a control changes it. Closing the window ends the program.
 */
public final class NarrowingOptionsExample {

	private NarrowingOptionsExample() {
	}

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NarrowingOptionsExample.showWindow();
			}
		});
	}

	static void showWindow() {
		final HaskellNarrowingItem item = new HaskellNarrowingItem();
		// The item names no properties, so the controls are named here.
		item.showi.setProperty("showGraph");
		item.typesi.setProperty("addTypes");
		item.nodeLimiti.setProperty("nodeLimit");
		item.monoNestingDepthi.setProperty("monoNestingDepth");
		item.multiNestingDepthi.setProperty("multiNestingDepth");
		final ParameterComboBox mode = new ParameterComboBox(new String[] {"A", "B", "C"});
		mode.setProperty("mode");
		item.addSubItem(mode);
		final ParameterRadioButton fast = new ParameterRadioButton("Fast");
		fast.setProperty("speed");
		fast.setSelectedValue("Fast");
		item.addSubItem(fast);
		item.getParameter().addObserver(new Observer() {
			public void update(final Observable o, final Object arg) {
				System.out.println("Parameter: " + o);
			}
		});

		final JPanel more = new JPanel(new BorderLayout());
		more.add(item.buildLabel("Mode:", mode), BorderLayout.CENTER);
		more.add(fast, BorderLayout.SOUTH);
		final JFrame frame = new JFrame("Narrowing options");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(item.getConfigurationPanel(), BorderLayout.CENTER);
		frame.getContentPane().add(more, BorderLayout.SOUTH);
		frame.pack();
		frame.setVisible(true);
	}
}
