package braderio.graph.dot.impl;

import java.util.Comparator;

import braderio.graph.IGraph;
import braderio.graph.IVertex;
import braderio.util.Debug;
import braderio.util.msg;

/**
 * DotVertex is class which model a an abstract vertex.
 * This vertex can represent a (abstract graph or an vertex in the graph.
 * This class is wrapper/adapter to IVertex class.  IVertex and IGraph just hold parameters
 * of the graph but execution class used in dot layout algorithm has this DotVertex class.
 */
public class DotVertex {

	private static final String NAME = "DotVertex";
	private static final String PACKAGENAME = "braderio.graph.dot.impl";
	private static final String CLASSNAME = PACKAGENAME + "." + NAME;
	private static final int VERSION = 1;
	private static final String VERSIONNAME = "v0." + VERSION;

	//-- message tags
	private static final boolean DEBUG = false;
	private static final boolean CHECK = true;
	static {
		Debug.add(CLASSNAME);
	}

	/**
	 * Shared by every anonymous vertex and graph, so names run "$0", "$1", ... across all
	 * instances; nothing shown here resets it.
	 */
	private static int anonymousCount = 0;	// use as anonymous name (is incremented each time we produce the anonymous name

	//== vertex type entries
	//--- graph or vertex
	public static final int NONE         = 0x0;	//== not specified
	/**
	 * type packs two fields: the low nibble holds VERTEX or GRAPH, the high nibble one forced-rank
	 * flag. VERTEX equals NONE, so a type of 0 counts as a vertex.
	 */
	public static final int TYPEMASK     = 0xF;	//== type mask
	public static final int VERTEX       = 0x0;	//== real vertex
	public static final int GRAPH        = 0x1;	//== sub graph
	//--- force rank
	public static final int RANKMASK     = 0xF0;//== rank mask
	public static final int TOPRANK      = 0x10;//== rank=top specified
	public static final int SAMERANK     = 0x20;//== rank=same specified
	public static final int MINRANK      = 0x40;//== rank=min specified
	public static final int MAXRANK      = 0x80;//== rank=max specified

	//== internal data
	int			  type;		// NONE, graph or vertex
	String        name;		// name
	Object        original;	// reference to original object (IVertex or IGraph)
	DotEdge       ins[] = new DotEdge[2]; // the link of in edges
	DotEdge       outs[] = new DotEdge[2]; // the link of out edges
	private int   inSize = 0;
	private int   outSize = 0;

	int           rank;			// assigned rank
	DotEdge		  treeParent; 	// parent edge when performing network simplex ranking
	DotEdge[]     treeIos;		// array of in/out edges on tight tree when performing network simplex ranking
	int           nTreeIos = 0;	// number of valid entries in treeIos[] when performing ranking
	int           lower = 0;	// lower number when traverse tight tree using depth-first search
	int           upper = 0;	// upper number when traverse tight tree
	int			  counter = 0;	// counter

	/**
	 * Create an anonymous vertex/graph; its name is generated and starts with $.
	 */
	public DotVertex(int type) {
		this.type = type;
		this.name = "$" + anonymousCount++;
	}

	public DotVertex(String name, int type) {
		this.type = type;
		this.name = name;
	}

	/**
	 * type starts at 0, so this is a VERTEX. Only "top", "min" and "max" are accepted here; any
	 * other value, including "same", is reported and leaves no rank flag.
	 */
	public DotVertex(IVertex v) {
		this.original = v;
		this.name = v.getName();
		String rtype = v.getAttrString("rank");
		if (rtype != null) {
			if (rtype.equalsIgnoreCase("top")) {
				type |= DotVertex.TOPRANK;
			} else if (rtype.equalsIgnoreCase("min")) {
				type |= DotVertex.MINRANK;
			} else if (rtype.equalsIgnoreCase("max")) {
				type |= DotVertex.MAXRANK;
			} else {
				msg.err("DotVertex(IGraph): invalid rank type: " + rtype);
			}
		}
	}

	/**
	 * Subgraphs take "same", "min" or "max"; "top" is reported as invalid. The name is generated
	 * from the same counter as anonymous vertices.
	 */
	public DotVertex(IGraph g) {
		this.type = GRAPH;
		this.original = g;
		this.name = "$" + anonymousCount++;

		String rtype = g.getAttrString("rank");
		if (rtype != null) {
			if (rtype.equalsIgnoreCase("same")) {
				type |= DotVertex.SAMERANK;
			} else if (rtype.equalsIgnoreCase("min")) {
				type |= DotVertex.MINRANK;
			} else if (rtype.equalsIgnoreCase("max")) {
				type |= DotVertex.MAXRANK;
			} else {
				msg.err("DotVertex(IGraph): invalid rank type: " + rtype);
			}
		}

	}


