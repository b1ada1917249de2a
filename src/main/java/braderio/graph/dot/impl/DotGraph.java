package braderio.graph.dot.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import braderio.graph.IEdge;
import braderio.graph.IGraph;
import braderio.graph.IVertex;
import braderio.util.Debug;
import braderio.util.StopWatch;
import braderio.util.msg;
import braderio.util.sprint;
import braderio.util.struct.Heap;
import braderio.util.struct.IHeap;

public class DotGraph {
  private static final String NAME = "DotGraph";
  private static final String PACKAGENAME = "braderio.graph.dot.impl";
  private static final String CLASSNAME = "braderio.graph.dot.impl.DotGraph";
  private static final int VERSION = 0x0101;
  private static final String VERSIONNAME = "v0.1";

  private static final boolean DEBUG = false;
  private static boolean VERBOSE = false;

  private static final int NONE = 0;
  private static final int ROOTGRAPH = 0;
  private static final int CLUSTER = 1;
  private static final int SUBGRAPH = 2;

  static {
    Debug.add(CLASSNAME);
    VERBOSE = Debug.isVerbose();
  }

  protected String fName = null;

  protected IGraph fOriginal = null;
  protected int fMinRank = 0;
  protected int fMaxRank = 0;
  protected Map fVertexMap = new HashMap();
  private Map fEdgeMap = new HashMap();
  private DotVertex[] fVertices = null;

  protected int fType = NONE;

	/**
	 * Tallies for one acyclic pass. cost() weights each critical back edge as 100 ordinary ones
	 * and subtracts merges; for example, 1 critical, 3 reversed and 2 merged give 101.
	 */
	private final class AcyclicData {
		boolean fDoReverse = false;
		int fNMerged = 0;
		int fNReversed = 0;
		int fNCritical = 0;

		List fCritical = new LinkedList();

		public AcyclicData(boolean doreverse) {
			fDoReverse = doreverse;
		}

		public int cost() {
			return (fNCritical * 100 + fNReversed - fNMerged);
		}

		public String toString() {
			return "critical=" + fNCritical +
					", reverse=" + fNReversed +
					", merge=" + fNMerged +
					", cost=" + cost();
		}
	}

	public DotGraph(String name, DotVertex[] vlist) {
		fName = name;
		fVertices = vlist;
	}

