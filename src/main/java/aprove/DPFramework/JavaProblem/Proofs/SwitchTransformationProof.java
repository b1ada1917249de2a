package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JSwitchTransformer;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.HTML_Util;

/**
 * Why the program that the JSwitchTransformer made is equivalent to the one it was given.
 */
public class SwitchTransformationProof extends Proof {

    /**
     * The transformer that has run, with the program it transformed.
     */
    private final JSwitchTransformer transformer;

    public SwitchTransformationProof(final JSwitchTransformer transformer) {
        super("Each switch statement was replaced by if-then-else statements: a group runs when the value matches one of its cases, when an earlier group falls through into it, or, for the default group, when the value matches no case; a break that leaves the switch leaves a labeled block instead.");
        this.transformer = transformer;
    }

    /**
     * @return the sentence and the program as it now stands
     */
    @Override
    public String export(final Export_Util eu) {
        final JavaProgram program = this.transformer.getJavaProgram();
        return super.export(eu) + eu.linebreak() + (eu instanceof HTML_Util ? program.toHTML() : program.toString());
    }
}
