package aprove.DPFramework.JavaProblem.Processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.Framework.Java.JavaInterpreter.Graph.FIGraph;
import aprove.Framework.Java.JavaInterpreter.Utility.AbortState;
import aprove.Framework.Java.JavaInterpreter.Utility.MethodStartState;
import aprove.Framework.Java.JavaInterpreter.Utility.State;
import aprove.Framework.Java.JavaInterpreter.Utility.TransitionLabel;
import aprove.Framework.Java.JavaObjects.JWhileStatement;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Graph.Edge;
import aprove.Framework.Utility.Graph.Node;
import aprove.Framework.Utility.PLAIN_Util;
import aprove.InputModules.Programs.java.JavaReader;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The jobs of the interpretation graph: the program of src/test/resources/inputs/Interpret.java
 * goes through CFGraphProcessor and then FIGraphProcessor, whose graph and proof are checked.
 */
public class FIGraphProcessorTest {

    private static final String FILE = "src/test/resources/inputs/Interpret.java";

    private String proof;

    private FIGraph interpret(final String startTerm, final FIGraphProcessor processor) throws Exception {
        final JavaProgram program;
        try (final Reader reader = new FileReader(FIGraphProcessorTest.FILE)) {
            program = JavaReader.readProgram(reader, FIGraphProcessorTest.FILE);
        }
        final JavaProblem problem = new JavaProblem(program, true, ProcessingStatus.EMPTY_STUFF_FILLED,
            JavaReader.readStartTerm(program, startTerm), null);
        final Result cfResult = new CFGraphProcessor().process(problem, null, null, null);
        assertTrue(processor.isApplicable(cfResult.getObligations().get(0)));
        final Result result = processor.process(cfResult.getObligations().get(0), null, null, null);
        assertTrue(result.isProved());
        this.proof = result.getProof().export(new PLAIN_Util());
        final JavaProblem fiProblem = (JavaProblem) result.getObligations().get(0);
        assertEquals(ProcessingStatus.FI_GRAPH_CREATED, fiProblem.getStatus());
        return fiProblem.getFIGraph();
    }

    private FIGraph interpret(final String startTerm) throws Exception {
        return this.interpret(startTerm, new FIGraphProcessor());
    }

    private static List<Edge<TransitionLabel, State>> edges(final FIGraph graph, final TransitionLabel label) {
        final List<Edge<TransitionLabel, State>> edges = new ArrayList<Edge<TransitionLabel, State>>();
        for (final Node<State> node : graph.getNodes()) {
            for (final Edge<TransitionLabel, State> edge : graph.getOutEdges(node)) {
                if (edge.getObject() == label) {
                    edges.add(edge);
                }
            }
        }
        return edges;
    }

    /**
     * @return the states at loop heads that are no instances of others
     */
    private static List<Node<State>> loopStates(final FIGraph graph) {
        final List<Node<State>> states = new ArrayList<Node<State>>();
        for (final Node<State> node : graph.getNodes()) {
            if (node.getObject().getStatement() instanceof JWhileStatement
                && graph.getSuccessor(node, TransitionLabel.MATCH) == null && graph.getSuccessor(node, TransitionLabel.GEN) == null) {
                states.add(node);
            }
        }
        return states;
    }

    @Test
    public void countFromAnAbstractValueClosesItsLoopByAnInstanceEdge() throws Exception {
        final FIGraph graph = this.interpret("count(x)");
        assertEquals(1, graph.getSCCs().size());
        assertEquals(1, FIGraphProcessorTest.edges(graph, TransitionLabel.MATCH).size()
            + FIGraphProcessorTest.edges(graph, TransitionLabel.GEN).size());
        // after x > 0 the value of x lies in [1, inf], after x = x - 1 in [0, inf]
        assertTrue(this.proof, this.proof.contains("x: v") && this.proof.contains(" in [1, inf]"));
        assertTrue(this.proof, this.proof.contains(" in [0, inf]"));
    }

