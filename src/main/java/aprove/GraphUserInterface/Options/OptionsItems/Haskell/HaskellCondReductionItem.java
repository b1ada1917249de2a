/*
 * Option item for conditional reduction that applies only to HaskellProgram obligations, ignoring
 * the processor; no controls are built in this class.
 */
package aprove.GraphUserInterface.Options.OptionsItems.Haskell;

import aprove.DPFramework.HaskellProblem.HaskellProgram;
import aprove.GraphUserInterface.Options.OptionsItems.OptionsItem;
import aprove.Obligations.Obligation;
import aprove.Processors.Processor;

public class HaskellCondReductionItem extends OptionsItem {

	@Override
	public boolean isApplicable(final Obligation obl, final Processor proc) {
		return obl instanceof HaskellProgram;
	}

}