	/**
	 * Imports the given graph. Each vertex of a non-cluster graph becomes a DotVertex; a subgraph with a rank attribute
	 * becomes a single DotVertex that all of its vertices map to in fVertexMap. Clusters are skipped.
	 * Each original edge leaving or entering such a DotVertex is shared as one DotEdge.
	 */
	public DotGraph(IGraph g) {
		fName = g.getName();
		fOriginal = g;

		StopWatch timer = null;
		if(VERBOSE)
			timer = new StopWatch().start();

		List vertexList = new ArrayList();
		importGraphVertex(g, vertexList);
		fVertices = new DotVertex[vertexList.size()];
		int max = vertexList.size();
		for(int i = 0; i < max; i++)
			fVertices[i] = (DotVertex) vertexList.get(i);
		// Sorting by name fixes the vertex order, so the start index that acyclic() picks does not
		// depend on HashMap iteration order.
		Arrays.sort(fVertices, new DotVertex.NameComparator());

		if(VERBOSE)
			msg.println("DotGraph(): nVertices=" + fVertices.length);

		int nv = 0;
		List in = null;
		List out = null;
		for(; nv < fVertices.length; nv++) {
			DotVertex dotv = fVertices[nv];
			in = new ArrayList();
			out = new ArrayList();
			if(dotv.isGraph()) {
				importGraphEdge((IGraph) dotv.getOriginal(), in, out);
			} else {
				importVertexEdge((IVertex) dotv.getOriginal(), in, out);
			}
			// create the DotEdges, one per original edge
			initEdges(dotv, in, out);
		}

		/*
		 * reverse the in-edges of min-ranked vertices and the out-edges of max-ranked vertices
		 */
		minMaxRanked(fVertices);
		
		// This runs before the root edges are added, so only imported edges take part in cycle
		// removal, after the min/max reversals.
		acyclic(fVertices);

		/*
		 * create the top rank vertex and initialize the edge between each vertex without in-edges and the top rank vertex
		 */
		DotVertex root = new DotVertex("", DotVertex.VERTEX);
		int ndummy = 0;
		for(int i = 0; i < fVertices.length; i++) {
			DotVertex dotv = fVertices[i];
			if(dotv.inSize() == 0) {
				DotEdge dote;
				// A vertex with no edges at all gets an edge toward the root, with dotv as tail.
				// Since that is its only edge, no cycle can pass through the root.
				if(dotv.outSize() == 0) {
					dote = new DotEdge(root, dotv, 1, 0);
					root.addIn(dote);
					dotv.addOut(dote);
				} else {
					// Otherwise the root becomes the tail of an edge into the source vertex.
					// Force-top-rank sources pass 1024 instead of 0 as the last argument.
					dote = new DotEdge(dotv, root, 1, dotv.isForceTopRank() ? 1024 : 0);
					root.addOut(dote);
					dotv.addIn(dote);
				}
				ndummy++;
				if(VERBOSE)
					msg.println("DotGraph.initGraph(): dummy virtual edge: " + dote);
			}
		}
		// The root goes to index 0, ahead of the name-sorted vertices. saveRanks skips it by its
		// empty name and dequeues length - 1 vertices.
		DotVertex[] a = new DotVertex[fVertices.length + 1];
		System.arraycopy(fVertices, 0, a, 1, fVertices.length);
		a[0] = root;
		fVertices = a;

		if(VERBOSE) {
			timer.stop();
			msg.println(sprint.f(" * %s(IGraph): %d vertices %d edges mapped, %d DotVertex %d DotEdges: elapsed=%.2f sec\n")
			      .a(NAME)
			      .a(fVertexMap.size())
			      .a(fEdgeMap.size())
			      .a(fVertices.length)
			      .a(fEdgeMap.size() + ndummy)
			      .a(timer.elapsed())
			      .end());
		}
		// Edge lookup is only needed while importing, so initEdges cannot be called after
		// construction.
		fEdgeMap = null;
	}

	/**
	 * initialize the in and out edges of the given Dot-vertex from the given original edges.
	 */
	private void initEdges(DotVertex dotv, List in, List out) {
		IEdge e;
		DotEdge dote;
		DotVertex dottail;
		DotVertex dothead;

		int max = in.size();
		for(int i = 0; i < max; i++) {
			e = (IEdge) in.get(i);
			// Each original edge is met twice, once from its tail and once from its head. The
			// second time reuses the first DotEdge, so both endpoints hold the same instance.
			dote = (DotEdge) fEdgeMap.get(e);
			if(dote == null) {
				// An edge whose other endpoint has no DotVertex, such as one inside a skipped
				// cluster, gets no DotEdge.
				dottail = (DotVertex) fVertexMap.get(e.getTail());
				if(dottail == null)
					continue;
				dote = new DotEdge(dotv, dottail, e);
				dote.setCritical(e.getAttrBool("critical"));
				fEdgeMap.put(e, dote);
			}
			dotv.addIn(dote);
		}

		max = out.size();
		for(int i = 0; i < max; i++) {
			e = (IEdge) out.get(i);
			dote = (DotEdge) fEdgeMap.get(e);
			if(dote == null) {
				dothead = (DotVertex) fVertexMap.get(e.getHead());
				if(dothead == null)
					continue;
				dote = new DotEdge(dothead, dotv, e);
				dote.setCritical(e.getAttrBool("critical"));
				fEdgeMap.put(e, dote);
			}

			dotv.addOut(dote);
		}
	}

	/**
	 * Self-loops are left out on both sides, so they never become DotEdges.
	 */
	private void importVertexEdge(IVertex v, List in, List out) {
		IEdge[] edges = v.ins();
		for(int i = 0; i < v.inSize(); i++)
			if(!edges[i].getTail().equals(v))	in.add(edges[i]);

		edges = v.outs();
		for(int i = 0; i < v.outSize(); i++)
			if(!edges[i].getHead().equals(v))	out.add(edges[i]);
	}

