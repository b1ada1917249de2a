package aprove.Framework.Utility.Graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The strongly connected components of a small graph: only non-trivial ones, a self-loop counts.
 */
public class GraphTest {

    @Test
    public void sccsAreTheNonTrivialComponents() {
        final Graph<String, String> graph = new Graph<String, String>();
        final Node<String> a = new Node<String>("a");
        final Node<String> b = new Node<String>("b");
        final Node<String> c = new Node<String>("c");
        final Node<String> d = new Node<String>("d");
        final Node<String> e = new Node<String>("e");
        // a -> b -> c -> a is one component; c -> d, d alone; e has a self-loop.
        graph.addEdge(a, b, null);
        graph.addEdge(b, c, "x");
        graph.addEdge(c, a, null);
        graph.addEdge(c, d, null);
        graph.addEdge(d, e, null);
        graph.addEdge(e, e, null);
        final Set<Cycle<String>> sccs = graph.getSCCs();
        assertEquals(2, sccs.size());
        final Set<Set<Node<String>>> expected = new HashSet<Set<Node<String>>>();
        expected.add(new HashSet<Node<String>>(Arrays.asList(a, b, c)));
        expected.add(new HashSet<Node<String>>(Arrays.asList(e)));
        assertEquals(expected, new HashSet<Set<Node<String>>>(sccs));
        assertFalse(sccs.iterator().next().contains(null));

        graph.removeNode(c);
        // Removing c breaks the big component and takes its edges along.
        assertEquals(1, graph.getSCCs().size());
        assertTrue(graph.getInEdges(d).isEmpty());
        assertTrue(graph.getOut(b).isEmpty());
    }
}
