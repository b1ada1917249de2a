/*
 * A JUnit test that builds a small layered digraph from DOT text, lays it out on a VirtualGraph,
 * and checks the crossing-cost bookkeeping used by Anneal and ErasedPath. The constructor builds
 * the whole fixture, so each test method works on a freshly laid-out graph. testRankCost01 takes
 * one outer edge out of the rank costs, checks per-vertex costs and the crossAfter results for
 * moves onto vertex and space grids, then restores the saved costs and checks consistency again.
 * testErasedPath erases two chains, clearing each chain's vertex x values before the erase and
 * restoring them afterwards. main reads verbose and nocheck options into the static flags and runs
 * the suite.
 */
package braderio.graph.dot.impl;

import java.util.HashMap;
import java.util.Map;

import braderio.graph.IGraph;
import braderio.util.Debug;
import braderio.util.msg;
import braderio.util.struct.IntValueHashMap;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test Anneal methods.
 */
public class Anneal_Test01 extends TestCase
{
    private static final String NAME = "AnnealTest_01";
    private static final boolean DEBUG = false;
    /**
     * When nocheck is given, main sets this to false and most assertions are skipped, but the
     * tests still run.
     */
    private static boolean CHECK = true;              // check correct values
    /**
     * Read once when the class loads; main can still switch it on before the suite starts.
     */
    private static boolean VERBOSE = Debug.isVerbose();

    //------------------------------------------------------------------------------
    // Static Fields
    private static Map opts = new HashMap();    // key-value pairs

    //------------------------------------------------------------------------------
    // Instance Fields:

    IGraph fGraph;
    VirtualGraph fVGraph;
    Anneal fAnneal;

    //------------------------------------------------------------------------------
    /**
     * Constructor.
     *
     * @param name name of test method
     */
    public Anneal_Test01(String name)
    {
        super(name);

        if (VERBOSE) msg.println("### testRankCost01()");

        // Each of 01 and 02 has an edge to every one of 11..14, and each of 11..14 has an edge to
        // both 21 and 22, so the first two rank gaps are fully connected and their crossing counts
        // are fixed whatever the order within the ranks.
        String testGraph = "digraph testRankCost01{" +
                // 0
                "01->11; 01->12; 01->13; 01->14; " +
                "02->11; 02->12; 02->13; 02->14; " +

                // 1
                "11->21; 12->21; 13->21; 14->21; " +
                "11->22; 12->22; 13->22; 14->22; " +

                // 2
                "11->31; 22->31; " +
                "}";

        fGraph = TestUtil.createGraph(testGraph);
        fVGraph = new VirtualGraph(fGraph);
        // The layout steps run in this order, ending with sanityCheck, before Anneal is built, so
        // Anneal starts from the final orders and x positions.
        MinCross.dot(fVGraph, 0, 6, 0);
        fVGraph.removeAux();
        Position.dotPosition(fVGraph);
        fVGraph.sanityCheck();

        fAnneal = new Anneal(fVGraph, 1);
    }

