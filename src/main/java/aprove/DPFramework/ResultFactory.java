package aprove.DPFramework;

import aprove.Framework.Logic.YNMImplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Makes the results that processors return.
 */
public final class ResultFactory {

    private ResultFactory() {
    }

    /**
     * @return the result of a step from one obligation to a new one
     */
    public static Result proved(final BasicObligation obligation, final YNMImplication implication, final Proof proof) {
        return new Result(Collections.singletonList(obligation), implication, proof);
    }

    /**
     * @return the result of a step from one obligation to several (possibly none), all to be shown
     */
    public static Result provedAnd(final Collection<? extends BasicObligation> obligations, final YNMImplication implication, final Proof proof) {
        return new Result(new ArrayList<BasicObligation>(obligations), implication, proof);
    }

    /**
     * @return the result of a processor that did nothing
     */
    public static Result unsuccessful() {
        return new Result(null, null, null);
    }
}
