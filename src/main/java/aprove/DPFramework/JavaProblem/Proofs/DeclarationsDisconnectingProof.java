package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JDisconnectDeclarationsTransformer;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.HTML_Util;

/**
 * Why the program that the JDisconnectDeclarationsTransformer made is equivalent to the one it was given.
 */
public class DeclarationsDisconnectingProof extends Proof {

    /**
     * The transformer that has run, with the program it transformed.
     */
    private final JDisconnectDeclarationsTransformer transformer;

    public DeclarationsDisconnectingProof(final JDisconnectDeclarationsTransformer transformer) {
        super("Each declaration of several variables or with initializers was split into one declaration per variable, each followed by the assignment of its initializer.");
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
