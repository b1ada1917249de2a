/*
 * Builds a small laid-out graph and checks the grid positions that GridFactory offers when placing
 * a vertex or an erased chain. The constructor runs crossing reduction and positioning on a
 * VirtualGraph, then builds an Anneal; testGridIterator uses that Anneal's GridFactory. JUnit
 * creates one instance per test method, so each test starts from a fresh fixture. testGridIterator
 * calls initGrid before each group of GridIterators, reads grids until next() returns null, and
 * looks up the collected x values by binary search, which relies on ascending order. testGridAlign
 * drives ValidXIterator directly on hand-made spacing arrays, and main sets the static CHECK and
 * VERBOSE flags from command-line options before running the suite.
 */
package braderio.graph.dot.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import braderio.graph.IGraph;
import braderio.util.Debug;
import braderio.util.msg;
import braderio.util.struct.IntKeyHashMap;
import braderio.util.struct.IntList;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Unit testing for GridFactory.
 */
public class GridFactory_Test01 extends TestCase {
    private static final String NAME = "GridFactoryTest_01";
    private static final boolean DEBUG = false;
    // Default options.
    private static boolean CHECK = true;
    /**
     * Static, so every instance shares it with CHECK; main can turn VERBOSE on and CHECK off
     * before the suite runs, and every assertion block guarded by CHECK is skipped when CHECK is
     * false.
     */
    private static boolean VERBOSE = Debug.isVerbose();
    /**
     * Filled by msg.getArgs in main; a key is present only when that option was given on the
     * command line.
     */
    private static Map opts = new HashMap();

	/**
	 * Fixture built afresh by each constructor call; testGridIterator moves a vertex and erases a
	 * chain on fVGraph, so sharing the fixture across tests would carry those edits over.
	 */
	IGraph fGraph;
	VirtualGraph fVGraph;
    Anneal fAnneal;

    /** Constructor.
     * @param name
     */
    public GridFactory_Test01(String name) {
        super(name);
        if (VERBOSE) msg.println("### "+name);

        // The edge 11->31 is the chain that testGridIterator later erases through findOutChain;
        // the edge 22->31 stays in place.
        String testGraph =
            "digraph testRankCost01{01->11; 01->12; 01->13; 01->14; 02->11; 02->12; 02->13; 02->14; 11->21; 12->21; 13->21; 14->21; 11->22; 12->22; 13->22; 14->22; 11->31; 22->31; }";
        fGraph = TestUtil.createGraph(testGraph);
        
        fVGraph = new VirtualGraph(fGraph);
        // The order matters: crossing reduction, then removeAux, then positioning, so the Anneal
        // built below reads final x values; sanityCheck then runs on the finished layout.
        MinCross.dot(fVGraph, 0, 6, 0);
        fVGraph.removeAux();
        Position.dotPosition(fVGraph);
        fAnneal = new Anneal(fVGraph, 1);
		fVGraph.sanityCheck();
    }