	/**
	 * Only edges that cross the boundary of g are collected. Edges between two vertices of g
	 * vanish inside its single DotVertex. An endpoint with no mapping is reported, and initEdges
	 * makes no DotEdge for its edge.
	 */
	private void importGraphEdge(IGraph g, List in, List out) {
		IVertex v;
		IEdge[] edges;
		int max;
		IEdge e;
		IVertex head;

		Set vset = g.allVertices();
		Iterator iv = vset.iterator();
		while(iv.hasNext()) {
			v = (IVertex) iv.next();

			edges = v.outs();
			max = v.outSize();
			for(int i = 0; i < max; i++) {
				e = edges[i];
				head = e.getHead();
				if(!vset.contains(head)) {
					if(fVertexMap.get(head) == null)
						msg.err("DotGraph(IGraph): head not exists in DotGraph: e=" + e);
					out.add(e);
				}
			}

			edges = v.ins();
			max = v.inSize();
			for(int i = 0; i < max; i++) {
				e = edges[i];
				if(!vset.contains(e.getTail())) {
					if(fVertexMap.get(e.getTail()) == null)
						msg.err("DotGraph(IGraph): tail not exists in DotGraph: e=" + e);
					in.add(e);
				}
			}
		}
	}

	private void importGraphVertex(IGraph g, List ret) {
		// A cluster returns before anything is mapped, so neither it nor its nested subgraphs get
		// DotVertices.
		if(g.isCluster())
			return;
		if(g.getAttrString("rank") != null) {
			if(fVertexMap.get(g) == null) {
				DotVertex dotv = new DotVertex(g);
				if(fVertexMap.put(g, dotv) != null)
					msg.err("DotGraph.addGraph(): duplicated graph: " + g.getName());
				else
					ret.add(dotv);

				// The subgraphs of a rank subgraph are not visited separately; every vertex of
				// allVertices() maps to this one DotVertex.
				Set vset = g.allVertices();
				for(Iterator it = vset.iterator(); it.hasNext();)
					if(fVertexMap.put(it.next(), dotv) != null)
						msg.err("DotGraph.addGraph(): duplicated vertex: dotv=" + dotv.getName());
			}
			return;
		}

		// create a new DotVertex for each vertex in this graph and enter it into fVertexMap
		Set vset = g.getVertexSet();
		for(Iterator it = vset.iterator(); it.hasNext();) {
			IVertex v = (IVertex) it.next();
			DotVertex dotv = new DotVertex(v);
			if(fVertexMap.put(v, dotv) != null)
				msg.err("DotGraph.addGraph(): duplicated vertex: " + v.getName());
			else
				ret.add(dotv);
		}

		// recursively create new DotVertex for each subgraph
		List subs = g.getSubGraphs();
		int max = subs.size();
		for(int i = 0; i < max; i++) {
			g = (IGraph) subs.get(i);
			importGraphVertex(g, ret);
		}
	}

	private void minMaxRanked(DotVertex[] vts) {
		DotVertex v;
		for(int i = 0; i < vts.length; i++) {
			v = vts[i];
			// Forced min rank takes precedence when a vertex has both flags. Each reversal takes
			// the edge out of the list, so slot 0 always holds the next one.
			if(v.isForceMinRank()) {
				while(v.inSize() > 0)
					v.ins[0].reverse();
			} else if(v.isForceMaxRank()) {
				while(v.outSize() > 0)
					v.outs[0].reverse();
			}
		}
	}

	/**
	 * Edges are followed in both directions, so islands are weakly connected components, and each
	 * vertex lands in exactly one island.
	 */
	private List decompose() {
		final String METHOD = NAME + ".decompose(): ";

		List islands = new ArrayList();
		Set visited = new HashSet();
		for(int i = 0; i < fVertices.length; i++) {
			DotVertex v = fVertices[i];
			if(visited.add(v)) {
				List island = decompose(v, visited, new ArrayList());
				islands.add(island);
				if(VERBOSE)
					msg.println(METHOD + "island " + islands.size() + ",size=" + island.size());
			}
		}
		if(VERBOSE)
			msg.println(METHOD + "nIsland=" + islands.size());

		return islands;
	}

