package braderio.graph.dot.impl;

import braderio.graph.IEdge;

/**
 * DotEdge is the edge between two DotVertex objects used by the ranking (network simplex).
 * It keeps the minimum length and the weight of the constraint, and the data of the tight
 * tree while the ranking runs.
 */
public class DotEdge {

	private static final String NAME = "DotEdge";

	//== internal data
	DotVertex     head;				// head vertex, may be null for an endpoint in a skipped cluster
	DotVertex     tail;				// tail vertex, may be null likewise
	DotEdge       next;				// edges merged into this one
	int           minLength = 1;	// minimum rank difference head - tail
	int           weight = 1;		// weight of the length in the cost
	int           cutValue = 0;		// cut value when the edge is a tree edge
	int           treeIndex = -1;	// index in the tree edge list, -1 = not in tree
	boolean       reversed = false;	// true if head and tail were swapped
	private boolean critical = false;
	private IEdge original;			// original edge or null

	/**
	 * Create an edge for an original edge; minimum length and weight come from its
	 * minlen and weight attributes.
	 */
	public DotEdge(DotVertex head, DotVertex tail, IEdge original) {
		this.head = head;
		this.tail = tail;
		this.original = original;
		if (original != null) {
			minLength = (int) original.getAttrDouble("minlen", 1.0);
			initWeight();
		}
	}

	/**
	 * Create an edge with the given minimum length and weight.
	 */
	public DotEdge(DotVertex head, DotVertex tail, int minLength, int weight) {
		this.head = head;
		this.tail = tail;
		this.minLength = minLength;
		this.weight = weight;
	}

	/**
	 * An explicit weight attribute wins; otherwise weight_default or, for a critical edge,
	 * weight_critical.
	 */
	private void initWeight() {
		int w = original.getAttrInt("weight", -1);
		if (w >= 0) weight = w;
		else weight = original.getAttrInt(critical ? "weight_critical" : "weight_default");
	}

	public DotVertex getHead() { return head; }
	public DotVertex getTail() { return tail; }

	/**
	 * get the vertex at the other end of the edge
	 */
	public DotVertex getOpposite(DotVertex v) {
		if (v == head) return tail; else return head;
	}

	public boolean isReversed() { return reversed; }
	public boolean isCritical() { return critical; }

	public void setCritical(boolean critical) {
		this.critical = critical;
		if (original != null) initWeight();
	}

	/**
	 * Swap head and tail. The edge leaves the out list of its tail and the in list of its head
	 * and is added to the lists of the swapped ends.
	 */
	public void reverse() {
		tail.removeOut(this);
		head.removeIn(this);
		DotVertex v = head;
		head = tail;
		tail = v;
		head.addIn(this);
		tail.addOut(this);
		reversed = !reversed;
	}

	/**
	 * find the edge from the head back to the tail
	 * @return		the reverse edge or null
	 */
	public DotEdge findReverseEdge() {
		DotEdge[] outs = head.getOuts();
		for (int i = 0; i < head.outSize(); i++) {
			if (outs[i].head == tail) return outs[i];
		}
		return null;
	}

	/**
	 * Absorb e into this edge: its weight is added, the longer minimum length kept, and e is
	 * taken out of the lists of its vertices and chained to next.
	 */
	public void merge(DotEdge e) {
		weight += e.weight;
		if (e.minLength > minLength) minLength = e.minLength;
		e.tail.removeOut(e);
		e.head.removeIn(e);
		e.next = next;
		next = e;
	}

	public int length() { return head.rank - tail.rank; }

	public int slack() { return length() - minLength; }

	/**
	 * Compute the cut value of this tree edge: the weight of the edges going from the tail side
	 * of the tree to the head side minus the weight of those going the other way. The cut values
	 * of the tree edges below the child end must be current, and the lower/upper ranges of the
	 * vertices valid (DotVertex.initRange()).
	 */
	public void initCutValue() {
		DotVertex v;
		int dir;
		if (tail.treeParent == this) {
			v = tail;
			dir = 1;
		} else {
			v = head;
			dir = -1;
		}
		int sum = 0;
		DotEdge[] a = v.getOuts();
		for (int i = 0; i < v.outSize(); i++)
			sum += cutValueOf(a[i], v, dir);
		a = v.getIns();
		for (int i = 0; i < v.inSize(); i++)
			sum += cutValueOf(a[i], v, dir);
		cutValue = sum;
	}

	/**
	 * Part of edge e, incident to the child vertex v, in the cut value of v's tree edge.
	 * An edge leaving the subtree of v counts with its weight; an edge inside it corrects the
	 * count already made by the tree edges below.
	 */
	private static int cutValueOf(DotEdge e, DotVertex v, int dir) {
		DotVertex other = e.getOpposite(v);
		boolean out = !other.isDecendent(v);
		int ret;
		if (out) {
			ret = e.weight;
		} else {
			ret = e.treeIndex >= 0 ? e.cutValue : 0;
			ret -= e.weight;
		}
		int d;
		if (dir > 0) d = (e.head == v) ? 1 : -1;
		else d = (e.tail == v) ? 1 : -1;
		if (out) d = -d;
		if (d < 0) ret = -ret;
		return ret;
	}

	public String toString() {
		return (tail == null ? "null" : tail.getName()) + "->" + (head == null ? "null" : head.getName()) +
			" (l=" + minLength + ",w=" + weight + ",c=" + cutValue + ",t=" + treeIndex + ")";
	}
}
