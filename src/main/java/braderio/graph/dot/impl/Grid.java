package braderio.graph.dot.impl;

import braderio.util.msg;

/**
 * This class represents a point on a 2D Grid.  It is either vertex or space.  We use advanced pathfinder to calculate
 * the edge routing.
 */
public class Grid {

	private static final String NAME = "Grid";

	private static final boolean DEBUG = false;
	private static final boolean CHECK = true;

	//== type
	public static final int SPACE  = 0; // the grid represents space, and new edge can be added through
	public static final int ERASED = 1; // the grid represents space that is erased by deleting an edge

	//== return code
	public static final int REJECT   = 0;
	public static final int QUEUE    = 1; // not in the heap, we need to add it in
	public static final int REQUEUE  = 2; // need to requeue, we have been in the heap, we need to find new position

	//== configuration variables
	private static int fCELL_BASICFACTOR;
	private static int fCELL_DISTFACTOR;
	private static int fCELL_TURNFACTOR;
	/**
	 * Search generation stamp. A grid counts as visited only when its mark equals this, so
	 * resetMarks() clears every grid at once. After configure() sets it to 0, call resetMarks()
	 * before searching, or grids whose mark is 0 will look already visited.
	 */
	private static int fMARKCOUNTER = 0;
	private static int fXSPACING;

	//== data
	int rank;
	int x;
	float curCost;
	float fEstimate;
	float estTotal;
	Grid parent;
	VirtualVertex vertex;	// vertex
	VirtualVertex leftVertex;	// the last vertex on the current rank
	int mark;
	int heapIndex;

	/**
	 * take the cost factors from the graph
	 */
	public static void configure(VirtualGraph graph) {
		fCELL_BASICFACTOR = graph.fCELL_BASICFACTOR;
		fCELL_DISTFACTOR = graph.fCELL_DISTFACTOR;
		fCELL_TURNFACTOR = graph.fCELL_TURNFACTOR;
		fXSPACING = graph.getVertexSpacing();
		fMARKCOUNTER = 0;
	}
	public static void resetMarks() {
		fMARKCOUNTER++;
	}

	/**
	 * cost of moving from parent to child, with a penalty if the direction changes from grandparent
	 */
	public static float travelCostTo(VirtualVertex child, VirtualVertex parent, VirtualVertex grandparent) {
		if (Math.abs(parent.rank - child.rank) != 1) {
			// Other steps are still costed after the error is reported.
			msg.err("Grid.travelCostTo(): parent and child is more than 1 rank apart: parent.rank=" +
				parent.rank + ", child.rank=" + child.rank  +
				"\n\tparent=" + parent.getName() + "\n\tchild=" + child.getName());
		}
		float cost = fCELL_BASICFACTOR;

		//== calculate the distance square from parent to child
		cost += (float) ((parent.x - child.x) * (parent.x - child.x)) / fCELL_DISTFACTOR;
		// A turn is any change in horizontal step. Steps of 4 then 4 cost nothing extra; 0 then 4
		// adds TURNFACTOR.
		if (grandparent != null && Math.abs(grandparent.x - parent.x - 
			(parent.x - child.x)) >= 1) cost += fCELL_TURNFACTOR;	// penalty for a turn
		return cost;
	}
	public static float distCostOf(int dx) {
		return (float) (dx * dx) / fCELL_DISTFACTOR;
	}
	public static int distCostToX(float distcost) {
		// Approximate inverse of distCostOf(); the result is truncated. With DIST 4, distCostOf(3)
		// = 2.25 maps back to 3.
		return (int) Math.sqrt(distcost * fCELL_DISTFACTOR);
	}

	/**
	 * calculate the path cost
	 */
	static float pathCost(VirtualChain chain) {
		float cost = 0.0f;
		VirtualVertex grandparent = null;
		VirtualEdge e = chain.fChainTail;
		// The chain must have at least one edge, because fChainTail is dereferenced here.
		VirtualVertex tail = e.tail;
		while (e != null) {
			VirtualVertex head = e.head;
			// Crossing cost comes from the tail's table indexed by the head's order, scaled by the
			// edge's penalty.
			float crosscost = tail.crossCost[head.order] * e.xPenalty;
			cost += crosscost;
			float travelcost = travelCostTo(head, tail, grandparent);
			cost += travelcost;
			grandparent = tail;
			tail = head;
			e = e.next;
		}
		return cost;
	}
	//== static methods
	public static Grid newVertexGrid(VirtualVertex v) {
		return new Grid(v);
	}
	public static Grid newSpaceGrid(int rank, int x, float cost, float est) {
		return new Grid(rank, x, cost, est);
	}