	/*
	 * use DFS to find all vertex that are in the same island of the given start vertex
	 */
	private List decompose(DotVertex start, Set visited, List ret) {
		final String METHOD = NAME + "decompose(): ";

		DotEdge[] edges = start.getOuts();
		DotVertex v;
		DotEdge e;
		int max = start.outSize();
		for(int i = 0; i < max; i++) {
			e = edges[i];
			v = e.getHead();
			if(v == null)
				msg.err(METHOD + "e.head==null: e=" + e);
			if(visited.add(v))
				decompose(v, visited, ret);
		}

		edges = start.getIns();
		max = start.inSize();
		for(int i = 0; i < max; i++) {
			e = edges[i];
			v = e.getTail();
			if(v == null)
				msg.err(METHOD + "e.tail==null: e=" + e);
			if(visited.add(v))
				decompose(v, visited, ret);
		}
		// DFS: record the vertex after its neighbours
		ret.add(start);
		return ret;
	}

	/**
	 * Removes cycles: runs a DFS from every vertex as start to find the start with the lowest cost,
	 * then reverses or merges the back edges found from that start.
	 */
	private int acyclic(DotVertex[] vts) {
		final String METHOD = NAME + ".acyclic(): ";

		// This costs one DFS per vertex, O(V·(V+E)) in total. On equal cost the lowest start index
		// is kept, because only a strictly lower cost replaces it.
		int beststart = 0;
		int worststart = 0;
		int bestcost = Integer.MAX_VALUE;
		int worstcost = Integer.MIN_VALUE;

		// call acyclic(vts, start) with each vertex as a start and find the one with best cost
		for(int start = 0; start < vts.length; start++) {
			int cost = acyclic(vts, start, false);
			if(cost < bestcost) {
				bestcost = cost;
				beststart = start;
			}
			if(cost > worstcost) {
				worstcost = cost;
				worststart = start;
			}
		}

		if(VERBOSE)
			msg.println(METHOD + "worst start=" + worststart + "(cost=" + worstcost + "), best start=" + beststart + "(cost=" + bestcost
			      + ")");

		// using the start with best cost, acyclic the graph
		return acyclic(vts, beststart, true);
	}

	/**
	 * Runs the DFS over all vertices beginning at index start and returns the cost of the back edges found.
	 * The edges are only reversed or merged if doreverse is set.
	 */
	private int acyclic(DotVertex[] vts, int start, boolean doreverse) {
		Set visited = new HashSet();
		Set ancestors = new HashSet();
		Set reversed = new HashSet();
		AcyclicData data = new AcyclicData(doreverse);

		DotVertex v;
		for(int i = 0, len = vts.length; i < len; i++) {
			// Indexes wrap from start; with 5 vertices and start 3 the order is 3, 4, 0, 1, 2. The
			// dry run changes no edge, so every start sees the same graph.
			int index = start + i;
			if(index >= len)
				index -= len;
			v = vts[index];
			if(visited.add(v))
				acyclic(v, visited, ancestors, reversed, data);
		}

		/*
		 * 1. anneal if critical edges were reversed 2. calculate the cost for the start vertex
		 */
		if(doreverse && data.fNCritical > 0)
			anneal(data);
		if(VERBOSE)
			msg.println(NAME + ".acyclic(): start=" + start + ", " + data);
		return data.cost();
	}

