package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;

/**
 * Proof of the step from the interpretation graph to QDP problems: one problem for each SCC of the
 * graph, none when the graph has no SCC.
 */
public class JavaToQDPProof extends Proof {

    /**
     * @param sccCount the number of SCCs of the interpretation graph
     */
    public JavaToQDPProof(final int sccCount) {
        super(sccCount == 0 ? "The interpretation graph has no SCC, so there is no QDP problem: the program terminates."
            : "Each of the " + sccCount + " SCC(s) of the interpretation graph gives one QDP problem.");
    }
}
