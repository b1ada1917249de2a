/*
 * Turns a JavaProblem whose status compares bigger than FI_GRAPH_CREATED into a set of
 * QDPProblems. A JavaToQDPNegPosTranslator reads a deep copy of the program together with the
 * problem's FI graph, and every QDP it computes is returned in one proved-and result that is
 * marked equivalent to the input.
 */
package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.DPProblem.QDPProblem;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.JavaToQDPProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaToDP.JavaToQDPNegPosTranslator;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

import java.util.Set;

/**
 * Processor to transform a JavaProblem into QDPProblems
 *
 */
public class JavaToQDPProcessor extends JavaProcessor {
    /**
     * Creates a new JavaToQDPProcessor
     *
     */
    public JavaToQDPProcessor() {
        super(new ExportableString("Java To QDP"));

    }

    @Override
    public boolean isJavaApplicable(JavaProblem problem) {
        return problem.getStatus().biggerThan(ProcessingStatus.FI_GRAPH_CREATED);
    }

    @Override
    protected Result processJavaProblem(JavaProblem problem, Abortion aborter) throws AbortionException {
        // The translator gets the copy made by deepcopy rather than the problem's own program,
        // while the FI graph is passed exactly as the problem stores it.
        JavaProgram program = problem.getProgram().deepcopy();
        JavaToQDPNegPosTranslator translator = new JavaToQDPNegPosTranslator(program, problem.getFIGraph());
        Set<QDPProblem> qdpproblems = translator.computeQDPs();

        // The proof object only records how many SCCs the FI graph has.
        return ResultFactory.provedAnd(qdpproblems, YNMImplication.EQUIVALENT, new JavaToQDPProof(problem.getFIGraph().getSCCs().size()));
    }
}
