package aprove.Obligations;

/**
 * Something the prover is asked to prove, such as a Haskell program whose termination is to be
 * shown. Options items decide by its type whether they apply.
 */
public interface Obligation {
}