	/**
	 * get type value
	 */
	public int getType() { return type; }
	/**
	 * check if the vertex is a sub graph or not
	 * @return 	true - it is a sub graph
	 */
	public boolean isGraph() { if ((type & TYPEMASK) == GRAPH) return true; else return false; }
	/**
	 * check if the vertex is a vertex or not
	 * @return 	true - it is a vertex
	 */
	public boolean isVertex() { if ((type & TYPEMASK) == VERTEX) return true; else return false; }

	/**
	 * check if the vertext is specified as top or not
	 * @return 	true - it is a vertex which is specified at top rank
	 */
	public boolean isForceTopRank() { if ((type & RANKMASK) == TOPRANK) return true; else return false; }
	/**
	 * check if the vertext is specified as same or not
	 * @return 	true - it is a vertex which is specified at same rank
	 */
	public boolean isForceSameRank() { if ((type & RANKMASK) == SAMERANK) return true; else return false; }
	/**
	 * check if the vertext is specified as min rank or not
	 * @return 	true - it is a vertex which is specified at min rank
	 */
	public boolean isForceMinRank() { if ((type & RANKMASK) == MINRANK) return true; else return false; }
	/**
	 * check if the vertext is specified as max rank or not
	 * @return 	true - it is a vertex which is specified at max rank
	 */
	public boolean isForceMaxRank() { if ((type & RANKMASK) == MAXRANK) return true; else return false; }

	/**
	 * get name of the vertex
	 */
	public String getName() { return name; }
	/**
	 * get list of edges going to the vertex
	 */
	public DotEdge[] getIns() { return ins; }
	/**
	 * get list of edges going out of the vertex
	 */
	public DotEdge[] getOuts() { return outs; }
	/**
	 * get the number of edges going into the vertex
	 */
	public int inSize() { return inSize; }
	/**
	 * get the number of edges going out of the vertex
	 */
	public int outSize() { return outSize; }

	/**
	 * check if this vertex is a decenedent of the given vertex or not base on tree traversal
	 * @param v		the vertex to check against
	 * @return      true - it is a decenedent of the parameter vertex
	 */
	public boolean isDecendent(DotVertex v) {
		// Valid only after initRange() has numbered the current tight tree. This vertex descends
		// from v when its upper number lies in v's [lower, upper]. For example, v's range 3..7 and
		// this.upper=5 gives true. A vertex counts as its own descendant.
		if (v.lower <= upper && upper <= v.upper) return true; else return false;
	}
	/**
	 * get the original object the vertex is generated from
	 */
	public Object getOriginal() { return this.original; }

	/**
	 * get rank
	 */
	public int getRank() { return this.rank; }

	/**
	 * set type
	 */
	public void setType(int t) { this.type = t; }
	/**
	 * set original
	 */
	public void setOriginal(Object original) { this.original = original; }

	public String toString() {
		StringBuffer ret = new StringBuffer("DotVertex: " + name + " (r=" + rank + ",n=" + nTreeIos + ",l=" + lower + ",u=" + upper + ",p=" + treeParent + ")\n\tI: ");
		for (int i = 0; i < inSize; i++) {
			ret.append(ins[i].toString() + "  ");
		}
		ret.append("\n\tO: ");
		for (int i = 0; i < outSize; i++) {
			ret.append(outs[i].toString() + "  ");
		}
		ret.append("\n");
		return ret.toString();
	}

