package aprove.DPFramework;

import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Exportable;

/**
 * Why a processor's result follows from its input: a sentence on what the step did.
 */
public class Proof implements Exportable {

    private final String sentence;

    protected Proof(final String sentence) {
        this.sentence = sentence;
    }

    @Override
    public String export(final Export_Util eu) {
        return eu.escape(this.sentence);
    }
}
