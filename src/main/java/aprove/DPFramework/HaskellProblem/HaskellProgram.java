package aprove.DPFramework.HaskellProblem;

import aprove.Obligations.Obligation;

/**
 * A Haskell program as an obligation: the Haskell options items apply to it and to nothing else.
 */
public class HaskellProgram implements Obligation {
}