    //------------------------------------------------------------------------------
    /**
     * Test Anneal.rankCost() methods.
     */
    public void testRankCost01()
    {
        final String PREFIX = NAME + ".checkRankCost(): ";
        if (VERBOSE) msg.println("\n### " + PREFIX);

        Anneal anneal = this.fAnneal;
        VirtualGraph vgraph = this.fVGraph;

        int xpenalty = vgraph.fXPENALTY_DEFAULT;
        // A single crossing between two edges is expected to cost xpenalty squared.
        int xpenalty2x2 = xpenalty * xpenalty;

        // With 2 tails each joined to 4 heads, a tail-0 edge to head j crosses a tail-1 edge to
        // head i whenever i < j, giving C(4,2) = 6 crossings, so the rank cost is 6*xpenalty^2.
        int expected = 6*xpenalty2x2;
        int cost, i, r = vgraph.minRank;    // lowest rank first
        int n, tn, hn;
        VirtualGraph.Rank rank = vgraph.ranks[r];           // upper rank (tails)
        VirtualGraph.Rank rank1 = vgraph.ranks[r + 1];      // lower rank (heads)
        VirtualVertex v01 = vgraph.getVertex("01");
        VirtualVertex v02 = vgraph.getVertex("02");

        // check initial values of fCrossCost
        if (CHECK) {
            cost = vgraph.ranks[r].crossCost;
            Assert.assertTrue("expected=" + expected + ", actual=" + cost, cost == expected);
            cost = vgraph.ranks[r+1].crossCost;
            Assert.assertTrue("expected=" + expected + ", actual=" + cost, cost == expected);
        }

        VirtualEdge ee;
        // Picks 01's edge to the head on the far side, which crosses the three edges from 02 to
        // the heads between them.
        if (v01.order == 0) {   // leftmost vertex: chain to the rightmost head
            ee = v01.findOutChain(rank1.vts[rank1.nVts-1]);
        }
        else {                  // otherwise chain to the leftmost head
            ee = v01.findOutChain(rank1.vts[0]);
        }

        // Saves the rank's costs first so that restoreCrossCost further down can undo the removal.
        vgraph.ranks[r].saveCrossCost();
        vgraph.rankCostRemoveEdge(ee);

        if (VERBOSE) {
            printCrossCost(v01);
            printCrossCost(v02);
        }

        // rank[r] after rankCostRemoveEdge()
        if (CHECK) {
            // The rank total is expected to keep its earlier value after the removal, while the
            // per-vertex arrays checked below change.
            cost = vgraph.ranks[r].crossCost;
            Assert.assertTrue("expected=" + expected + ", actual=" + cost, cost == expected);
        }

        // crossCost of v01 after rankCostRemoveEdge()
        int[] expects = new int[] {0, xpenalty, 2*xpenalty, 3*xpenalty};
        for (i = 0; i < v01.crossCost.length; ++i) {
            cost = v01.crossCost[i];
            if (CHECK) {
                expected = expects[i]; Assert.assertTrue("i=" + i + ", expected=" + expected
                    + ", actual=" + cost, cost == expected);
            }
        }

        // crossCost of v02 after rankCostRemoveEdge()
        expects = new int[] {2*xpenalty, xpenalty, 0, 0};
        for (i = 0; i < v02.crossCost.length; ++i) {
            cost = v02.crossCost[i];
            expected = expects[i];
            if (CHECK) {
                Assert.assertTrue("i=" + i + ", expected=" + expected + ", actual="+cost, cost == expected);
            }
        }

        if (VERBOSE) msg.println("# tail->head");
        // The eight values run tail by tail: entries 0-3 are the first tail against heads 0-3 and
        // entries 4-7 the second tail, e.g. entry 3 is 3*xpenalty^2 for the first tail moved onto
        // the last head.
        expects = new int[] {0, xpenalty2x2, 2*xpenalty2x2, 3*xpenalty2x2, 2*xpenalty2x2, xpenalty2x2, 0, 0};
        for (n=0, tn = 0; tn < rank.nVts; ++tn) {
            VirtualVertex tail = rank.vts[tn];
            // The tail stays on its own grid, so its neighbour reference is the tail itself.
            VirtualVertex beforetail = tail;
            for (hn = 0; hn < rank1.nVts; ++hn) {
                VirtualVertex head = rank1.vts[hn];
                VirtualVertex beforehead = head;
                VirtualEdge e = tail.findOutChain(head);
                Grid parent = Grid.newVertexGrid(tail);
                Grid child = Grid.newVertexGrid(head);
                cost = anneal.crossAfter(parent, child, beforetail, beforehead, e);
                if (CHECK) {
                    expected = expects[n++];
                    Assert.assertTrue("expected=" + expected + ", cost=" + cost, cost == expected);
                }
                if (VERBOSE) msg.println("tn=" + tn + ", hn=" + hn
                        + ", tail=" + tail.getName() + ", head=" + head.getName()
                        + ", cost=" + cost);
            }
        }

        if (VERBOSE) msg.println("# tail->space before head");
        expects = new int[] {0, xpenalty2x2, 2*xpenalty2x2, 3*xpenalty2x2, 3*xpenalty2x2, 2*xpenalty2x2, xpenalty2x2, 0};
        for (n = 0, tn = 0; tn < rank.nVts; ++tn) {
            VirtualVertex tail = rank.vts[tn];
            VirtualVertex beforetail = tail;
            // The first head has no head to its left, so null is passed; the loop then moves this
            // reference along to the previous head.
            VirtualVertex beforehead = null;
            for (hn = 0; hn < rank1.nVts; ++hn) {
                VirtualVertex head = rank1.vts[hn];
                VirtualEdge e = tail.findOutChain(head);
                Grid parent = Grid.newVertexGrid(tail);
                // A space grid at the head's rank and x, with both extra arguments zero.
                Grid child = Grid.newSpaceGrid(head.rank, head.x, 0f, 0f);
                cost = anneal.crossAfter(parent, child, beforetail, beforehead, e);
                if (CHECK) {
                    expected = expects[n++];
                    Assert.assertTrue("expected=" + expected + ", cost=" + cost, cost == expected);
                }
                if (VERBOSE) msg.println("tn=" + tn + ", hn=" + hn
                        + ", tail=" + tail.getName() + ", head=" + head.getName()
                        + ", cost=" + cost);
                beforehead = head;
            }
        }

        if (VERBOSE) msg.println("# tail->space after head");
        // Here the space is taken after the head, so each head is its own neighbour, and the
        // first-tail costs grow by one xpenalty^2 over the previous loop, e.g. 4*xpenalty^2 for
        // the last head.
        expects = new int[] {xpenalty2x2, 2*xpenalty2x2, 3*xpenalty2x2, 4*xpenalty2x2, 2*xpenalty2x2, xpenalty2x2, 0, 0};
        for (n = 0, tn = 0; tn < rank.nVts; ++tn) {
            VirtualVertex tail = rank.vts[tn];
            VirtualVertex beforetail = tail;
            for (hn = 0; hn < rank1.nVts; ++hn) {
                VirtualVertex head = rank1.vts[hn];
                VirtualVertex beforehead = head;
                VirtualEdge e = tail.findOutChain(head);
                Grid parent = Grid.newVertexGrid(tail);
                Grid child = Grid.newSpaceGrid(head.rank, head.x, 0f, 0f);
                cost = anneal.crossAfter(parent, child, beforetail, beforehead, e);
                expected = expects[n++];
                // Unlike the two loops above, this assertion does not depend on CHECK.
                Assert.assertTrue("expected=" + expected + ", cost=" + cost, cost == expected);
                if (VERBOSE) msg.println("tn=" + tn + ", hn=" + hn
                        + ", tail=" + tail.getName() + ", head=" + head.getName()
                        + ", cost=" + cost);
            }
        }

        // restore the cross costs saved before the edge removal
        rank.restoreCrossCost();
        // Once the saved costs are restored, the stored and recomputed costs are expected to
        // agree.
        boolean ok = vgraph.checkCrossCosts();
        if (CHECK) Assert.assertTrue("checkCrossCosts FAILED", ok);

        // remove the edge again and expect mismatched cross costs
        vgraph.rankCostRemoveEdge(ee);
        if (CHECK) msg.println("# Expected 3 mismatches:");
        ok = vgraph.checkCrossCosts();
        if (CHECK) Assert.assertTrue("Expected 3 mismatches", !ok);
    }

