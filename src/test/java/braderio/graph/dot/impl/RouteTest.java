/*
 * Each test lays out a graph with MinCross.dot, removeAux, Position.dotPosition and Route.dot, in
 * that order. It then checks vertex coordinates, the graph height, or the route that Route.dot
 * stores as a GeneralPath in an edge's -pos attribute. The cases cover a reversed edge, the
 * out-edges of a bus, rank spacing with ranksep=0, and an edge into a cluster.
 */
package braderio.graph.dot.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import braderio.graph.IGraph;
import braderio.graph.IVertex;

/**
 * Vertex places (Position) and edge routes (Route.dot) of a laid-out graph.
 */
public class RouteTest {

    private static VirtualGraph layout(final IGraph g) {
        final VirtualGraph vg = new VirtualGraph(g);
        MinCross.dot(vg, 0, 6, 0);
        vg.removeAux();
        Position.dotPosition(vg);
        Route.dot(vg);
        return vg;
    }

    /**
     * Only the tail's first out-edge is read. For each segment the first coordinate pair is taken,
     * which is the segment's end point only for move and line segments.
     */
    private static List points(final IVertex tail) {
        final List ret = new ArrayList();
        final float[] c = new float[6];
        final PathIterator it = ((GeneralPath) tail.outs()[0].getAttr("-pos")).getPathIterator(null);
        for (; !it.isDone(); it.next()) {
            it.currentSegment(c);
            ret.add(new Point2D.Float(c[0], c[1]));
        }
        return ret;
    }

    @Test
    public void aReversedEdgeRunsFromItsTailThroughItsChainToItsHead() {
        // z -> x is reversed for the ranking: its chain runs down from x through rank 1.
        final IGraph g = TestUtil.createGraph("digraph g { x -> y -> z -> x; }");
        final VirtualGraph vg = layout(g);
        final VirtualVertex x = vg.getVertex("x");
        final VirtualVertex z = vg.getVertex("z");
        final List pts = points(g.getVertex("z"));
        // Three points: the start at z, one on rank 1 where the chain passes, and the end at x.
        assertEquals(3, pts.size());
        // from the top border of z to the bottom border of x
        assertEquals(z.y - z.top, ((Point2D) pts.get(0)).getY(), 1e-3);
        assertEquals(x.y + x.bottom, ((Point2D) pts.get(2)).getY(), 1e-3);
    }

    @Test
    public void theEdgesOfABusStartOnItsLine() {
        final IGraph g = TestUtil.createGraph("digraph g { v [outthreshold=1]; v -> a; v -> b; }");
        final VirtualGraph vg = layout(g);
        final VirtualVertex bus = vg.getVertex("v").outBus;
        // With outthreshold=1 and two out-edges v gets an out bus. The route of its first edge
        // starts at the bus's y, not at v.
        assertNotNull(g.getVertex("v").getAttr("-tobus"));
        assertNotNull(g.getVertex("v").getAttr("-outbus"));
        assertEquals(bus.y, ((Point2D) points(g.getVertex("v")).get(0)).getY(), 1e-3);
    }

    @Test
    public void withoutRankSpacingRankCentresLieTheTallestVertexApart() {
        final IGraph g = TestUtil.createGraph("digraph g { ranksep=0; a [\"-bounds\"=\"0,0,40,30\"];"
            + " a -> b -> c; }");
        final VirtualGraph vg = layout(g);
        // a's bounds are 40 by 30, so with ranksep=0 each rank is 30 high. The centres fall at 15,
        // 45 and 75, and the height is 3 × 30 = 90.
        assertEquals(15, vg.getVertex("a").y);
        assertEquals(45, vg.getVertex("b").y);
        assertEquals(75, vg.getVertex("c").y);
        assertEquals(90, vg.getHeight());
    }

    @Test
    public void anEdgeIntoAClusterGetsNoRouteAndTheOthersAreLaidOut() {
        final IGraph g = TestUtil.createGraph("digraph g { a -> b; subgraph cluster_x { c; } b -> c; }");
        layout(g);
        // a -> b is routed, while b -> c, which enters the cluster, gets no -pos attribute.
        assertNotNull(g.getVertex("a").outs()[0].getAttr("-pos"));
        assertNull(g.getVertex("b").outs()[0].getAttr("-pos"));
    }
}
