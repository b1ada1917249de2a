package aprove.Framework.Java.JControlFlow;

import aprove.Framework.Java.JControlFlow.Graph.CFGraph;
import aprove.Framework.Java.JControlFlow.Graph.CFNodeAnnotation;
import aprove.Framework.Java.JavaObjects.Interfaces.HasExpression;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Utility.Graph.Node;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Annotates every node of the control-flow graphs with the variables its statement reads (the
 * used variables) and the variables live after it: those read on some path from the node before
 * they are written again. Only local variables and parameters count. Liveness is the least
 * solution of live(n) = the union over the successors s of used(s) + (live(s) - written(s)).
 */
public class JLiveAndNeededVariablesCreator {

    private final JavaProgram javaProgram;

    /**
     * Instantiates a new live and needed variables creator.
     *
     * @param javaProgram the java program holding the graphs
     */
    public JLiveAndNeededVariablesCreator(final JavaProgram javaProgram) {
        this.javaProgram = javaProgram;
    }

    /**
     * Computes the used and live variables of every node of every method's graph.
     */
    public void compute() {
        for (final JConcreteMethod method : this.javaProgram.getAllConcreteMethods()) {
            final CFGraph graph = this.javaProgram.getCFGraph(method);
            if (graph != null) {
                this.compute(graph);
            }
        }
    }

    private void compute(final CFGraph graph) {
        final Map<Node<CFNodeAnnotation>, Set<JSymboltableEntry>> written = new LinkedHashMap<Node<CFNodeAnnotation>, Set<JSymboltableEntry>>();
        for (final Node<CFNodeAnnotation> node : graph.getNodes()) {
            final Set<JSymboltableEntry> used = new TreeSet<JSymboltableEntry>();
            final Set<JSymboltableEntry> writes = new TreeSet<JSymboltableEntry>();
            this.collect(node.getObject().getStatement(), used, writes);
            node.getObject().setUsedVariables(used);
            node.getObject().setLiveVariables(new TreeSet<JSymboltableEntry>());
            written.put(node, writes);
        }
        // Round-robin until nothing changes; the sets only grow, so this ends.
        boolean changed = true;
        while (changed) {
            changed = false;
            for (final Node<CFNodeAnnotation> node : graph.getNodes()) {
                final Set<JSymboltableEntry> live = new TreeSet<JSymboltableEntry>();
                for (final Node<CFNodeAnnotation> succ : graph.getOut(node)) {
                    final Set<JSymboltableEntry> liveBeforeSucc = new TreeSet<JSymboltableEntry>(succ.getObject().getLiveVariables());
                    liveBeforeSucc.removeAll(written.get(succ));
                    liveBeforeSucc.addAll(succ.getObject().getUsedVariables());
                    live.addAll(liveBeforeSucc);
                }
                if (!live.equals(node.getObject().getLiveVariables())) {
                    node.getObject().setLiveVariables(live);
                    changed = true;
                }
            }
        }
    }

    /**
     * Collects the local variables and parameters the statement's own expressions read and
     * write. A compound assignment and an increment or decrement both read and write.
     */
    private void collect(final JStatement statement, final Set<JSymboltableEntry> used, final Set<JSymboltableEntry> writes) {
        if (!(statement instanceof HasExpression)) {
            return;
        }
        for (final JExpression expression : ((HasExpression) statement).getExpressions()) {
            if (expression != null) {
                this.javaProgram.collectVariables(expression, used, writes);
            }
        }
    }
}
