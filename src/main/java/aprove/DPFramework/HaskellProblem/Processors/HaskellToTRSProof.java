/*
 * Proof step for the Haskell-to-TRS translation. The constructor passes the program before and
 * after the step to HaskellProof and sets the step's three display names, export appends a fixed
 * label to the inherited result buffer, and no citation is given.
 */
package aprove.DPFramework.HaskellProblem.Processors;

import aprove.DPFramework.HaskellProblem.HaskellProgram;
import aprove.Framework.Utility.Export_Util;

import java.util.logging.Logger;

/**
 * @see HaskellToTRSProcessor
 */
public class HaskellToTRSProof extends HaskellProof {
	/**
	 * The logger for this class.
	 */
	protected static Logger logger = Logger.getLogger("aprove.VerificationModules.TerminationProofs");

	public HaskellToTRSProof(HaskellProgram oldHaskellProgram,
			HaskellProgram newHaskellProgram) {
		super(oldHaskellProgram, newHaskellProgram);
		this.name = "HaskellToTRS";
		this.shortName = "HTRS";
		this.longName = "HaskellToTRS";
	}

	@Override
	public String export(Export_Util eu){

		this.result.append("Haskell To TRS");
		return this.result.toString();
	}

	@Override
	public String toBibTeX() {
		return "";
	}
}
