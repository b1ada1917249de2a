package braderio.graph.dot.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Crossing minimisation (MinCross.dot).
 */
public class MinCrossTest {

    private static VirtualGraph rank(final String dot) {
        return new VirtualGraph(TestUtil.createGraph(dot));
    }

    @Test
    public void removesTheCrossingOfTheBreadthFirstOrder() {
        // Breadth first from a, b, c gives x, y below them, so that c -> x crosses b -> y.
        final VirtualGraph vg = rank("digraph g { a -> x; b -> y; c -> x; }");
        final int x = vg.fXPENALTY_DEFAULT;
        vg.buildRanks(0);
        assertEquals(x * x, vg.totalCost());
        assertEquals(0, MinCross.dot(vg, 0, 6, 0));
        assertEquals(0, vg.ranks[0].crossCost);
        assertEquals(1, Math.abs(vg.getVertex("a").order - vg.getVertex("c").order));
    }

    @Test
    public void keepsTheTailOfAFlatEdgeLeftOfItsHead() {
        // Sorting rank 1 by the order of r1, r2 would put p first; with q first r2 must move left.
        final VirtualGraph vg = rank("digraph g { r1 -> p; r2 -> q; { rank=same; q -> p; } }");
        assertEquals(0, MinCross.dot(vg, 0, 6, 0));
        assertTrue(vg.getVertex("q").order < vg.getVertex("p").order);
        assertTrue(vg.getVertex("r2").order < vg.getVertex("r1").order);
    }
}
