package aprove.GraphUserInterface.Options.OptionsItems;

import aprove.GraphUserInterface.Options.OptionsItems.GraphicItemElements.GraphicItemElement;
import aprove.InputModules.Programs.strategy.Parameter;
import aprove.Obligations.Obligation;

import javax.swing.JPanel;

/**
 * Base of the options items. Each item owns one Parameter from its creation on, and every control
 * registered as a sub-item writes to it. By default an item has nothing to configure and applies
 * to nothing.
 */
public abstract class OptionsItem {
	private final Parameter parameter = new Parameter();

	/**
	 * Returns null, not an empty panel, when there is nothing to configure.
	 */
	public JPanel getConfigurationPanel() {
		return null;
	}

	/**
	 * Binds item to this item's parameter at once. The item is not added to any panel.
	 */
	public void addSubItem(final GraphicItemElement item) {
		item.setParameter(this.parameter);
	}

	public Parameter getParameter() {
		return this.parameter;
	}

	public boolean isApplicable(final Obligation obl, final aprove.Processors.Processor proc) {
		return false;
	}

	public boolean isApplicable(final Obligation obl, final aprove.DPFramework.Processor proc) {
		return false;
	}
}
