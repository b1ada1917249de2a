package aprove.DPFramework.TRSProblem;

import aprove.DPFramework.BasicStructures.QTermSet;
import aprove.DPFramework.BasicStructures.Rule;

import immutables.Immutable.ImmutableSet;

import java.io.Serializable;

/**
 * A rewrite system R with its set Q: R rewrites only terms whose arguments are normal with respect
 * to Q.
 */
public final class QTRSProblem implements Serializable {

    private final ImmutableSet<Rule> R;

    private final QTermSet Q;

    private QTRSProblem(final ImmutableSet<Rule> R, final QTermSet Q) {
        this.R = R;
        this.Q = Q;
    }

    public static QTRSProblem create(final ImmutableSet<Rule> R, final QTermSet Q) {
        return new QTRSProblem(R, Q);
    }

    public ImmutableSet<Rule> getR() {
        return this.R;
    }

    public QTermSet getQ() {
        return this.Q;
    }
}
