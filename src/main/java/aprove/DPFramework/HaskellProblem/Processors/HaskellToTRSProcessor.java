/*
 * Turns a Haskell program into a term rewriting program. process takes a deep copy of the input,
 * passes its modules and the abortion handle to HaskellToTRSTransformation, and wraps the returned
 * Program in a TRS.
 */
package aprove.DPFramework.HaskellProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.HaskellProblem.HaskellProgram;
import aprove.DPFramework.Result;
import aprove.Framework.Haskell.Transformations.HaskellToTRSTransformation;
import aprove.Framework.Rewriting.Program;
import aprove.OldFramework.TRSProblem.TRS;

import java.util.Set;
import java.util.logging.Logger;

/**
 * @see HaskellToTRSProof
 * @see HaskellToTRSTransformation
 */
public class HaskellToTRSProcessor extends HaskellProcessor{
	/**
	 * The logger for this class.
	 */
	protected static Logger logger = Logger.getLogger("aprove.VerificationModules.Haskell");
	@Override
	protected Set<Class<? extends HaskellProcessor>> getPreconditionTransformations(HaskellProgram hp) {
		// Reports no precondition processors by returning null rather than an empty set.
		return null;
	}

	@Override
	public Result process(HaskellProgram program, Abortion aborter) {
		HaskellProgram hp = program;
		hp = hp.deepcopy();
		// The aborter is handed on so that a long translation can be stopped from outside.
		Program prog = HaskellToTRSTransformation.applyTo(hp.getModules(),aborter);
		new TRS(prog,false);
		throw new RuntimeException(" port uncomment the next two lines");
	}
}