    //------------------------------------------------------------------------------
    /**
     * Test ErasedPath methods.
     */
    public void testErasedPath()
    {
        String PREFIX = NAME + ".checkErasedPath(): 1: ";
        if (VERBOSE) msg.println("\n### " + PREFIX);

        Anneal anneal = this.fAnneal;
        VirtualGraph vgraph = this.fVGraph;
        int xpenalty = vgraph.fXPENALTY_DEFAULT;
        final int r = vgraph.minRank;
        VirtualGraph.Rank rank1 = vgraph.ranks[r + 1];  // upper rank (tails)
        VirtualGraph.Rank rank2 = vgraph.ranks[r + 2];  // lower rank (heads)
        float cost, expected;
        // Static costs are computed before the ErasedPath is built on the graph.
        vgraph.staticCost();

        ErasedPath erased = new ErasedPath(vgraph);

        // erase the chain 11->31
        VirtualVertex v11 = vgraph.getVertex("11");
        VirtualVertex v31 = vgraph.getVertex("31");

        // 11 and 31 are not in neighbouring ranks, so the edge is looked up as a chain through the
        // ranks between them.
        VirtualEdge e = v11.findOutChain(v31);
        Assert.assertTrue(PREFIX + "e!=null", e!=null);

        IntValueHashMap savedx = new IntValueHashMap(5);
        // The x of every vertex on the chain is set to 0 for the erase and put back from savedx
        // afterwards.
        clearVertexX(e, savedx);

        cost = erased.erase(new VirtualChain(e), true);
        if (VERBOSE) msg.println("erased=" + erased);
        // Erasing the chain from 11 is expected to cost nothing.
        if (CHECK) Assert.assertTrue(PREFIX + "expected=" + 0 + ", cost=" + cost, cost == 0);

        restoreVertexX(e, savedx);

        vgraph.sanityCheck();
        vgraph.checkCrossCosts();

        PREFIX = NAME + ".checkErasedPath(): 2: ";

        // erase an outer chain of vertex 01
        VirtualVertex v01 = vgraph.getVertex("01");
        if (v01.order == 0) {
            e = v01.findOutChain(rank1.vts[rank1.nVts-1]);
        }
        else {
            e = v01.findOutChain(rank1.vts[0]);
        }
        Assert.assertTrue(PREFIX + "e!=null", e!=null);
        savedx = new IntValueHashMap(5);
        clearVertexX(e, savedx);

        // The second argument is false here, unlike the first erase, and the result is compared
        // with a crossing count plus a fixed cell factor.
        cost = erased.erase(new VirtualChain(e), false);
        if (VERBOSE) msg.println("# checkErasedPath: cost=" + cost);
        if (CHECK)
        {
            // The outer chain of 01 crosses three edges, each costing xpenalty*xpenalty, plus one
            // basic cell factor.
            expected = 3*xpenalty*xpenalty + vgraph.fCELL_BASICFACTOR;
            Assert.assertTrue(PREFIX + "expected=" + expected + ", cost=" + cost,
                cost == expected);
        }
        // Undoes the erase before the x values are put back and the graph is checked again.
        erased.restore();

        restoreVertexX(e, savedx);

        vgraph.sanityCheck();
        vgraph.checkCrossCosts();
    }

