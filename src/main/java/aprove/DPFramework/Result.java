package aprove.DPFramework;

import aprove.Framework.Logic.YNMImplication;

import java.util.List;

/**
 * What a processor returns: unsuccessful, or the new obligations with how they relate to the
 * old one and the proof of that.
 */
public final class Result {

    private final List<BasicObligation> obligations;

    private final YNMImplication implication;

    private final Proof proof;

    Result(final List<BasicObligation> obligations, final YNMImplication implication, final Proof proof) {
        this.obligations = obligations;
        this.implication = implication;
        this.proof = proof;
    }

    /**
     * @return whether the processor did its step
     */
    public boolean isProved() {
        return this.obligations != null;
    }

    /**
     * @return the new obligations, null if unsuccessful
     */
    public List<BasicObligation> getObligations() {
        return this.obligations;
    }

    public YNMImplication getImplication() {
        return this.implication;
    }

    public Proof getProof() {
        return this.proof;
    }
}
