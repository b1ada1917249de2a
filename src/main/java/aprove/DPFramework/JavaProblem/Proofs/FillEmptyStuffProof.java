package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JFillEmptyStuffTransformer;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.HTML_Util;

/**
 * Why the program that the JFillEmptyStuffTransformer made is equivalent to the one it was given.
 */
public class FillEmptyStuffProof extends Proof {

    /**
     * The transformer that has run, with the program it transformed.
     */
    private final JFillEmptyStuffTransformer transformer;

    public FillEmptyStuffProof(final JFillEmptyStuffTransformer transformer) {
        super("What the control-flow graph needs was filled in: an empty else for each if-then, the return value 0 for each void method, a return at the end of each method body that could complete normally, and a fresh variable for each dropped call result.");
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