    public void testGridIterator() {
        final String PREFIX = NAME+".testGridIterator(): ";
        if (VERBOSE) msg.println("\n### "+PREFIX);

    	final VirtualGraph vgraph = fVGraph;
        // The factory belongs to fAnneal, so it works over fVGraph's current vertex positions.
        final GridFactory factory = fAnneal.getGridFactory();
    	final int espacing = vgraph.getESpacing();

        final VirtualVertex v01 = vgraph.getVertex("01");
        final VirtualVertex v02 = vgraph.getVertex("02");
        final VirtualVertex v11 = vgraph.getVertex("11");
        vgraph.getVertex("22");
        final VirtualVertex v31 = vgraph.getVertex("31");

        // 1.
        int[][] spacetable = factory.getSpaceTable();
        // TestUtil.checkMonotonic must pass on every rank's row of the space table; the "r=" label
        // names the failing row in the message.
        for (int r=0; r<spacetable.length; ++r) {
            if (VERBOSE) msg.println("r="+r+", spaces: ", spacetable[r]);
            if (CHECK) Assert.assertTrue(PREFIX+"checkMonotonic() FAILED: ",
                    TestUtil.checkMonotonic(spacetable[r],"r="+r));
        }


        // 2
        if (VERBOSE) msg.println("\n# First Grid points.");
        int xRef = 0;
        // initGrid fixes the vertex pair that later iterators work for; GridIterator is an inner
        // class, so each iterator created with factory.new reads that factory state.
        factory.initGrid(v11, v01);
        // Arguments here are the rank, a reference x and a float cost limit; even with a reference
        // of 0 and a limit of 0, the test expects at least one grid.
        GridFactory.GridIterator grids = factory.new GridIterator(0, xRef, 0.0f);
        Grid grid = grids.next();
        if (VERBOSE) msg.println("grid="+grid);
        if (CHECK) Assert.assertTrue(PREFIX+"expected first grid!=null", grid!=null);

        // Check no grid when xRef is at max.
        grids = factory.new GridIterator(0, factory.fMaxX+espacing, 0.0f);
        // A start at fMaxX plus one spacing lies past the right end, so the first next() must
        // return null.
        grid = grids.next();
        if (VERBOSE) msg.println("grid="+grid);
        if (CHECK) Assert.assertTrue(PREFIX+"expected out of bound grid==null", grid==null);

        // First grid should be the 1st well spaced grid right after 0. That is last vertex's x + spacing,
        // if not at r=0, this should be the 2nd grid.
        grids = factory.new GridIterator(0, 0, (float) Integer.MAX_VALUE);
        // Example: with v11.x at 75 and espacing at 10, the expected first x is 75 % 10 + 10 = 15.
        grid = grids.next();
        if (CHECK) Assert.assertTrue(PREFIX+"expected first grid.x="+(v11.x % espacing+espacing)+
                ", actual="+grid.x, grid.x==v11.x%espacing+espacing);


        // 3. With no vertex erased, check for a grid between v01 and v02.
        if (VERBOSE) msg.println("\n# Grid points without erased vertex:");
        int nGrids = 0;
        IntList xs = new IntList(10);
        // This iterator already gave its first grid above, so xs holds only the later grids; the
        // midpoint check still passes as long as the midpoint is not that first grid.
        grid = grids.next();
        while (grid!=null) {
            xs.add(grid.x);
            grid = grids.next();
        }
        if (VERBOSE) msg.println("r=0: grids=\n"+xs);
        if (CHECK) {
            int x = (v01.x+v02.x)/2;
            // binarySearch needs xs sorted, which holds only if next() gives grids in ascending x.
            int index = xs.binarySearch(x);
            if (VERBOSE) msg.println("size="+xs.size()+", x="+x+", index="+index);
            // index>=0 passes if the midpoint is a grid. Integer division truncates, so x=30 and
            // x=75 give 52.
            Assert.assertTrue(PREFIX+"expected grid at mid point between v01 and v02: x="+x+", index="+index, index>=0);
        }


        // 4. Check grids within an erased vertex. One with only dest = v31.
        //
        if (VERBOSE) msg.println("\n# Grid points erased vertex:");
        // The chain found here is erased with erase(..., true) and stays removed from fVGraph
        // until restore() at the end of this test.
        VirtualEdge e = v11.findOutChain(v31);
        Assert.assertTrue(PREFIX+"e!=null", e!=null);

        ErasedPath erased = new ErasedPath(vgraph);
        erased.erase(new VirtualChain(e), true);
        // initGrid is called again after the erase so that the factory state reflects the graph
        // without the chain.
        factory.initGrid(v11, v31);
        if (VERBOSE) msg.println(PREFIX+erased);

        // 4a: Rank 2: grids on src chain.
        xs.clear();
        // The int product v11.x*v11.x is widened to the float cost limit; 4b and 4c use the same
        // limit.
        grids = factory.new GridIterator(2, v11.x, v11.x*v11.x);
        grid = grids.next();
        while (grid!=null) {
            xs.add(grid.x);
            grid = grids.next();
        }
        if (VERBOSE) msg.println("r=2"+", grids=\n"+xs);
        if (CHECK) {
        	// Takes the first virtual vertex on rank 2; if no vertex there is virtual, vtx ends as
        	// the rank's last vertex.
        	VirtualGraph.Rank  rank = vgraph.ranks[2];
        	VirtualVertex vtx=null;
        	for (int r=0; r<rank.nVts; ++r) {
        		vtx = rank.vts[r];
        		if (vtx.isVirtual()) break;
        	}
        	boolean found = false;
        	// This span includes both ends, vtx.x-leftWidth and vtx.x+rightWidth.
        	for (int x=vtx.x-vtx.leftWidth; x<=vtx.x+vtx.rightWidth; ++x) {
        		if (xs.binarySearch(x)>=0) {
        			found=true;
        			break;
        		}
        	}
            Assert.assertTrue(PREFIX+"expected to hit src.x: src.x="+v11.x, xs.binarySearch(v11.x)>=0);
            Assert.assertTrue(PREFIX+"expected grid in erased virtual vertex", found);
        }

        // 4b: Rank 2: grids on 22: none
        xs.clear();
        List gridlist = new ArrayList(32);
        // Repeats 4a's iterator, but also keeps each Grid object for the verbose listing.
        grids = factory.new GridIterator(2, v11.x, v11.x*v11.x);
        grid = grids.next();
        while (grid!=null) {
            xs.add(grid.x);
            gridlist.add(grid);
            grid = grids.next();
        }
        if (VERBOSE) {
        	for (int i=0; i<gridlist.size(); ++i) {
        		grid = (Grid) gridlist.get(i);
        		msg.println(grid.toString());
        	}
        }
        if (CHECK) {
        	boolean found = false;
        	VirtualVertex vtx=null;
            VirtualGraph.Rank  rank = vgraph.ranks[2];
        	// A grid at the centre x of any real vertex on rank 2 fails the test; virtual vertices
        	// are skipped.
        	for (int r=0; r<rank.nVts; ++r) {
        		vtx = rank.vts[r];
        		if (vtx.isVirtual()) continue;
        		if (xs.binarySearch(vtx.x) >= 0) {
        			found = true;
        			break;
        		}
        	}
            Assert.assertTrue(PREFIX+"expected no hit on real vertex on rank 2"
            		+": hit="+vtx.getName(), !found);
        }

        // 4c: Rank 3: grids on 31
        xs.clear();
        // Maps each x to its Grid so that 4d can fetch grids by position.
        IntKeyHashMap gridsByX = new IntKeyHashMap(10);
        grids = factory.new GridIterator(3, v11.x, v11.x*v11.x);
        grid = grids.next();
        while (grid!=null) {
            xs.add(grid.x);
            gridsByX.put(grid.x, grid);
            grid = grids.next();
        }
        if (VERBOSE) msg.println("r=3"+", grids=\n"+xs);
        if (CHECK) {
        	boolean found = false;
        	// Unlike the span in 4a, this one excludes v31.x+rightWidth.
        	for (int x=v31.x-v31.leftWidth; x<v31.x+v31.rightWidth; ++x) {
        		if (xs.binarySearch(x)>=0) {
        			found=true;
        			break;
        		}
        	}
            Assert.assertTrue(PREFIX+"expected grid in erased vertex not found", found);
            Assert.assertTrue(PREFIX+"expected to hit src.x: src.x="+v11.x, xs.binarySearch(v11.x)>=0);
            Assert.assertTrue(PREFIX+"expected to hit dest.x: dest.x="+v31.x, xs.binarySearch(v31.x)>=0);
        }
        
        // 4d: check first, prev grid, next grid, last grid for accuracy
        grid = (Grid) gridsByX.get(xs.get(0));  // First grid.
        if (VERBOSE) {
        	msg.println("x="+xs.get(0)+", grid="+grid);
        }
        // The first grid has no vertex and no leftVertex; the grid at v31.x has v31 as both vertex
        // and leftVertex; the grids after it keep leftVertex==v31 and have a null vertex.
        if (CHECK) {
        	Assert.assertTrue(PREFIX+"expected first grid.vertex==null: actual="+grid, grid.vertex==null);
        	Assert.assertTrue(PREFIX+"expected first grid.leftVertex==null: actual="+grid, grid.leftVertex==null);
        }
        
        grid = (Grid) gridsByX.get(v31.x);
        if (VERBOSE) {
        	msg.println("x="+v31.x+", grid="+grid);
        }
        if (CHECK) {
        	Assert.assertTrue(PREFIX+"expected grid.vertex==v31: actual="+grid, grid.vertex==v31);
        	Assert.assertTrue(PREFIX+"expected grid.leftVertex==v31: actual="+grid, grid.leftVertex==v31);
        }
        
        // The index is non-negative only because 4c asserted that v31.x is in xs; with CHECK off,
        // nothing guarantees that.
        int index = xs.binarySearch(v31.x);
        // This needs v31.x not to be the first grid; the next grid below needs it not to be the last.
        int x = xs.get(index-1);  // Prev grid.
        grid = (Grid) gridsByX.get(x);
        if (VERBOSE) {
        	msg.println("x="+x+", grid="+grid);
        }
        if (CHECK) {
        	Assert.assertTrue(PREFIX+"expected prev grid.vertex==null: actual="+grid, grid.vertex==null);
        }

        // xs has not changed since the last search, so this returns the same index as before.
        index = xs.binarySearch(v31.x);
        x = xs.get(index+1);  // Next grid.
        grid = (Grid) gridsByX.get(x);
        if (VERBOSE) {
        	msg.println("x="+x+", grid="+grid);
        }
        if (CHECK) {
        	Assert.assertTrue(PREFIX+"expected next grid.vertex==null: actual="+grid, grid.vertex==null);
        	Assert.assertTrue(PREFIX+"expected next grid.leftVertex==v31: actual="+grid, grid.leftVertex==v31);
        }

        x = xs.get(xs.size()-1);  // Last grid.
        grid = (Grid) gridsByX.get(x);
        if (VERBOSE) {
        	msg.println("x="+x+", grid="+grid);
        }
        if (CHECK) {
        	Assert.assertTrue(PREFIX+"expected last grid.vertex==null: actual="+grid, grid.vertex==null);
        	Assert.assertTrue(PREFIX+"expected last grid.leftVertex==v31, actual="+grid, grid.leftVertex==v31);
        }

        // 4e: v11.x == v31.x - 2, can't have grid between... perhaps need to handle?
        xs.clear();
        // Saves v11's x; it is written back after 4e so that step 5 runs on the positioned layout.
        int v11x = v11.x;
        // The test requires only that both ends, v31.x-2 and v31.x, still appear as grids.
        v11.x = v31.x - 2;
        // initGrid is called again because the factory state was set from v11's previous x.
        factory.initGrid(v11, v31);
        grids = factory.new GridIterator(3, v31.x - 2, v31.x*v31.x);
        grid = grids.next();
        while (grid!=null) {
            xs.add(grid.x);
            grid = grids.next();
        }
        if (VERBOSE) msg.println("r=3"+", grids=\n"+xs);
        if (CHECK) {
            Assert.assertTrue(PREFIX+"expected to hit src.x: src.x="+(v31.x-2), xs.binarySearch(v31.x-2)>=0);
            Assert.assertTrue(PREFIX+"expected to hit dest.x: dest.x="+v31.x, xs.binarySearch(v31.x)>=0);
        }
        v11.x = v11x;


        // 5. Apply distance constraint
        if (VERBOSE) msg.println("\n# Distance limit:");
        xs.clear();
        // initGrid runs again after v11.x was restored, since the last call used the moved
        // position.
        factory.initGrid(v11, v31);
        // Integer division truncates; for example, a factor of 10 would give 129 here and 144 in
        // the second pass.
        int distcost = 1296/vgraph.fCELL_DISTFACTOR;
        grids = factory.new GridIterator(3, v31.x, distcost);
        grid = grids.next();
        while (grid!=null) {
            xs.add(grid.x);
            grid = grids.next();
        }
        // minx is v31.x minus the x distance that the cost converts to; only xs.get(0) is checked,
        // which assumes ascending order and at least one grid.
        int minx = v31.x-Grid.distCostToX(distcost);
        if (VERBOSE) msg.println("r=3"+", grids=\n"+xs+"\nminx="+minx);
        if (CHECK) {
            Assert.assertTrue(PREFIX+"expected no grid.x>="+minx, xs.get(0)>=minx);
        }
        
        xs.clear();
        // For a positive factor, the larger numerator gives an equal or larger cost, so this pass
        // checks a limit at least as loose as the first.
        distcost = 1444/vgraph.fCELL_DISTFACTOR;
        grids = factory.new GridIterator(3, v31.x, distcost);
        grid = grids.next();
        while (grid!=null) {
            xs.add(grid.x);
            grid = grids.next();
        }
        minx = v31.x-Grid.distCostToX(distcost);
        if (VERBOSE) msg.println("r=3"+", grids=\n"+xs+"\nminx="+minx);
        if (CHECK) {
            Assert.assertTrue(PREFIX+"expected no grid.x>="+minx, xs.get(0)>=minx);
        }

        // This is not in a finally block, so a failed assertion leaves the chain erased; only this
        // instance's fixture is affected.
        erased.restore();  // Restore.
    }

