/*
 * Option item for Haskell programs whose configuration panel stacks two check boxes and three
 * numeric spinners vertically. The constructor builds each control and lays the spinners out in
 * labelled rows via buildLabel. It then passes every control to addSubItem and notifies observers
 * once through the node-limit spinner, whose parameter must be set by then.
 */
package aprove.GraphUserInterface.Options.OptionsItems.Haskell;

import aprove.DPFramework.HaskellProblem.HaskellProgram;
import aprove.DPFramework.Processor;
import aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements.ParameterCheckBox;
import aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements.ParameterSpinner;
import aprove.GraphUserInterface.Options.OptionsItems.OptionsItem;
import aprove.Obligations.Obligation;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class HaskellNarrowingItem extends OptionsItem {

	/**
	 * Returned as-is by getConfigurationPanel, so the same panel instance is shown each time.
	 */
	JPanel confPanel = new JPanel();
	ParameterCheckBox showi;
	ParameterCheckBox typesi;
	ParameterSpinner nodeLimiti;
	ParameterSpinner monoNestingDepthi;
	ParameterSpinner multiNestingDepthi;

	@Override
	public JPanel getConfigurationPanel() {
		return this.confPanel;
	}

	public HaskellNarrowingItem() {
		this.confPanel.setLayout(new BoxLayout(this.confPanel, BoxLayout.Y_AXIS));
		this.showi = new ParameterCheckBox("Show Graph");
		this.typesi = new ParameterCheckBox("Add Types");
		// The node limit starts at 50000, cannot go below 0, has no upper bound and moves in steps
		// of 500.
		final SpinnerModel model = new SpinnerNumberModel(new Integer(50000), new Integer(0), null, new Integer(500));
		this.nodeLimiti = new ParameterSpinner(model);
		this.nodeLimiti.setPreferredSize(new Dimension(80, 20));
		// Mono depth starts at 6 and multi depth, on the next model, at 3. Both have a minimum of
		// 2, no maximum and a step of 1.
		final SpinnerModel modelmono = new SpinnerNumberModel(new Integer(6), new Integer(2), null, new Integer(1));
		this.monoNestingDepthi = new ParameterSpinner(modelmono);
		this.monoNestingDepthi.setPreferredSize(new Dimension(50,20));
		final SpinnerModel modelmulti = new SpinnerNumberModel(new Integer(3), new Integer(2), null, new Integer(1));
		this.multiNestingDepthi = new ParameterSpinner(modelmulti);
		this.multiNestingDepthi.setPreferredSize(new Dimension(50,20));

		this.confPanel.add(this.showi);
		this.confPanel.add(this.typesi);
		this.confPanel.add(this.buildLabel("Node limit:", this.nodeLimiti));
		this.confPanel.add(this.buildLabel("Nesting depth (mono):", this.monoNestingDepthi));
		this.confPanel.add(this.buildLabel("Nesting depth (multi):", this.multiNestingDepthi));

		this.addSubItem(this.showi);
		this.addSubItem(this.typesi);
		this.addSubItem(this.nodeLimiti);
		this.addSubItem(this.monoNestingDepthi);
        this.addSubItem(this.multiNestingDepthi);
		// Notify the observers of the parameter
		this.nodeLimiti.update();
	}

	/**
	 * Puts the label at the left and the control at the right of a BorderLayout row. The EAST slot
	 * uses the control's preferred width, which is why the spinners get explicit preferred sizes.
	 */
	public JPanel buildLabel(final String name, final JComponent jc) {
		final JPanel pan = new JPanel();
		pan.setLayout(new BorderLayout());
		pan.add(new JLabel(name), BorderLayout.WEST);
		pan.add(jc, BorderLayout.EAST);
		return pan;
	}

	@Override
	public boolean isApplicable(final Obligation obl, final Processor proc) {
		// Applies to HaskellProgram obligations regardless of processor.
		return obl instanceof HaskellProgram;
	}
}