	/**
	 * Remove an in edge from the vertex
	 * @param e		the edge to remove
	 * @return      1 if removed, otherwise 0
	 */
	public int removeIn(DotEdge e) {
		// The edge must have this vertex as head. Matching uses equals(), and the last edge is
		// moved into the hole, so the order of ins[] is not kept.
		if (!e.getHead().equals(this)) {
			msg.err("DotVertex.removeIn(): invalid edge: v=" + this + "\te=" + e);
			return 0;
		}
		for (int i = 0; i < inSize; i++) {
			if (ins[i].equals(e)) {
				inSize--;
				ins[i] = ins[inSize];
				ins[inSize] = null;
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Remove an out edge from the vertex
	 * @param e		the edge to remove
	 * @return      1 if removed, otherwise 0
	 */
	public int removeOut(DotEdge e) {
		// Same swap-with-last removal as removeIn(), but the edge must have this vertex as tail.
		if (!e.getTail().equals(this)) {
			msg.err("DotVertex.removeOut(): invalid edge: v=" + this + "\te=" + e);
			return 0;
		}
		for (int i = 0; i < outSize; i++) {
			if (outs[i].equals(e)) {
				outSize--;
				outs[i] = outs[outSize];
				outs[outSize] = null;
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Add an in edge to the vertex
	 * @param e		the edge to add
	 */
	public void addIn(DotEdge e) {
		if (!e.getHead().equals(this)) {
			msg.err("DotVertex.addIn(): invalid edge: v=" + this + "\te=" + e);
			return;
		}
		// Only the first inSize entries are valid; slots past them hold null or stale references.
		if (inSize >= ins.length) {
			ins = grow(ins);
		}
		ins[inSize] = e;
		inSize++;
	}

	/**
	 * Add an out edge to the vertex
	 * @param e		the edge to add
	 */
	public void addOut(DotEdge e) {
		if (!e.getTail().equals(this)) {
			msg.err("DotVertex.addOut(): invalid edge: v=" + this + "\te=" + e);
			return;
		}
		if (outSize >= outs.length) {
			outs = grow(outs);
		}
		outs[outSize] = e;
		outSize++;
	}

	private DotEdge[] grow(DotEdge[] a) {
		// Grows by half plus one, e.g. 2 -> 4 -> 7 -> 11, so even an empty array grows.
		DotEdge[] ret = new DotEdge[a.length + (a.length >> 1) + 1];
		System.arraycopy(a, 0, ret, 0, a.length);
		return ret;
	}

	// ----- Rank Opeator
	public void removeTreeEdge(DotEdge e) {
		// The count drops before the search, so e must be present in treeIos. If e is the last
		// entry, the swap copies it onto itself and the drop alone removes it.
		int max = --nTreeIos;
		for (int i = 0; i <= max; i++) {	// remove it from list
			if (treeIos[i] == e) {
				treeIos[i] = treeIos[max];
				break;
			}
		}
	}
	public void addTreeEdge(DotEdge e) {
		// treeIos must already be allocated with room for one more entry; it is never grown here.
		treeIos[nTreeIos++] = e;
	}

	/**
	 * assign lower/upper bound so we are able to check if a vertex belongs the the decenedent of a tree edge.
	 * It help to locate edges in tight tree and traverse from bottom up.
	 */
	public int initRange(DotEdge p, int low) {
		// Depth-first numbering of the tight tree. Each subtree gets a contiguous block starting
		// at low, and its root's upper is the block's last number. The return value is the next
		// free number. For example, a leaf called with 5 gets 5..5 and returns 6; its parent, also
		// called with 5, gets 5..6 and returns 7.
		treeParent = p;
		lower = low;
		for (int i = 0; i < nTreeIos; i++) {
			DotEdge e = treeIos[i];
			// Skipping the edge we arrived by keeps the walk from climbing back to the parent.
			// Recursion depth equals the tree depth.
			if (e != treeParent) {
				low = e.getOpposite(this).initRange(e, low);
			}
		}
		upper = low;
		return upper + 1;
	}

	/*************************************************************
	 *	Class
	 *************************************************************/
	public static class NameComparator implements Comparator {
		/**
		 * Orders vertices by name in String order; names must be non-null.
		 */
		public int compare(Object a, Object b) {
			return ((DotVertex)a).getName().compareTo(((DotVertex)b).getName());
		}
		/**
		 * This two-argument equals is an overload and does not replace Comparator.equals(Object).
		 */
		public boolean equals(Object a, Object b) {
			return ((DotVertex)a).getName().equals(((DotVertex)b).getName());
		}
	}
	public static class RankComparator implements Comparator {
		public int compare(Object a, Object b) {
			DotVertex va = (DotVertex) a;
			DotVertex vb = (DotVertex) b;
			int ranka = va.getRank();
			int rankb = vb.getRank();
			// Higher ranks sort first, i.e. descending rank order.
			if (ranka > rankb) return -1;
			else if (ranka < rankb) return 1;
			else return 0;
		}
		public boolean equals(Object a, Object b) {
			DotVertex va = (DotVertex) a;
			DotVertex vb = (DotVertex) b;
			if (va.getRank() == vb.getRank()) return true;
			else return false;
		}
	}
}