    public void testGridAlign() {
        final String PREFIX = NAME+".testGridAlign(): ";
        
        // 1.
        {
            // Index 0 stays at 0, so the spaces rise from 0 to 200.
            int[] spaces = new int[10];
            spaces[1]=10; spaces[2]=20; spaces[3]=50; spaces[4]=100; spaces[5]=120;
            spaces[6]=135; spaces[7]=145; spaces[8]=155; spaces[9]=200;

            int[] forced = {35};
            // Case 1 is the only case with an erasedindex of 1 rather than -1; its expected values
            // include the forced 35 and the passed 75.
            GridFactory.ValidXIterator xIt = new GridFactory.ValidXIterator(spaces, forced,
            		1/*erasedindex*/, 75, 10, 10);
            IntList a = new IntList();
            // Collection stops at the first x that is at or past the last spaces entry, so every
            // stored x is below 200.
            for (int x=xIt.first(); x<spaces[spaces.length-1]; x=xIt.next()) {
            	a.add(x);
            }
            if (VERBOSE) msg.println(PREFIX+"#1:\n"+a);
            if (CHECK) {
            	Assert.assertTrue("Expected grid at: 35 not found, grids=\n"+a, a.binarySearch(35)>=0);
            	Assert.assertTrue("Expected grid at: 75 not found, grids=\n"+a, a.binarySearch(75)>=0);
            	Assert.assertTrue("Expected grid at: 140 not found, grids=\n"+a, a.binarySearch(140)>=0);
            	Assert.assertTrue("Expected grid at: 160 not found, grids=\n"+a, a.binarySearch(160)>=0);
            	Assert.assertTrue("Expected grid at: 165 not found, grids=\n"+a, a.binarySearch(165)>=0);
            }
        }

        // 2.
        {
            int[] spaces = new int[10];
            spaces[1]=10; spaces[2]=62; spaces[3]=100; spaces[4]=105; spaces[5]=120;
            spaces[6]=135; spaces[7]=145; spaces[8]=154; spaces[9]=200;

            int[] forced = {35, 82};
            // Case 2 checks the passed 76 and the forced 82, but does not check the forced 35.
            GridFactory.ValidXIterator xIt = new GridFactory.ValidXIterator(spaces, forced,
            		-1/*erasedindex*/, 76, 10, 10);
            IntList a = new IntList();
            for (int x=xIt.first(); x<spaces[spaces.length-1]; x=xIt.next()) {
            	a.add(x);
            }
            if (VERBOSE) msg.println(PREFIX+"#2:\n"+a);
            if (CHECK) {
            	Assert.assertTrue("Expected grid at: 76 not found, grids=\n"+a, a.binarySearch(76)>=0);
            	Assert.assertTrue("Expected grid at: 82 not found, grids=\n"+a, a.binarySearch(82)>=0);
            	Assert.assertTrue("Expected grid at: 86 not found, grids=\n"+a, a.binarySearch(86)>=0);
            	Assert.assertTrue("Expected grid at: 110 not found, grids=\n"+a, a.binarySearch(110)>=0);
            	Assert.assertTrue("Expected grid at: 115 not found, grids=\n"+a, a.binarySearch(115)>=0);
            }
        }

        // 3.
        {
            int[] spaces = new int[10];
            // Same inputs as case 2 except spaces[3] is 101 instead of 100 and spaces[5] is 125
            // instead of 120; the checked grids become 96 and 116.
            spaces[1]=10; spaces[2]=62; spaces[3]=101; spaces[4]=105; spaces[5]=125;
            spaces[6]=135; spaces[7]=145; spaces[8]=154; spaces[9]=200;

            int[] forced = {35, 82};
            GridFactory.ValidXIterator xIt = new GridFactory.ValidXIterator(spaces, forced,
            		-1/*erasedindex*/, 76, 10, 10);
            IntList a = new IntList();
            for (int x=xIt.first(); x<spaces[spaces.length-1]; x=xIt.next()) {
            	a.add(x);
            }
            if (VERBOSE) msg.println(PREFIX+"#3:\n"+a);
            if (CHECK) {
            	Assert.assertTrue("Expected grid at: 96 not found, grids=\n"+a, a.binarySearch(96)>=0);
            	Assert.assertTrue("Expected grid at: 116 not found, grids=\n"+a, a.binarySearch(116)>=0);
            }
        }

        // 4.
        {
            // Case 4 has eight entries starting at 80 and passes 20 rather than 10 as the fifth
            // argument; every expected grid, including both forced values, lies below spaces[1].
            int[] spaces = new int[8];
            spaces[1]=80; spaces[2]=100; spaces[3]=120;
            spaces[4]=135; spaces[5]=146; spaces[6]=166; spaces[7]=250;

            int[] forced = {36, 38};
            GridFactory.ValidXIterator xIt = new GridFactory.ValidXIterator(spaces, forced,
            		-1/*erasedindex*/, 75, 20, 10);
            IntList a = new IntList();
            for (int x=xIt.first(); x<spaces[spaces.length-1]; x=xIt.next()) {
            	a.add(x);
            }
            if (VERBOSE) msg.println(PREFIX+"#4:\n"+a);
            if (CHECK) {
                Assert.assertTrue("Expected grid at: 35 not found, grids=\n"+a, a.binarySearch(35)>=0);
                Assert.assertTrue("Expected grid at: 36 not found, grids=\n"+a, a.binarySearch(36)>=0);
                Assert.assertTrue("Expected grid at: 38 not found, grids=\n"+a, a.binarySearch(38)>=0);
                Assert.assertTrue("Expected grid at: 45 not found, grids=\n"+a, a.binarySearch(45)>=0);
                Assert.assertTrue("Expected grid at: 70 not found, grids=\n"+a, a.binarySearch(70)>=0);
            }
        }

    }

    /**
     * @param args
     */
    public static void main(String[] args) {

        // Options must be applied before TestRunner.run, because each test instance's constructor
        // and methods read the static flags.
        args = msg.getArgs(opts, NAME, args, "- verbose=v nocheck=c");
        if (opts.get("verbose")!=null) {
            Debug.enable("verbose");
            VERBOSE = true;
        }
        if (opts.get("nocheck")!=null) {
            CHECK = false;
        }

        // TestSuite(Class) builds one instance per public test method through the String
        // constructor, so the layout is rebuilt for each test.
        TestRunner.run(new TestSuite(GridFactory_Test01.class));
    }

}
