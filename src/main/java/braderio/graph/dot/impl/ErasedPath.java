/*
 * Takes one VirtualChain out of the VirtualGraph grid so that it can be rerouted, and can later
 * put it back. erase first clears the instance, so one object can be reused for chain after chain.
 * It walks the chain from fChainTail along next links, recording every vertex and each edge by its
 * tail rank. It picks src, dest, topRank and bottomRank by direction and prices the old route with
 * Grid.pathCost. When that cost is already minimal it stops and returns 0; otherwise it saves rank
 * cross costs, drops the edges from rank costs and erases the vertices. restore brings back those
 * vertices and the saved cross costs.
 */
package braderio.graph.dot.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import braderio.util.Debug;
import braderio.util.msg;

/**
 * ErasedPath: a chain of virtual vertices erased from the layout so it can be rerouted, or restored.
 */
public class ErasedPath {

	private static final String NAME = "ErasedPath";

	//-- message tags
	private static final boolean DEBUG = false;
	private static final boolean CHECK = true;

	private static boolean VERBOSE = Debug.isVerbose(); // message output
	/**
	 * With zero slack, erase skips only paths costing no more than one basic factor per edge.
	 */
	private final int MAXSLACK =    0;   // very fussy
 
	VirtualGraph fGraph;
	VirtualGraph.Rank[] fRanks;
	int fMinRank;
	int fMaxRank;

	VirtualChain fChain;

	List vertices;
	VirtualEdge[] edges;

	VirtualVertex src;
	VirtualVertex dest;
	int topRank, bottomRank;
	boolean isDown;
	float oldCost;
	private int fCELL_XDIV;
	private int fCELL_BASICFACTOR;
	private int fCELL_TURNFACTOR;
	private int fCELL_DISTFACTOR;
	private float fFAST_DISTCOST;

	ErasedPath(VirtualGraph graph) {
		this.fGraph = graph;
		this.fMinRank = graph.minRank;
		this.fMaxRank = graph.maxRank;
		this.fRanks = graph.ranks;
		this.fCELL_XDIV = fGraph.fCELL_XDIV;
		this.fCELL_BASICFACTOR = fGraph.fCELL_BASICFACTOR;
		this.fCELL_TURNFACTOR = fGraph.fCELL_TURNFACTOR;
		this.fCELL_DISTFACTOR = fGraph.fCELL_DISTFACTOR;
		this.fFAST_DISTCOST = Grid.distCostOf(graph.getVertexSpacing());
		this.vertices = new ArrayList();
		// Indexed by the tail vertex's rank, so it holds one slot for each tail rank below
		// fMaxRank.
		this.edges = new VirtualEdge[fMaxRank];
	}

	int size() { return vertices.size(); }
	VirtualEdge edge(int r) { return edges[r]; }
	VirtualVertex get(int i) { return (VirtualVertex) vertices.get(i); }

	void clear() {
		vertices.clear();
		Arrays.fill(edges, null);
		oldCost = 0.0f;
	}

	boolean isBusRoute() { return dest.isBus(); }
	boolean isDown() { return isDown; }
	/**
	 * return estimated cost if the chain goes straight to the vertical direction
	 */
	float fastCost() {
		// Example: topRank 2, bottomRank 5, basic 10, turn 5, fast distance cost 4 gives
		// 3*10+5+4+1 = 40.
		return (bottomRank - topRank) *
			fCELL_BASICFACTOR + fCELL_TURNFACTOR + fFAST_DISTCOST + 1.0f;
	}

	/**
	 * erase a chain and get its cost
	 * @return		the cost of the chain (0 = do nothing)
	 */
	float erase(VirtualChain chain, boolean isdown) {
		clear();

		fChain = chain;
		isDown = isdown;
		VirtualEdge e = chain.fChainTail;
		VirtualVertex head = null;
		VirtualVertex tail = e.tail;
		// The first tail is added before the loop, so the list holds one more vertex than there
		// are edges.
		vertices.add(tail);
		while (e != null) {
			tail = e.tail;
			head = e.head;
			vertices.add(head);
			edges[tail.rank] = e;
			e = e.next;
		}
		src = isdown ? chain.fTail : chain.fHead;
		dest = isdown ? chain.fHead : chain.fTail;
		topRank = isdown ? src.rank : dest.rank;
		bottomRank = isdown ? dest.rank : src.rank;
		// Nulls the src end so the erase and restore loops skip it, while dest and the inner
		// vertices are touched.
		vertices.set(isdown ? 0 : vertices.size() - 1, null);

		oldCost = Grid.pathCost(chain);
		// Example: 4 vertices with basic factor 10 give 30, and a path costing 30 or less is left
		// untouched.
		float mincost = (vertices.size() - 1) * 
			fCELL_BASICFACTOR + MAXSLACK*fCELL_BASICFACTOR;
		if (oldCost == 0.0f || oldCost <= mincost) {
			if (VERBOSE) msg.println("ErasedPath.erase(): old cost is minimal=" + oldCost);
			return 0.0f;
		}

		//== save crossing count for fast lookup
		if (!isdown && chain.fTail.rank > fMinRank) {
			fRanks[chain.fTail.rank - 1].saveCrossCost();	// reflect the fact that we now go below the source
		}
		e = chain.fChainTail;
		// Each rank's cross cost is saved before its edge is removed, so restore can recover the
		// values.
		while (e != null) {
			fRanks[e.tail.rank].saveCrossCost();
			fGraph.rankCostRemoveEdge(e);
			e = e.next;
		}
		//== erase the path by removing cells in the grid
		int max = vertices.size();
		for (int i = 0; i < max; i++) {
			VirtualVertex v = (VirtualVertex) vertices.get(i);
			if (v != null) v.erase();
		}

		return oldCost;
	}

	/**
	 * restore an erased chain
	 */
	void restore() {
		// This depends on the cross costs saved by erase, which its early return of 0 does not
		// save.
		for (int i = 0; i < vertices.size(); i++) {
			VirtualVertex v = (VirtualVertex) vertices.get(i);
			if (v != null) v.restore();
		}
		if (!isDown && fChain.fTail.rank > fMinRank) {
			fRanks[fChain.fTail.rank - 1].restoreCrossCost();
		}
		VirtualEdge e = fChain.fChainTail;
		while (e != null) {
			fRanks[e.tail.rank].restoreCrossCost();
			e = e.next;
		}
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("ErasedPath: top rank=" + topRank + ", bottom rank=" +
			bottomRank + ", cost=" + oldCost);
		buf.append("\n\tsrc=" + src.getName() + "    (order=" + src.order + ", x=" +  src.x + ")");
		buf.append("\n\tdest=" + dest.getName() + "    (order=" + dest.order + ", x=" +  dest.x + ")");
		for (int i = 0; i < vertices.size(); i++) {
			VirtualVertex v = (VirtualVertex) vertices.get(i);
			buf.append("\n\t" + ((v==null) ? "null" : (v.getName() + "    (order=" + v.order + ", x=" +  v.x + ")")));
		}
		return buf.toString();
	}
}
