package aprove.DPFramework.DPProblem;

import aprove.DPFramework.BasicObligation;
import aprove.DPFramework.BasicStructures.FunctionApplication;
import aprove.DPFramework.BasicStructures.Rule;
import aprove.DPFramework.TRSProblem.QTRSProblem;
import aprove.Framework.Utility.Export_Util;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A dependency pair problem (P, R, Q): it is finite when there is no infinite chain of pairs of P,
 * with R rewriting innermost as Q allows between them. With minimal set, only chains whose terms
 * all terminate with R count.
 */
public final class QDPProblem extends BasicObligation.DefaultBasicObligation {

    private final Set<Rule> P;

    private final QTRSProblem R;

    private final boolean minimal;

    private QDPProblem(final Set<Rule> P, final QTRSProblem R, final boolean minimal) {
        super("QDP", "QDPProblem");
        this.P = Collections.unmodifiableSet(new LinkedHashSet<Rule>(P));
        this.R = R;
        this.minimal = minimal;
    }

    public static QDPProblem create(final Set<Rule> P, final QTRSProblem R, final boolean minimal) {
        return new QDPProblem(P, R, minimal);
    }

    public Set<Rule> getP() {
        return this.P;
    }

    public Set<Rule> getR() {
        return this.R.getR();
    }

    public Set<FunctionApplication> getQ() {
        return this.R.getQ().getTerms();
    }

    /**
     * @return P, R and Q, one rule or term a line
     */
    @Override
    public String export(final Export_Util eu) {
        final StringBuilder out = new StringBuilder();
        out.append(eu.escape("QDP problem" + (this.minimal ? " (minimal chains)" : "") + ":")).append(eu.linebreak());
        QDPProblem.exportAll(out, eu, "P", this.P);
        QDPProblem.exportAll(out, eu, "R", this.getR());
        QDPProblem.exportAll(out, eu, "Q", this.getQ());
        return out.toString();
    }

    private static void exportAll(final StringBuilder out, final Export_Util eu, final String name, final Set<?> items) {
        out.append(eu.escape(name + ":")).append(eu.linebreak());
        for (final Object item : items) {
            out.append(eu.escape("  " + item)).append(eu.linebreak());
        }
    }
}
