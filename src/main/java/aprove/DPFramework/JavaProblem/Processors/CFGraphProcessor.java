package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.CFGraphProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.JControlFlow.Graph.CFGraph;
import aprove.Framework.Java.JControlFlow.JCFGraphConstantReplacer;
import aprove.Framework.Java.JControlFlow.JCFGraphCorrectnessChecker;
import aprove.Framework.Java.JControlFlow.JCFGraphCreator;
import aprove.Framework.Java.JControlFlow.JCFGraphOptimizer;
import aprove.Framework.Java.JControlFlow.JLiveAndNeededVariablesCreator;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

/**
 * Creates a Control Flow Graph for a JavaProblem. At least this Processor should be called to get a CF Graph for every
 * problem. If you use other Processors that modify expressions (e.g. If-Transformation), you might have to rerun this
 * Processor to have correct expressions of your CF Graphs.
 *
 *
 */
public class CFGraphProcessor extends JavaProcessor {

    public CFGraphProcessor() {
        super(new ExportableString("CF Graph"));
    }

    @Override
    public boolean isJavaApplicable(final JavaProblem javaProblem) {
        // The problem must have passed the EMPTY_STUFF_FILLED stage that FillEmptyStuffProcessor
        // sets.
        return javaProblem.getStatus().biggerThan(ProcessingStatus.EMPTY_STUFF_FILLED);
    }

    @Override
    protected Result processJavaProblem(final JavaProblem javaProblem, final Abortion aborter) throws AbortionException {
        final JavaProgram newProgram = javaProblem.getProgram().deepcopy();
        final JCFGraphConstantReplacer constantReplacer = new JCFGraphConstantReplacer(newProgram);
        // Constants are replaced before the graphs are built, so graph creation sees the replaced
        // program.
        constantReplacer.start();

        final JCFGraphCreator cfGraphCreator = new JCFGraphCreator(newProgram);
        cfGraphCreator.create();

        final JLiveAndNeededVariablesCreator creator = new JLiveAndNeededVariablesCreator(newProgram);
        // Live and needed variables are computed on the graphs that were just created, before
        // optimizing.
        creator.compute();

        new JCFGraphOptimizer(newProgram).optimize();

        for (final CFGraph graph : newProgram.getControlFlowGraphs()) {
            // The check runs after optimizing, so it sees the final graphs of every method.
            JCFGraphCorrectnessChecker.check(graph);
        }

        // A new problem is always produced here, even when the steps changed nothing. The
        // startterm and attributes are carried over unchanged.
        final JavaProblem newProblem = new JavaProblem(newProgram, javaProblem.assertionsUsed(), ProcessingStatus.CF_GRAPH_CREATED, javaProblem.getStartterm(), javaProblem.getStartAttributes());
        return ResultFactory.proved(newProblem, YNMImplication.EQUIVALENT, new CFGraphProof(newProblem));
    }
}
