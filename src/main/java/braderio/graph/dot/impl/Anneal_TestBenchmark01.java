/*
 * Measures the throughput of two operations on a laid-out graph: staticRankCost over each rank,
 * and GridFactory.GridIterator walks starting at vertices on consecutive ranks. The graph is
 * loaded and laid out with the same steps as the Anneal tests. Each benchmark times a fixed number
 * of passes with SystemWatch, divides the count of vertices or grids visited by the elapsed time,
 * and asserts that this rate exceeds a minimum unless -nocheck is given. main has to set
 * fTestFilename before JUnit runs.
 */
package braderio.graph.dot.impl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import braderio.graph.IGraph;
import braderio.util.Debug;
import braderio.util.SystemWatch;
import braderio.util.msg;
import braderio.util.sprint;
import braderio.util.struct.IntList;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Benchmarks rank cost computation and GridIterator traversal.
 */

public class Anneal_TestBenchmark01 extends TestCase {

    private static final String NAME = "TestAnnealBenchmark_01";
    
    private static final boolean DEBUG  = false;
    /**
     * Written by main from the matching switches; static so the instance that TestRunner creates
     * sees them.
     */
    private static boolean VERBOSE      = false; // -verbose
    private static boolean CHECK        = true; // -nocheck
    private static boolean fSAVE        = false; // -save ==> save BMP
    private static String fTestFilename;

    private IGraph fGraph;
    private VirtualGraph fVGraph;

    public Anneal_TestBenchmark01(String name) {
        super(name);
    }

    public void testAnnealBenchmark_01()
    {
        // Load the graph from the given dot file
        fGraph = TestUtil.createGraph(new File(fTestFilename));
        fVGraph = new VirtualGraph(fGraph);
        // Same layout steps as the Anneal tests, so the benchmarks run on a positioned graph.
        MinCross.dot(fVGraph, 0, 6, 0);
        fVGraph.removeAux();
        Position.dotPosition(fVGraph);
        if (fSAVE) {
            Position.saveResult(fVGraph);
            TestUtil.updateShape(fGraph);
            Route.dot(fVGraph);
            msg.println(fGraph.sprintGraph());
            TestUtil.saveImage("out/test/testAnnealBenchmark_01", 1.0f, fGraph);
        }

        // Passed only to benchmarkRankCost, which does not use it; benchmarkGridIterator builds
        // its own GridFactory.
        Anneal anneal = new Anneal(fVGraph, 1);

        // --------------------------------
        // Run the benchmarks now...
        // --------------------------------
        benchmarkRankCost(anneal, fVGraph);
        benchmarkGridIterator(fVGraph);
    }

    /**
     * Benchmark rankCost().
     */
    public void benchmarkRankCost(Anneal anneal,
                                  VirtualGraph vgraph)
    {
        String PREFIX = "TestAnnealBenchmark_01.benchmarkRankCost(): ";
        if (VERBOSE)
            msg.println("\n### " + PREFIX);

        final int ITER          = 1000;
        final float MIN         = 1e6f;     // min required vertices/sec
        final int distcost      = 64;
        
        SystemWatch timer = new SystemWatch().start();
        
        int n = 0;
        for (int i=0; i<ITER; i++) {

            // maxRank is excluded, so its vertices are neither costed nor counted.
            for (int r=vgraph.minRank; r<vgraph.maxRank; r++) {

                vgraph.staticRankCost(r);

                // n counts vertices costed: with ranks holding 500 vertices in total, 1000 passes
                // give n = 500000.
                n += vgraph.ranks[r].nVts;
            }
        }
        timer.stop();

        float benchmark = n / timer.elapsed();
        msg.println(sprint.f("\n### %-32s: %8d iterations in %.2f, %d iter/sec, %d vertex/sec. (requierd=%d)")
                    .a("rankCost() benchmark").a(ITER).a(timer.elapsed()).a(ITER / timer.elapsed())
                    .a(benchmark).a(MIN)
                    .end());
        
        // The pass condition is the vertex rate in benchmark; the message shows the pass rate ITER
        // / elapsed.
        if (CHECK)
            assertTrue(PREFIX + "benchmark too low: expected>" + MIN + " iter/sec: actual=" + (ITER / timer.elapsed()),
                       benchmark > MIN);
    }


