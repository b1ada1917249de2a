/*
 * Loads the dot file named on the command line, lays it out with MinCross, removeAux and
 * Position.dotPosition, then tests Anneal routing, GridFactory vertex moves and ErasedPath
 * erase/restore on that layout. main stores the file name and switches in static fields before
 * JUnit runs, so testAnneal_02 depends on main having been called. The four checks share one
 * Anneal and one VirtualGraph and run in a fixed order, so each sees the vertex positions the
 * previous one left. Routing checks measure Grid.pathCost before and after scrambling and again
 * after re-routing.
 */
package braderio.graph.dot.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import braderio.graph.IGraph;
import braderio.util.Debug;
import braderio.util.msg;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class Anneal_Test02 extends TestCase {
    private static final String NAME = "AnnealTest_02";
    private static final boolean DEBUG = false;
    /**
     * Set from the command-line switches named in the trailing comments; static so the test
     * instance that TestRunner creates sees the values main wrote.
     */
    private static boolean VERBOSE  = false; // -verbose
    private static boolean CHECK    = true; // -nocheck
    private static boolean fSAVE    = false; // -save ==> save PNG
    /**
     * First positional argument; stays null if the test runs without main, and new File(null) then
     * throws NullPointerException.
     */
    private static String fTestFilename;

    private IGraph fGraph;
    private VirtualGraph fVGraph;

    public Anneal_Test02(String name) {
        super(name);
    }

    public void testAnneal_02()
    {
        // Load the graph from the given dot file
        fGraph = TestUtil.createGraph(new File(fTestFilename));
        fVGraph = new VirtualGraph(fGraph);

        // Layout pipeline that every check below relies on: crossing minimisation, removeAux, then
        // positioning.
        MinCross.dot(fVGraph, 0, 6, 0);
        fVGraph.removeAux();
        Position.dotPosition(fVGraph);

        // Only with -save: writes the layout back to fGraph, routes the real edges and saves an
        // image for inspection.
        if (fSAVE) {
            Position.saveResult(fVGraph);
            TestUtil.updateShape(fGraph);
            Route.dot(fVGraph);
            msg.println(fGraph.sprintGraph());
            TestUtil.saveImage("out/test/testAnneal_02", 1.0f, fGraph);
        }

        //
        // input data is complete, proceed to test functionalities.
        //
        Anneal anneal = new Anneal(fVGraph, 1);

        if (VERBOSE) fVGraph.debugPrintRanks();
        checkRouteBus(anneal, fVGraph);
        checkRoutePTP(anneal, fVGraph);
        checkMoveVertex(anneal, fVGraph);
        checkRestorePath(anneal, fVGraph);
    }    

    /**
     * Takes the bus edges of 'Banking' and 'Mobile Warfare',
     * moves their vertices aside and re-routes.
     */
    public void checkRouteBus(Anneal anneal,
                              VirtualGraph vgraph) 
    {
        String PREFIX = "AnnealTest_02.checkRouteBus()";

        if (VERBOSE) msg.println("### " + PREFIX);

        // Clears the annealer before the factory is fetched, so this check starts from a cleared
        // Anneal.
        anneal.clear();
        GridFactory factory = anneal.getGridFactory();

        final int espacing = vgraph.fESpacing;

        VirtualVertex src = vgraph.getVertex("Banking");
        List chains = new ArrayList();
        for (int i=0; i<src.outs.length; i++) {
            VirtualEdge e = src.outs[i];
            VirtualChain chain = new VirtualChain(e);
            chains.add(chain);
        }
        // Banking must have exactly one out-edge; with -nocheck this is skipped and get(0) below
        // throws IndexOutOfBoundsException if there is none.
        if (CHECK) assertTrue("Expected 1 output chain from Banking: actual="+chains.size(),
                              chains.size() == 1);
        VirtualChain chain = (VirtualChain) chains.get(0);

        // Baseline cost of the current route, used to show that scrambling made it worse.
        float oldcost = Grid.pathCost(chain);

        if (VERBOSE) {
            msg.println("oldcost="+oldcost+"\n" + chain.toDump());
            msg.println(PREFIX+"r=17, spaces=", factory.getSpaceTable()[17]);
        }

        //
        // Scramble the path and update the space table.
        //
        scrambleChain(chain, vgraph, factory);
        // scrambleChain writes v.x directly without telling the factory, so the space table must
        // be rebuilt before sanityCheck and before routing reads it.
        factory.initSpaceTable();
        factory.sanityCheck();

        // Check the cost difference
        float newcost = Grid.pathCost(chain);
        if (VERBOSE) {
            msg.println("oldcost="+oldcost+", newcost="+newcost+"\n" + chain.toDump());
            msg.println(PREFIX+"r=17, spaces=", factory.getSpaceTable()[17]);
        }

        // Asserted even with -nocheck: if scrambling failed to raise the cost, the later re-route
        // comparisons would prove nothing.
        assertTrue("Unable for distort path for routing: oldcost="+oldcost+", newcost="+newcost+", chain="+chain.toDump(),
                   newcost > oldcost);

        //
        // Re-route
        //
        boolean ret = anneal.route(chain, true, PREFIX);

        if (VERBOSE)
            msg.println(PREFIX+"r=17, spaces=", factory.getSpaceTable()[17]);

        newcost = Grid.pathCost(chain);
        vgraph.sanityCheck();
        factory.sanityCheck();
        // The re-routed Banking chain must cost exactly 4, a value that depends on the layout of
        // the input graph.
        if (CHECK) assertTrue("Expected route successful and newcost=4: actual="+newcost, newcost == 4);

        //
        // Scramble the bus->Mobile Warfare edge
        //
        chains.clear();
        src = vgraph.getVertex("Mobile Warfare");
        for (int i=0; i<src.ins.length; i++) {
            VirtualEdge e = src.ins[i];
            chain = new VirtualChain(e);
            // Only chains whose tail is a bus vertex are kept; direct edges into Mobile Warfare
            // from ordinary vertices are ignored.
            if (chain.fTail.isBus()) chains.add(chain);
        }
        if (CHECK) assertTrue("Expected only one bus->Mobile Warfare edge: actual="+chains.size(), chains.size() == 1);
        chain = (VirtualChain) chains.get(0);

        if (VERBOSE) msg.println("oldcost="+oldcost+"\n"+chain.toDump());

        // Baseline for this second chain; the previous oldcost belonged to the Banking chain.
        oldcost = Grid.pathCost(chain);

        scrambleChain(chain, vgraph, factory);
        factory.initSpaceTable();
        factory.sanityCheck();

        newcost = Grid.pathCost(chain);

        if (VERBOSE)
            msg.println("Scramble: oldcost="+oldcost+", newcost="+newcost+"\n"+chain.toDump());

        if (CHECK) assertTrue("Expected newcost>oldcost: oldcost="+oldcost+", newcost="+newcost,
                              newcost > oldcost);

        //
        // Re-route
        //
        ret = anneal.route(chain, false, PREFIX);
        vgraph.sanityCheck();
        factory.sanityCheck();

        // The scrambled cost becomes the baseline, so this assertion only requires routing to beat
        // the distorted path, not the original one.
        oldcost = newcost;
        newcost = Grid.pathCost(chain);
        if (VERBOSE) msg.println("# oldcost="+oldcost+", newcost="+newcost);
        if (CHECK) assertTrue("Expected route successful and cost less: oldcost="+oldcost+", newcost="+newcost,
                              newcost < oldcost);
    }

    /**
     * Takes the point-to-point edge 'Mathematics->University',
     * moves its vertices aside and re-routes.
     */
    public void checkRoutePTP(Anneal anneal,
                              VirtualGraph vgraph) 
    {
        String PREFIX = "AnnealTest_02.checkRoutePTP()";

        if (VERBOSE) msg.println("### " + PREFIX);

        anneal.clear();
        GridFactory factory = anneal.getGridFactory();

        final int espacing = vgraph.fESpacing;

        VirtualVertex src = vgraph.getVertex("Mathematics");
        List chains = new ArrayList();
        for (int i=0; i<src.outs.length; i++) {
            VirtualEdge e = src.outs[i];
            VirtualChain chain = new VirtualChain(e);
            // Mathematics may have several out-edges; only the one whose chain ends at University
            // is kept.
            if (chain.fHead.getName().equals("University")) chains.add(chain);
        }

        if (CHECK) assertTrue("Expected to find single edge Mathematics->University: actual="+chains.size(),
                    chains.size() == 1);

        VirtualChain chain = (VirtualChain) chains.get(0);

        float oldcost = Grid.pathCost(chain);

        if (VERBOSE) msg.println("oldcost="+oldcost+"\n" + chain.toDump());

        //
        // Scramble the path and update the space table.
        //
        scrambleChain(chain, vgraph, factory);
        factory.initSpaceTable();
        factory.sanityCheck();

        // Check the cost difference
        float newcost = Grid.pathCost(chain);
        if (VERBOSE)
            msg.println("oldcost="+oldcost+", newcost="+newcost+"\n" + chain.toDump());

        assertTrue("Unable for distort path for routing: oldcost="+oldcost+", newcost="+newcost+", chain="+chain.toDump(),
                   newcost > oldcost);

        //
        // Re-route
        //
        anneal.route(chain, true, PREFIX);
        vgraph.sanityCheck();
        factory.sanityCheck();
        
        
        // oldcost still holds the cost from before scrambling, so here the re-route must beat the
        // original route, a stricter bar than for the second bus chain.
        newcost = Grid.pathCost(chain);        
        if (VERBOSE)
            msg.println("# oldcost="+oldcost+", newcost="+newcost);
        if (CHECK)
            assertTrue("Expected route successful and cost less: oldcost="+oldcost+", newcost="+newcost,
                       newcost < oldcost);           
    }

    /**
     * Moves a vertex on rank r to another position and back,
     * updating the grids of this rank and checking them each time.
     */
    public void checkMoveVertex(Anneal anneal,
                                VirtualGraph vgraph) 
    {
        String PREFIX = "AnnealTest_02.checkMoveVertex()";

        GridFactory factory = anneal.getGridFactory();

        // Look at rank=10
        int r = 10;
        // Read only for the verbose print; sanityCheck below works on the factory's own table.
        int[] spaces = factory.getSpaceTable()[r];

        if (VERBOSE)
            msg.println("r="+r+", spaces=", spaces);
        factory.sanityCheck();

        VirtualGraph.Rank rank = vgraph.ranks[r];
        // For a rank of 8 vertices, from = 2 and to = 6; for fewer than 2 vertices both are 0 and
        // the move is a no-op.
        int from = rank.nVts / 4;
        int to = rank.nVts * 3 / 4;

        // Move, then move back; and check the space diffs for 0.
        rank.moveVertex(from, to);
        // The rank is updated first, so the moved vertex is read from slot to, and the factory is
        // then told its old and new slot.
        factory.moveVertex(rank.vts[to], from, to);
        boolean ok = factory.sanityCheck();
        if (CHECK) assertTrue(PREFIX + ": GridFactory.sanityCheck() FAILED: #1", ok);

        // Move back
        rank.moveVertex(to, from);
        // Reverse move: the vertex now in slot from is passed with the slots swapped, restoring
        // the original order.
        factory.moveVertex(rank.vts[from], to, from);
        ok = factory.sanityCheck();
        if (CHECK) assertTrue(PREFIX + ": GridFactory.sanityCheck() FAILED: #2", ok);

        // Rebuilds the table from scratch so the next check does not depend on the incremental
        // updates above.
        factory.initSpaceTable();
    }


    /**
     * Picks random chains, erases their paths and checks they can be
     * restored.
     */
    public void checkRestorePath(Anneal anneal,
                                 VirtualGraph vgraph) 
    {
        String PREFIX = "AnnealTest_02.checkRestorePath()";

        // # Random select edges and erase path
        final int ITER = 50;

        List chainlist = vgraph.getChainList();
        ErasedPath erased = new ErasedPath(vgraph);

        boolean down = true;
        for (int iter=0; iter<ITER; iter++) {

            // Math.random() is below 1, so index lies in 0..size-1; an empty chain list would make
            // get(0) throw.
            int index = (int) (Math.random() * chainlist.size());

            // down picks the direction passed to erase; it changes only after a successful
            // restore, giving the up-down cycle.
            float oldcost = erased.erase((VirtualChain) chainlist.get(index), down);

            if (VERBOSE)
                msg.println(PREFIX + ": oldcost="+oldcost+", erased="+erased.toString());

            // Only a non-zero erase cost leads to a restore and a direction flip; a zero result
            // leaves both unchanged for the next random pick.
            if (oldcost != 0) {
                erased.restore();
                down = !down; // up-down-up-down cycle
            }
        }

        // checkCrossCost
        boolean ok = vgraph.checkCrossCosts();
        if (CHECK) assertTrue(PREFIX + ": VirtualGraph.checkCrossCost() FAILED: #1", ok);

        vgraph.staticCost();
    }


    /**
     * Scramble the path by moving each vertex of given chain towards
     * the border of an adjacent vertex, alternating left and right.
     * If a vertex can't move left, it tries moving right.
     */
    private void scrambleChain(VirtualChain chain,
                               VirtualGraph vgraph,
                               GridFactory  factory)
    {
        final int espacing = vgraph.getESpacing();

        // Starts at -1 so the first inner vertex tries the left neighbour; later vertices
        // alternate.
        int dir = -1;

        // Stops while e.next is null, so e.head covers the chain's inner vertices and never the
        // final head; a chain of three edges moves two vertices.
        for (VirtualEdge e=chain.fChainTail; e.next!=null; e=e.next) {

            VirtualVertex v = e.head;

            VirtualGraph.Rank rank = vgraph.ranks[v.rank];

            boolean moved = false;

            // Try to move to left-border
            if (dir < 0 && v.order > 0) {
                VirtualVertex vv = rank.vts[v.order-1];
                // Puts v's left side against the left neighbour's right border; it moves only if
                // that is strictly left of the current x.
                int x = factory.rightBorder(vv) + v.leftWidth;
                if (x < v.x) {
                    // Writes x directly; the GridFactory is not updated here, which is why callers
                    // call initSpaceTable afterwards.
                    v.x = x;
                    moved = true;
                }
            }
            // Try to move to right-border
            if (!moved && v.order < rank.nVts - 1) {
                VirtualVertex vv = rank.vts[v.order+1];
                int x = factory.leftBorder(vv) - v.rightWidth;
                if (x > v.x) v.x = x;
            }

            // Alternate direction
            dir *= -1;
        }
    }

    public static void main(String[] args) {

        Map opts = new HashMap();
        // getArgs fills opts with the switches and returns the remaining positional arguments.
        args = msg.getArgs(opts, NAME, args, "- verbose=v nocheck=c save=s");
        // usage() exits with status 100, so a missing file name never reaches TestRunner.
        if (args.length == 0) usage();
        fTestFilename = args[0];
        
        if (opts.get("verbose") != null) { Debug.enable("verbose"); VERBOSE = true; }
        if (opts.get("nocheck") != null)   CHECK = false;
        if (opts.get("save")    != null)   fSAVE = true;
        
        TestRunner.run(new TestSuite(Anneal_Test02.class));
    }
    private static void usage() {
        msg.print("Usage: " + NAME + " <dotfile>");
        System.exit(100);
    }    
}
