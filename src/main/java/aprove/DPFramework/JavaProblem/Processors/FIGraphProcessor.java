package aprove.DPFramework.JavaProblem.Processors;

import aprove.DPFramework.Abortion;
import aprove.DPFramework.AbortionException;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Proofs.FIGraphProof;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.DPFramework.ResultFactory;
import aprove.Framework.Java.Exceptions.TypeClashException;
import aprove.Framework.Java.JavaInterpreter.FIGraphCreator;
import aprove.Framework.Java.JavaInterpreter.Graph.FIGraph;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.JAbstractVariable;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Logic.YNMImplication;
import aprove.Framework.Utility.ExportableString;

import java.util.Iterator;
import java.util.Set;

/**
 * Creates a FI Graph for a given Java Problem
 */
public class FIGraphProcessor extends JavaProcessor {

    /**
     * The maximal loop bound to be used in this processor
     */
    private int loopBound;

    /**
     * The maximal method invocation bound
     */
    private int invocationBound;


    /**
     * Creates a new FIGraphProcessor without explicit loop unroll bound.
     */
    public FIGraphProcessor() {
        // Both bounds keep Java's int default of 0 unless they are set later.
        super(new ExportableString("Finite Interpretation Graph"));
    }

    /**
     * Creates a new FIGraphProcessor with given max. loop unrolling bound and method invocation bound.
     * @param loopBound Maximal number of loops to be unrolled (and of course traced) before creating a node
     * @param invocationBound Maximal number of method invocations before creating a node
     */
    public FIGraphProcessor(final int loopBound, final int invocationBound) {
        this();
        this.loopBound = loopBound;
        this.invocationBound = invocationBound;
    }

    /**
     * Sets the maximal number of loops to be unrolled before creating an FIGraph node
     * @param i
     */
    public final void setLoopBound(final int i) {
        this.loopBound = i;
    }

    /**
     * @param bound
     */
    public final void setInvocationBound(final int bound) {
        this.invocationBound = bound;
    }


    @Override
    public boolean isJavaApplicable(final JavaProblem javaProblem) {
        // This check needs an exact match, not biggerThan, so it applies only while the status is
        // CF_GRAPH_CREATED.
        if (javaProblem.getStatus() == ProcessingStatus.CF_GRAPH_CREATED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected Result processJavaProblem(final JavaProblem javaProblem, final Abortion aborter) throws AbortionException {

        final JavaProgram newProgram = javaProblem.getProgram().deepcopy();

        /* This should be a real JMethodInvocation...
         * TODO: Check that at this point. Should a ConstructorInvocationBecome an FIGraph?
         * Or should there be an FIGraphCreator with method:
         * FIGraph create(IJExpression start or init with given values);
         */
        final JMethodInvocationExpression mie = (JMethodInvocationExpression) javaProblem.getStartterm();
        final String methodName = mie.getName().getIdentifier();

        final FIGraphCreator fiGraphCreator = new FIGraphCreator(newProgram, this.loopBound, this.invocationBound);

        JConcreteMethod m = null;

        //TODO: Find the corresponding constructor/method for the invocationTerm in JMethodInvocationExpression
        for (final JConcreteMethod method : newProgram.getAllConcreteMethods()) {
            if (method.getIdentifier().equals(methodName)) {
                m = method;
                break;
            }
        }
        if (m == null) {
            throw new RuntimeException("There is no corresponding method to the given startterm!");
        }

        //TODO: Add this to the ClassHierarchy to make this more simple...
        //Set the types of abstract variables correct
        final Set<JAbstractVariable> abstractVariables = mie.getAbstractVariables();
        // Arguments and parameter types are paired by position. More arguments than parameter
        // types makes typeIterator.next() throw.
        final Iterator<JExpression> argumentIterator = mie.getArguments().iterator();
        final Iterator<JavaType> typeIterator = m.getParameterTypes().iterator();
        while (argumentIterator.hasNext()) {
            final JExpression actParam = argumentIterator.next();
            try {
                actParam.setTypesOfAbstractVariables(abstractVariables, typeIterator.next());
            } catch (final TypeClashException e1) {
                // A type clash aborts this processor instead of propagating the checked
                // TypeClashException.
                throw new AbortionException("Type conflict in abstract variables");
            }
        }

        final VariableAttributes initialAttributes = javaProblem.getStartAttributes();

        final FIGraph fiGraph = fiGraphCreator.interpretMethod(m, mie.getArguments(), initialAttributes);

        // The new problem carries no startterm or start attributes; its only added content is the
        // FI graph set below.
        final JavaProblem newJavaProblem = new JavaProblem(newProgram, javaProblem.assertionsUsed(), ProcessingStatus.FI_GRAPH_CREATED);
        newJavaProblem.setFIGraph(fiGraph);

        // This result is marked SOUND, not EQUIVALENT like the source-to-source processors.
        return ResultFactory.proved(newJavaProblem, YNMImplication.SOUND, new FIGraphProof(fiGraph));
    }
}
