/*
 * Checks the Haskell narrowing options panel: its layout and starting values, that its controls
 * write into the item's parameter and notify observers, and which obligations the Haskell items
 * accept.
 */
package aprove.GraphUserInterface.Options.OptionsItems.Haskell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aprove.DPFramework.HaskellProblem.HaskellProgram;
import aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements.ParameterCheckBox;
import aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements.ParameterSpinner;
import aprove.GraphUserInterface.Options.OptionsItems.OptionsItem;
import aprove.Obligations.Obligation;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class HaskellNarrowingItemTest {

	/**
	 * Incremented by the observer registered on the item's parameter.
	 */
	private int notifications;

	@Test
	public void panelShowsTwoCheckBoxesAndThreeLabelledSpinners() {
		final JPanel panel = new HaskellNarrowingItem().getConfigurationPanel();
		// Two check boxes, then one row panel for each of the three spinners.
		assertEquals(5, panel.getComponentCount());
		assertEquals("Show Graph", ((ParameterCheckBox) panel.getComponent(0)).getText());
		assertEquals("Add Types", ((ParameterCheckBox) panel.getComponent(1)).getText());
		final String[] labels = {"Node limit:", "Nesting depth (mono):", "Nesting depth (multi):"};
		final int[] starts = {50000, 6, 3};
		for (int i = 0; i < 3; i++) {
			// Each row is a JPanel laid out with BorderLayout, label to the west and spinner to
			// the east.
			final BorderLayout row = (BorderLayout) ((JPanel) panel.getComponent(i + 2)).getLayout();
			assertEquals(labels[i], ((JLabel) row.getLayoutComponent(BorderLayout.WEST)).getText());
			assertEquals(starts[i], ((ParameterSpinner) row.getLayoutComponent(BorderLayout.EAST)).getValue());
		}
	}

	@Test
	public void checkBoxClicksAndSpinnerChangesWriteTheBoundParameter() {
		final HaskellNarrowingItem item = new HaskellNarrowingItem();
		item.showi.setProperty("showGraph");
		item.nodeLimiti.setProperty("nodeLimit");
		item.getParameter().addObserver(new Observer() {
			public void update(final Observable o, final Object arg) {
				HaskellNarrowingItemTest.this.notifications++;
			}
		});
		item.showi.doClick(0);
		assertEquals("showGraph = True", item.getParameter().toString());
		assertEquals(1, this.notifications);
		// Unchecking writes False rather than removing the key, and the key keeps its first place
		// when the spinner value is added after it.
		item.showi.doClick(0);
		assertEquals("showGraph = False", item.getParameter().toString());
		item.nodeLimiti.setValue(Integer.valueOf(50500));
		assertEquals("showGraph = False, nodeLimit = 50500", item.getParameter().toString());
		// Three notifications: one per click and one for the spinner change.
		assertEquals(3, this.notifications);
	}

	@Test
	public void everyHaskellItemAppliesToHaskellProgramsOnly() {
		final OptionsItem[] items = {new HaskellBindingReductionItem(), new HaskellCaseReductionItem(),
				new HaskellCondReductionItem(), new HaskellIfReductionItem(), new HaskellIrrPatReductionItem(),
				new HaskellLambdaReductionItem(), new HaskellLetReductionItem(), new HaskellNewTypeReductionItem(),
				new HaskellNumReductionItem(), new HaskellPatternDisjunctorItem(), new HaskellSplitItem(),
				new HaskellToTRSItem()};
		// An anonymous Obligation with no body of its own; every item must refuse it.
		final Obligation other = new Obligation() {
		};
		for (final OptionsItem item : items) {
			// The null processor is cast to pick which isApplicable overload is called; the
			// narrowing item is checked through the other Processor type.
			assertTrue(item.isApplicable(new HaskellProgram(), (aprove.Processors.Processor) null));
			assertFalse(item.isApplicable(other, (aprove.Processors.Processor) null));
		}
		final OptionsItem narrowing = new HaskellNarrowingItem();
		assertTrue(narrowing.isApplicable(new HaskellProgram(), (aprove.DPFramework.Processor) null));
		assertFalse(narrowing.isApplicable(other, (aprove.DPFramework.Processor) null));
	}
}