    @Test
    public void recursiveCallsReuseTheStartOfTheMethod() throws Exception {
        final FIGraph graph = this.interpret("sum(n)");
        final List<Edge<TransitionLabel, State>> calls = FIGraphProcessorTest.edges(graph, TransitionLabel.CALL);
        assertEquals(1, calls.size());
        final Node<State> start = calls.get(0).getEndNode();
        assertTrue(start.getObject() instanceof MethodStartState);
        // the first node is the start of sum(n), and n - 1 with n in [1, inf] lies in its range
        assertEquals(graph.getNodes().iterator().next(), start);
        assertEquals(1, graph.getSCCs().size());
        assertTrue(graph.getSCCs().iterator().next().contains(start));
    }

    @Test
    public void literalsOfTheStartTermDecideTheFirstLoopTest() throws Exception {
        final FIGraph graph = this.interpret("count(3)");
        // with the default bounds the head keeps 3, then [0, 3] after widening
        assertEquals(2, FIGraphProcessorTest.loopStates(graph).size());
        final Node<State> first = FIGraphProcessorTest.loopStates(graph).get(0);
        assertEquals("3", first.getObject().getAssignments().getMap().values().iterator().next().toString());
        assertNotNull(graph.getSuccessor(first, TransitionLabel.TRUE));
        assertEquals(null, graph.getSuccessor(first, TransitionLabel.FALSE));
        assertEquals(1, FIGraphProcessorTest.edges(graph, TransitionLabel.GEN).size());
        assertTrue(this.proof, this.proof.contains(" in [0, 3]"));
    }

    @Test
    public void aFailingAssertLeadsToAnAbortState() throws Exception {
        final FIGraph graph = this.interpret("check(x)");
        final List<Edge<TransitionLabel, State>> falses = FIGraphProcessorTest.edges(graph, TransitionLabel.FALSE);
        assertEquals(1, falses.size());
        assertTrue(falses.get(0).getEndNode().getObject() instanceof AbortState);
        assertTrue(graph.getSCCs().isEmpty());
    }

    @Test
    public void aLoopThatNeverEndsIsClosedByWidening() throws Exception {
        final FIGraph graph = this.interpret("up(1)");
        assertEquals(1, FIGraphProcessorTest.edges(graph, TransitionLabel.GEN).size());
        // y = 1, then y in [1, inf] after widening: the loop test never fails
        assertTrue(FIGraphProcessorTest.edges(graph, TransitionLabel.FALSE).isEmpty());
        assertTrue(this.proof, this.proof.contains(" in [1, inf]"));
        assertEquals(1, graph.getSCCs().size());
    }

    @Test
    public void conditionsNarrowTheRangesOfTheirVariables() throws Exception {
        this.interpret("clamp(x)");
        // x >= 5 && x <= 9 && x != 9 holds: x in [5, 8], so 9 - x in [1, 4]
        assertTrue(this.proof, this.proof.matches("(?s).*x = 9 - x; \\{x: v\\d+ in \\[5, 8\\]\\}.*"));
        // x < 0 || !(x < 4) fails: x in [0, 3], and in [1, 3] where it was [1, 4] before
        assertTrue(this.proof, this.proof.matches("(?s).*x = x \\+ 1; \\{x: v\\d+ in \\[0, 3\\]\\}.*"));
        assertTrue(this.proof, this.proof.matches("(?s).*x = x \\+ 1; \\{x: v\\d+ in \\[1, 3\\]\\}.*"));
    }

    @Test
    public void theBoundsUnrollLoopsAndStartMethodsAgain() throws Exception {
        // up to the loop bound each new state at the head is kept as it is: 3, 2, 1, then [0, 1]
        assertEquals(4, FIGraphProcessorTest.loopStates(this.interpret("count(3)", new FIGraphProcessor(2, 0))).size());
        // sum(2) calls sum(1): past the invocation bound 0 that is the most general start
        assertEquals(2, FIGraphProcessorTest.edges(this.interpret("sum(2)"), TransitionLabel.START).size());
        // with bound 1, sum(1) gets its own start, sum(0) the general one
        assertEquals(3, FIGraphProcessorTest.edges(this.interpret("sum(2)", new FIGraphProcessor(0, 1)), TransitionLabel.START).size());
    }
}
