/*
 * Builds a diamond A->B, A->C, B->D, C->D as a DirectedGraph and checks the order in which the
 * depth-first vertex walker and the breadth-first edge walker visit it. The tests also check that
 * a visitor returning false stops the walk, that an edge added after a removal is walked after the
 * remaining edges, and that reverse edges are found.
 */
package braderio.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import braderio.graph.algorithm.impl.BFDirectedEdgeWalker;
import braderio.graph.algorithm.impl.DFDirectedVertexWalker;
import braderio.graph.impl.DirectedGraph;

/**
 * Walker orders rest on the out-lists keeping the order edges were added in.
 */
public class WalkerTest {

    /**
     * Each element's name is followed by a space, so two edges give "A->B A->C ", trailing space
     * included, as the expected strings are written.
     */
    private static String names(final List l) {
        final StringBuilder ret = new StringBuilder();
        for (int i = 0; i < l.size(); i++) {
            ret.append(((IGraphElement) l.get(i)).getName()).append(' ');
        }
        return ret.toString();
    }

    /** A->B, A->C, B->D, C->D. */
    private static IGraph diamond() throws Exception {
        final IGraph g = new DirectedGraph("d", null, null);
        final String[] v = {"A", "B", "C", "D"};
        for (int i = 0; i < v.length; i++) {
            g.newVertex(v[i], null, null);
        }
        g.newEdge(g.getVertex("A"), g.getVertex("B"), null, null);
        g.newEdge(g.getVertex("A"), g.getVertex("C"), null, null);
        g.newEdge(g.getVertex("B"), g.getVertex("D"), null, null);
        g.newEdge(g.getVertex("C"), g.getVertex("D"), null, null);
        return g;
    }

    @Test
    public void depthFirstVisitorSeesEntryAndExit() throws Exception {
        final StringBuilder buf = new StringBuilder();
        // preVisit runs on entering a vertex and visit on leaving it, giving "+A+B+D-D-B+C-C-A". D
        // is entered only once, under B, so reaching it again from C adds nothing.
        DFDirectedVertexWalker.walks(diamond().getVertex("A"), new IDFVertexVisitor() {
            public boolean preVisit(final IVertex v, final Set visited, final Object data) {
                buf.append('+').append(v.getName());
                return true;
            }
            public boolean visit(final IVertex v, final Set visited, final Object data) {
                buf.append('-').append(v.getName());
                return true;
            }
        }, null);
        assertEquals("+A+B+D-D-B+C-C-A", buf.toString());
    }

    @Test
    public void edgeVisitorStopsTheWalk() throws Exception {
        final StringBuilder buf = new StringBuilder();
        BFDirectedEdgeWalker.walks(diamond().getVertex("A"), new IEdgeVisitor() {
            public boolean visit(final IEdge e, final Set visited, final Object data) {
                buf.append(e.getName()).append(' ');
                // Returning false on A->C ends the walk, so B->D and C->D are never reported; A->C
                // itself is recorded before the check.
                return !e.getName().equals("A->C");
            }
        }, null);
        assertEquals("A->B A->C ", buf.toString());
    }

    @Test
    public void edgeAddedAfterARemovalIsWalked() throws Exception {
        final IGraph g = diamond();
        final IVertex a = g.getVertex("A");
        // outs()[0] is A->B, the first edge added. After removing it and adding A->D, the walk
        // lists A->C before A->D, so the new edge goes at the end of A's out-list.
        g.removeEdge(a.outs()[0]);
        g.newEdge(a, g.getVertex("D"), null, null);
        assertEquals(2, a.outSize());
        assertEquals("A->C A->D C->D ", names(BFDirectedEdgeWalker.walks(a)));
    }

    @Test
    public void reverseEdgesRunFromHeadToTail() throws Exception {
        final IGraph g = diamond();
        final IEdge ab = g.getVertex("A").outs()[0];
        // With no edge from B to A the result is null, not an empty list; once B->A exists it is a
        // list holding just that edge.
        assertNull(ab.findReverseEdges(null));
        final IEdge ba = g.newEdge(g.getVertex("B"), g.getVertex("A"), null, null);
        assertEquals(Collections.singletonList(ba), ab.findReverseEdges(null));
    }
}