	/*
	 * DFS from the start vertex: an out edge whose head is on the current path (in ancestors) closes a cycle.
	 * Such an edge is counted, and with fDoReverse it is merged into an existing reverse edge or reversed itself.
	 * 
	 * @param ancestors: the sequence of the path from the start node to the current vertex
	 */
	private void acyclic(DotVertex start, Set visited, Set ancestors, Set reversed, AcyclicData data) {
		final String METHOD = NAME + ".acyclic(): ";

		ancestors.add(start);
		DotEdge e;
		DotVertex v;
		int max = start.outSize();
		for(int i = 0; i < max; i++) {
			e = start.outs[i];
			v = e.getHead();
			if(ancestors.contains(v)) {
				if(e.isCritical()) {
					/*
					 * critical edges are still reversed here, but remembered so that anneal() can try to restore them.
					 */
					if(reversed.remove(e)) {	// look for duplicate reverse
						msg.err("reversing an reversed edge: e=" + e);
						data.fNCritical--;
					} else {
						reversed.add(e);
						data.fNCritical++;
					}
	
					if(data.fDoReverse) {
						if(VERBOSE)	msg.println("\treverse critical=" + e);
	
						data.fCritical.add(e);
						e.reverse();
					}
				} else {
					if(reversed.remove(e)) { // look for duplicate reverse
						msg.err(METHOD + "reversing an reversed edge: e=" + e);
						data.fNReversed--;
					} else {
						data.fNReversed++;
						reversed.add(e);
					}

					// If an edge already runs from head to tail, e is merged into it instead of
					// being reversed. The dry run counts that case as a merge.
					DotEdge rev = e.findReverseEdge();
	
					if(data.fDoReverse) {
						if(rev != null) {
							rev.merge(e);
							data.fNMerged++;
							if(VERBOSE)
								msg.println("\tmerge:\trev=" + rev + "\n\t\te=" + e);
						} else {
							if(VERBOSE)	msg.println("\treverse=" + e);
							e.reverse();
						}
					} else {
						if(reversed.contains(rev)) // previously reversed edge which we should not consider as symetric edge
							rev = null;
						if(rev != null)	data.fNMerged++;
					}
				}

				// when reversing, e has left start.outs: revisit the current index and shrink the bound
				if(data.fDoReverse) {
					i--;
					max--;
				}
			} else if(visited.add(v))
				acyclic(v, visited, ancestors, reversed, data);
		}
		// Removing start keeps ancestors equal to the current DFS path once this call returns.
		ancestors.remove(start);
	}

	/*
	 * use brute force: re-reverse up to (4 * ncritical) critical edges to minimize critical reverse.
	 */
	private void anneal(AcyclicData data) {
		Set fixed = new HashSet();

		DotEdge e;
		boolean abort = false;
		int iter;
		// The budget is fixed from the initial list size; for example, 3 critical edges allow 12
		// iterations even if the DFS below appends more.
		int max = data.fCritical.size() * 4;
		for(iter = 0; !abort && iter < max && data.fCritical.size() > 0; iter++) {
			e = (DotEdge) data.fCritical.remove(0);
			data.fNCritical--;
			int len = data.fCritical.size();

			// Only edges that are still reversed are restored. The DFS from the tail then reverses
			// any cycle this reopens, recording critical edges again and adding to data's counts.
			if(e.reversed) {
				e.reverse();
				fixed.add(e);
				if(VERBOSE)
					msg.println(NAME + ".anneal(): e=" + e);
				Set visited = new HashSet();
				visited.add(e.tail);
				acyclic(e.tail, visited, new HashSet(), new HashSet(), data);
			}
		}
		if(VERBOSE)
			msg.println(NAME + ".anneal(): " + data);
	}

	public String getName() {
		return fName;
	}

	public IGraph getOriginal() {
		return fOriginal;
	}

	public DotVertex[] getVertices() {
		return fVertices;
	}

	public void saveRanks() {
		IHeap heap = new Heap(new DotVertex.RankComparator(), fVertices.length);
		for(int i = 0; i < fVertices.length; i++)
			if(fVertices[i].getName().length() != 0)
				heap.enqueue(fVertices[i]);

		DotVertex v;
		// Ranks are renumbered densely in heap order, so 2, 2, 5, 9 become 0, 0, 1, 2. The root is
		// neither renumbered nor written back.
		int rank = -1;
		int prev = -1;
		for(int i = 0; i < fVertices.length - 1; i++) {
			v = (DotVertex) heap.dequeue();
			if(v.getRank() != prev) {
				rank++;
				prev = v.getRank();
			}
			v.rank = rank;
		}

		for(int i = 0; i < fVertices.length; i++) {
			v = fVertices[i];
			if(v.getName().length() != 0) {
				rank = v.getRank();
				if(rank < fMinRank)
					fMinRank = rank;
				if(rank > fMaxRank)
					fMaxRank = rank;
				// Every vertex of a rank subgraph receives the group's single rank.
				if(v.isGraph()) {
					Set vset = ((IGraph) v.getOriginal()).allVertices();
					for(Iterator it = vset.iterator(); it.hasNext();)
						((IVertex) it.next()).setAttr("-rank", rank);
				} else {
					IVertex original = (IVertex) v.getOriginal();
					if(original != null)
						original.setAttr("-rank", rank);
				}
			}
		}
		// fMinRank starts at 0 and is never reset, so -minrank is at most 0 and extremes from an
		// earlier call carry over.
		fOriginal.setAttr("-minrank", fMinRank);
		fOriginal.setAttr("-maxrank", fMaxRank);
	}