	/*************************************************************
	 *	Public methods
	 *************************************************************/
	Grid() { }

	Grid(float est) {
		estTotal = est;
	}

	private Grid(VirtualVertex v) {
		this.rank = v.rank;
		this.x = v.x;
		this.vertex = v;
		// A vertex cell is also its own left vertex.
		this.leftVertex = v;
	}

	/**
	 * Initialize a node on a grid.
	 */
	private Grid(int r, int x, float cost, float est) {
		this.rank = r;
		this.x = x;
		curCost = cost;
		estTotal = est;
	}


	// ===== default
	public void init() {
		mark = 0;
	}
	public boolean reached(VirtualVertex dest) {
		// A bus destination is reached by any cell on its rank; other destinations only by their
		// own vertex cell.
		if (dest.isBus()) {
			if (rank == dest.rank) return true;
			else return false;
		} else {
			if (vertex == dest) return true;
			else return false;
		}
	}
	public int accept(Grid parent, VirtualVertex dest, float cost) {
		// Already seen in this search: only a strictly cheaper cost updates the cell, and it
		// reuses the cached estimate. heapIndex 0 means the cell is not in the heap.
		if (mark == fMARKCOUNTER) {
			if (cost < curCost) {
				curCost = cost;
				estTotal = cost + fEstimate;
				this.parent = parent;
				return heapIndex == 0 ? QUEUE : REQUEUE;
			} else {
				return REJECT;
			}
		} else {
			mark = fMARKCOUNTER;
			heapIndex = 0;
			curCost = cost;
			// First visit in this search, so the estimate is computed once and cached in
			// fEstimate.
			estTotal = cost + estimate(dest);
			this.parent = parent;
			return QUEUE;
		}
	}

	public void setVertex(VirtualVertex v) { this.vertex = v; }
	public void setLeftVertex(VirtualVertex v) { this.leftVertex = v; }

	/**
	 * Assume the grids is next to each other, calculate cost from parent to child
	 * @param parent    the parent node
	 * @return          the cost
	 */
	public float travelCostFrom(Grid parent, Grid grandparent) {
		if (Math.abs(parent.rank - rank) != 1) {
			msg.err("Grid.travelCostTo(): parent and child is more than 1 rank apart: parent.rank=" +
				parent.rank + ", rank=" + rank  +
				"\n\tparent=" + parent + "\n\tthis=" + this);
		}
		float cost = fCELL_BASICFACTOR;

		//== calculate the distance square from parent to child
		cost += (float) ((parent.x - x) * (parent.x - x)) / fCELL_DISTFACTOR;
		if (grandparent != null && Math.abs(grandparent.x - parent.x - 
			(parent.x - x)) >= 1) cost += fCELL_TURNFACTOR;	// penalty for a turn
		return cost;
	}

	public float estimate(VirtualVertex dest) {
		int dy = Math.abs(rank - dest.rank);
		// One basic step per remaining rank. For a real destination, the horizontal offset is
		// spread evenly over those ranks; dy is clamped to 1 on the same rank to avoid dividing by
		// zero. For example, dy=4, dx=8, BASIC 10 and DIST 4 give 40 + 64/16 = 44.
		fEstimate = dy * fCELL_BASICFACTOR;

		if (dest.isReal()) {	// vertex
			float dx = x - dest.x;
			if (dy <= 0) dy = 1;
			this.fEstimate += dx * dx / (dy * fCELL_DISTFACTOR);
		}
		return fEstimate;
	}

	/**
	 * lower than = 1, higher than = -1, same = 0
	 */
	public int lowerCostThan(Grid a) {
		// Positive means this cell ranks first. Ties on estTotal favour the larger curCost, i.e.
		// the cell further along its path.
		if (estTotal < a.estTotal) return 1;
		else if (estTotal > a.estTotal) return -1;
		else if (curCost > a.curCost) return 1;
		else if (curCost < a.curCost) return -1;
		else return 0;
	}

	public void toGeneralPath(StringBuffer buf, String color) {
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		if (vertex == null) {
			buf.append("SPACE (r=");
		} else {
			buf.append(vertex.getName() + "   (r=");
		}
		buf.append(rank + ",x=" + x + ",left=");
		if (leftVertex != null) buf.append(leftVertex.getName() + ")");
		else buf.append("null)"); 
		return buf.toString();
	}

}
