/*
 * Parses dot text with TestUtil.createGraph and checks the graph name, attributes, node and edge
 * defaults and subgraphs. It also checks the ranks the reader stores as each vertex's -rank
 * attribute and the graph's -maxrank. The ranking cases cover weighted lengths, minlen, nslimit,
 * cycles and rank=min/max. Errors must surface as an IllegalArgumentException naming the bad line
 * or the unreadable file.
 */
package braderio.graph.dot.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import braderio.graph.IEdge;
import braderio.graph.IGraph;
import braderio.graph.IVertex;

/**
 * Reading dot text (TestUtil.createGraph) and the ranking it ends with.
 */
public class DotReaderTest {

    private static int rank(final IGraph g, final String v) {
        // Ranks are read back from the -rank attribute that the reader leaves on each vertex.
        return g.getVertex(v).getAttrInt("-rank");
    }

    @Test
    public void readsIdsAttributesDefaultsAndComments() {
        // The text mixes a block comment, // and # comment lines, a quoted graph name, a graph
        // attribute, node and edge defaults, escaped quotes and a two-edge chain with one
        // attribute list. This covers each form the reader skips or reads.
        final IGraph g = TestUtil.createGraph("/* c */ digraph \"my graph\" {\n"
            + "  // comment\n"
            + "# comment\n"
            + "  ranksep=2; node [shape=ellipse]; edge [style=dashed]\n"
            + "  \"Mobile Warfare\" [label=\"say \\\"hi\\\"\", outthreshold=3];\n"
            + "  a -> \"Mobile Warfare\" -> b [weight=5]\n"
            + "}");
        assertEquals("my graph", g.getName());
        assertEquals(2.0, g.getAttrDouble("ranksep"), 0);
        final IVertex mw = g.getVertex("Mobile Warfare");
        assertEquals("say \"hi\"", mw.getAttrString("label"));
        assertEquals(3, mw.getAttrInt("outthreshold"));
        // b appears only in the edge statement, yet it still takes the node default shape=ellipse.
        assertEquals("ellipse", g.getVertex("b").getAttrString("shape"));
        final IEdge first = g.getVertex("a").outs()[0];
        final IEdge second = mw.outs()[0];
        assertEquals(mw, first.getHead());
        assertEquals("b", second.getHead().getName());
        // The [weight=5] after the chain applies to both of its edges, and the edge default
        // style=dashed applies as well.
        assertEquals(5, first.getAttrInt("weight"));
        assertEquals(5, second.getAttrInt("weight"));
        assertEquals("dashed", second.getAttrString("style"));
        // Ranks count from 0 along the chain a, Mobile Warfare, b, and -maxrank is the highest
        // rank used.
        assertEquals(0, rank(g, "a"));
        assertEquals(1, rank(g, "Mobile Warfare"));
        assertEquals(2, rank(g, "b"));
        assertEquals(2, g.getAttrInt("-maxrank"));
    }

    @Test
    public void aSubgraphTakesTheVerticesItNamesAndRanksThemTogether() {
        final IGraph g = TestUtil.createGraph("digraph g { a -> b -> c; a -> d; subgraph s { rank=same; c; d } }");
        // The subgraph holds only c and d, as the same vertex objects as the parent graph.
        // rank=same lifts d to c's rank 2 even though d is one edge from a.
        final IGraph s = (IGraph) g.getSubGraphs().get(0);
        assertEquals(2, s.getVertexSet().size());
        assertEquals(s.getVertex("c"), g.getVertex("c"));
        assertEquals(2, rank(g, "c"));
        assertEquals(2, rank(g, "d"));
        // A cluster is left out of the ranking, with the edges into it.
        final IGraph c = TestUtil.createGraph("digraph g { a -> b -> c; subgraph cluster_x { c } }");
        // Outside the cluster a and b are still ranked 0 and 1, while c gets no -rank attribute at
        // all.
        assertEquals(1, rank(c, "b"));
        assertNull(c.getVertex("c").getAttr("-rank"));
    }

    @Test
    public void rankingMinimisesTheWeightedLengths() {
        // The first ranking puts e right below a; the optimum moves it down next to its two heads.
        IGraph g = TestUtil.createGraph("digraph g { a -> b -> c -> d; a -> e; e -> d; e -> f; c -> f; }");
        // With a, b, c, d on ranks 0 to 3 and f on 3, putting e on rank 1 gives a->e, e->d, e->f
        // lengths 1+2+2=5. Rank 2 gives 2+1+1=4, so e ends on 2.
        assertEquals(2, rank(g, "e"));
        assertEquals(3, rank(g, "f"));
        // Empty ranks are dropped, so minlen shows only beside other vertices.
        g = TestUtil.createGraph("digraph g { p -> q [minlen=2]; p -> r -> s; }");
        // p and r fill ranks 0 and 1, so q, two ranks below p, lands on 2.
        assertEquals(2, rank(g, "q"));
        // nslimit=0 stops after the first pivot, which moves only one of e and t down.
        g = TestUtil.createGraph("digraph g { nslimit=0; a -> b -> c -> d; a -> e; e -> d; e -> f; c -> f;"
            + " p -> q -> r -> s; p -> t; t -> s; t -> u; r -> u; }");
        // The two halves are copies of the previous graph. The first ranking puts e and t on rank
        // 1 each, and the optimum puts both on 2. A single pivot moves one of them, so the ranks
        // sum to 1+2=3.
        assertEquals(3, rank(g, "e") + rank(g, "t"));
    }

    @Test
    public void rankingReversesAnEdgeOfACycle() {
        final IGraph g = TestUtil.createGraph("digraph g { x -> y -> z -> x; }");
        // One edge of the cycle is reversed, which leaves the chain x, y, z on ranks 0, 1, 2.
        assertEquals(0, rank(g, "x"));
        assertEquals(1, rank(g, "y"));
        assertEquals(2, rank(g, "z"));
        // rank=min and rank=max reverse all in- and out-edges of their vertex
        final IGraph m = TestUtil.createGraph("digraph g { a -> m; b -> m; m [rank=min];"
            + " x -> y; x -> z; x [rank=max]; }");
        // Reversing a -> m and b -> m puts m above a and b. Reversing x -> y and x -> z puts x
        // below z, so z is on 0 and x on 1.
        assertEquals(0, rank(m, "m"));
        assertEquals(1, rank(m, "a"));
        assertEquals(1, rank(m, "b"));
        assertEquals(1, rank(m, "x"));
        assertEquals(0, rank(m, "z"));
    }

    @Test
    public void reportsTheLineOfAnError() {
        try {
            TestUtil.createGraph("digraph g {\n a -> ;\n}");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("line 2: expected an ID, found ;"));
        }
        try {
            // A missing file also becomes an IllegalArgumentException, and its message names the
            // path.
            TestUtil.createGraph(new File("no/such.dot"));
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("can't read no/such.dot"));
        }
    }
}