	public void clear() {
		// After clear(), getVertices() returns null, and toString(), saveRanks() and
		// checkAcyclic() throw NullPointerException.
		fOriginal = null;
		fVertexMap = null;
		fVertices = null;
	}

	public String toString() {
		DotVertex v;
		DotEdge e;
		StringBuffer ret = new StringBuffer("### DotGraph: " + fName + " {\n");
		for(int i = 0; i < fVertices.length; i++) {
			v = fVertices[i];
			ret.append("  " + v + "\n");
		}
		ret.append("\n");

		for(int i = 0; i < fVertices.length; i++) {
			v = fVertices[i];
			for(int en = 0; en < v.outSize(); en++) {
				e = v.outs[en];

				ret.append("  " + e + "\n");
			}
		}
		ret.append("\n");

		return ret.toString();
	}

	/**
	 * Returns false for an already visited v; the public caller passes only unvisited vertices. It
	 * stops at the first edge that closes a cycle and reports it.
	 */
	private boolean checkAcyclic(DotVertex v, Set visited, Set ancestors) {
		if(!visited.add(v))
			return false;
		ancestors.add(v);
		for(int i = 0; i < v.outSize(); i++) {
			DotEdge e = v.outs[i];
			DotVertex w = e.head;
			if(ancestors.contains(w)) {
				msg.err("DotGraph.checkAcyclic(): cycle involving: " + v + ", " + w);
				return false;
			} else if(!visited.contains(w))
				if(!checkAcyclic(w, visited, ancestors))
					return false;
		}
		ancestors.remove(v);
		return true;
	}

	public boolean checkAcyclic() {
		HashSet visited = new HashSet();
		HashSet ancestors = new HashSet();
		for(int i = 0; i < fVertices.length; i++)
			if(!visited.contains(fVertices[i]) && !checkAcyclic(fVertices[i], visited, ancestors))
				return false;
		return true;
	}

	public String sprintRankDebugGraph() {
		DotVertex v;
		DotEdge e;
		StringBuffer ret = new StringBuffer("digraph " + fName + "DebugRank {\n");
		for(int i = 0; i < fVertices.length; i++) {
			v = fVertices[i];
			ret.append("  \"" + v.getName() + "\" [label=\"" + v.getName() + "(" + v.rank + ")\"];\n");
		}
		ret.append("\n");

		for(int i = 0; i < fVertices.length; i++) {
			v = fVertices[i];
			for(int en = 0; en < v.outSize(); en++) {
				e = v.outs[en];
				sprintRankDebugEdge(ret, e);

				// Every edge chained through next after each out-edge is printed as well.
				while((e = e.next) != null)
					sprintRankDebugEdge(ret, e);
			}
		}
		ret.append("}\n");
		return ret.toString();
	}

	private void sprintRankDebugEdge(StringBuffer ret, DotEdge e) {
		DotVertex head = e.head;
		DotVertex tail = e.tail;

		ret.append("  \"" + tail.getName() + "\"->\"" + head.getName() + "\" [label=" + e.cutValue);
		// Red marks reversed edges, and dotted marks edges with a negative treeIndex.
		if(e.isReversed())
			ret.append(",color=red");
		if(e.treeIndex < 0)
			ret.append(",style=dotted");
		ret.append("];\n");
	}
}
