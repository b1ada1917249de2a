/*
 * Each test builds a VirtualGraph from dot text through TestUtil.createGraph. Some check how an
 * edge spanning several ranks becomes a chain of virtual edges linked by next. Others run the
 * layout steps in order, MinCross.dot, then removeAux where used, then Position.dotPosition,
 * followed by Anneal.dot or a GridFactory.
 */
package braderio.graph.dot.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Edge chains of the VirtualGraph and their re-routing by Anneal.
 */
public class ChainRoutingTest {

    @Test
    public void aCriticalEdgeBesideAnotherGetsAChainOfItsOwn() {
        final VirtualGraph vg = new VirtualGraph(TestUtil.createGraph(
            "digraph g { a -> b -> c; a -> c; a -> c [critical=true]; }"));
        final VirtualVertex a = vg.getVertex("a");
        final VirtualVertex c = vg.getVertex("c");
        // Because of a -> b -> c, c is two ranks below a, so each a -> c edge must be a two-edge
        // chain. The first edge's head is the second's tail, the second ends at c, and nothing
        // follows it. The edge to b spans one rank and is skipped.
        for (int i = 0; i < a.outs.length; i++) {
            final VirtualEdge e = a.outs[i];
            if (e.head.getName().equals("b")) continue;
            assertEquals(e.head, e.next.tail);
            assertEquals(c, e.next.head);
            assertEquals(null, e.next.next);
        }
    }

    @Test
    public void anUpwardRouteFromABusOnTheTopRankIsInstalled() {
        // z -> b and u -> b are reversed, so b stays on top and its in bus goes above it, on
        // rank 0; their chains start there and are routed upwards.
        final VirtualGraph vg = new VirtualGraph(TestUtil.createGraph("digraph g { b [inthreshold=1];"
            + " b -> x -> z; z -> b; b -> y -> u; u -> b; b -> p -> q -> r; r -> z; r -> u; p -> u; q -> z; }"));
        MinCross.dot(vg, 0, 6, 0);
        vg.removeAux();
        Position.dotPosition(vg);
        // Anneal.dot must return a positive value and leave the stored crossing costs consistent,
        // as checkCrossCosts checks afterwards.
        assertTrue(Anneal.dot(vg, 1, 4) > 0);
        assertTrue(vg.checkCrossCosts());
    }

    @Test
    public void theErasedPathTestPutsBackTheXOfTheChainItClears() {
        final Anneal_Test01 t = new Anneal_Test01("testErasedPath");
        // The chain from 11 to 31 is looked up before testErasedPath runs, and the x of its first
        // virtual vertex is saved. That x must be the same afterwards.
        final VirtualEdge e = t.fVGraph.getVertex("11").findOutChain(t.fVGraph.getVertex("31"));
        final int x = e.head.x;
        t.testErasedPath();
        assertEquals(x, e.head.x);
    }

    @Test
    public void aGridWithoutDestinationInitializesNoRank() {
        final VirtualGraph vg = new VirtualGraph(TestUtil.createGraph("digraph g { a -> b; }"));
        MinCross.dot(vg, 0, 6, 0);
        Position.dotPosition(vg);
        final GridFactory factory = new GridFactory(vg, 1);
        factory.initGrid(vg.getVertex("a"), null);
        // With a null destination initGrid sets up nothing, so an iterator over rank 1 has no grid
        // to yield.
        assertFalse(factory.new GridIterator(1, 0, Float.MAX_VALUE).hasNext());
    }
}
