package aprove.DPFramework.JavaProblem.Proofs;

import aprove.DPFramework.Proof;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaTransformation.JExpressionTransformer;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.HTML_Util;

/**
 * Why the program after the expression transformation is equivalent to the one before: every call
 * was moved, in Java's order of evaluation, into an assignment of its own.
 */
public class ExpressionTransformationProof extends Proof {

    /**
     * The transformer that has run, with the program it transformed.
     */
    private final JExpressionTransformer transformer;

    public ExpressionTransformationProof(final JExpressionTransformer transformer) {
        super("Every call was moved, in the order Java evaluates it, into an assignment of its own with simple arguments;"
            + " increments, compound and nested assignments became plain assignments, and the conditions and returned"
            + " expressions hold no call.");
        this.transformer = transformer;
    }

    /**
     * @return the sentence, how many calls went into new temporaries, and the program as it now stands
     */
    @Override
    public String export(final Export_Util eu) {
        final JavaProgram program = this.transformer.getJavaProgram();
        return super.export(eu) + eu.linebreak() + eu.escape("Calls moved into new temporaries: " + this.transformer.getLiftedCalls() + ".")
            + eu.linebreak() + (eu instanceof HTML_Util ? program.toHTML() : program.toString());
    }
}