    /**
     * Benchmark GridIterator when each couple vertex-pair are far
     * enough so the GridIterator has to walk thru many grids.
     */
    public void benchmarkGridIterator(VirtualGraph vgraph)
    {
        String PREFIX = "TestAnnealBenchmark_01.benchmarkGridIterator(): ";
        if (VERBOSE) msg.println("\n# GridIterator benchmark:");

        final int ITER          = 250;
        final float MIN         = 1.8e6f;   // min required grids/sec
        final int DISTCOST      = 10000;

        int distcost = DISTCOST;

        // Built on the fVGraph field, which is the same object as vgraph when called from the test
        // method.
        GridFactory factory = new GridFactory(fVGraph, 1);
        IntList xs = new IntList(100);

        // Computes the graph's costs once before timing, so that work is not measured.
        vgraph.staticCost();

        if (VERBOSE) {
            int[][] spacetable = factory.getSpaceTable();
            for (int r=vgraph.minRank; r<vgraph.maxRank; r++) {
                int[] spaces = spacetable[r];
                msg.println("r="+r+", spaces=", spaces);
            }
        }

        SystemWatch timer = new SystemWatch().start();

        int n = 0;

        for (int i=0; i<ITER; i++) {

            // Discards the grids allocated in the previous pass, so every pass allocates from
            // scratch.
            factory.clear();
            
            VirtualGraph.Rank rank = vgraph.ranks[vgraph.minRank];
            VirtualGraph.Rank rank1 = vgraph.ranks[vgraph.maxRank];
            // Grid set spans from the first vertex of minRank to the last vertex of maxRank.
            factory.initGrid(rank.vts[0], rank1.vts[rank1.nVts - 1]);

            for (int r=vgraph.minRank; r<vgraph.maxRank; r++) {

                rank = vgraph.ranks[r];
                rank1 = vgraph.ranks[r+1];
                // Vertices at a quarter and three quarters across adjacent ranks, so the walk
                // starts some distance away from the destination.
                VirtualVertex src = rank.vts[rank.nVts / 4];
                VirtualVertex dest = rank1.vts[rank1.nVts * 3 / 4];

                // Increments distcost, wrapping around at the limit
                distcost += 250000;
                if (distcost > 4000000) distcost = DISTCOST;
                xs.clear();
                // GridIterator is an inner class, so it is created through the factory instance it
                // walks.
                GridFactory.GridIterator it = factory.new GridIterator(src.rank, src.x, distcost);
                for (Grid grid=it.next(); grid!=null; grid=it.next()) {
                    xs.add(grid.x);
                    // The grid that first exceeds distcost is still recorded before the loop
                    // stops.
                    if (Grid.distCostOf(src.x - grid.x) > distcost) break;
                }

                if (VERBOSE) {
                    msg.println("r="+r+", allocated grids="+factory.size() +", distcost=" + distcost + "\n" + xs);
                }

                // Add to record
                n += xs.size();
            }
        }

        timer.stop();

        float benchmark = n / timer.elapsed();
        msg.println(sprint.f("### %-32s: %8d iterations in %.2f, %d iter/sec, %d vertices/sec. (required=%d)")
                    .a("GridIterator benchmark").a(ITER).a(timer.elapsed()).a(ITER / timer.elapsed())
                    .a(benchmark).a(MIN)
                    .end());
        
        // Pass condition is the grid rate in benchmark, while the message shows the pass rate.
        if (CHECK)
            assertTrue(PREFIX + "benchmark too low: expected>" + MIN + " iter/sec: actual=" + (ITER / timer.elapsed()),
                       benchmark > MIN);
    }
    
    public static void main(String[] args) {

        Map opts = new HashMap();
        // Leaves only positional arguments in args; the switches go into opts.
        args = msg.getArgs(opts, NAME, args, "- verbose=v nocheck=c save=s");
        // usage() exits with status 100 when no dot file is given.
        if (args.length == 0) usage();
        fTestFilename = args[0];

        if (opts.get("verbose") != null) { Debug.enable("verbose"); VERBOSE = true; }
        if (opts.get("nocheck") != null)   CHECK = false;
        if (opts.get("save")    != null)   fSAVE = true;

        TestRunner.run(new TestSuite(Anneal_TestBenchmark01.class));
    }

    private static void usage() {
        msg.print("Usage: " + NAME + " <dotfile>");
        System.exit(100);
    }
    
}