    //==============================================================================
    // helpers

    private void printCrossCost(VirtualVertex v)
    {
        StringBuffer buf = new StringBuffer(v.getName() + ": ");
        for (int i = 0; i < v.crossCost.length; ++i) {
            buf.append(v.crossCost[i] + " ");
        }
        msg.println(buf.toString());
    }

    // saves the x of every vertex along the chain and sets it to 0
    private void clearVertexX(VirtualEdge chaintail, IntValueHashMap savedx)
    {
        // A new map made here is local to this method and is not seen by the caller.
        if (savedx == null) savedx = new IntValueHashMap(5);
        // Only the first tail is saved: a later segment's tail is the head saved before it,
        // which by then holds 0.
        savedx.put(chaintail.tail, chaintail.tail.x);
        // Follows the chain through next links until the last segment, saving each head before
        // zeroing it, so every vertex on the chain is saved with its x from before the call.
        for (VirtualEdge e = chaintail; e != null; e = e.next)
        {
            savedx.put(e.head, e.head.x);
            e.tail.x = 0;
            e.head.x = 0;
        }
    }

    private void restoreVertexX(VirtualEdge chaintail, IntValueHashMap savedx)
    {
        // Must be given the same chain and map that clearVertexX used, so that every tail and head
        // looked up here has a saved entry.
        for (VirtualEdge e = chaintail; e != null; e = e.next)
        {
            e.tail.x = savedx.get(e.tail);
            e.head.x = savedx.get(e.head);
        }
    }

    //----------------------------------------------------------------------------
    /**
     * Main program.<br>
     *
     * @param args command line arguments
     */
    public static void main(String[] args)
    {
        // Fills opts from the command line using the option spec given.
        args = msg.getArgs(opts, NAME, args,
            "- verbose=v nocheck=c");
        if (opts.get("verbose") != null) { Debug.enable("verbose"); VERBOSE = true; }
        if (opts.get("nocheck") != null) { CHECK = false; }

        // The flags are set before the suite runs, so every test instance sees them.
        TestRunner.run(new TestSuite(Anneal_Test01.class));
    }
}
