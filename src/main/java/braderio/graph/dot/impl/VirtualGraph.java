/*
 * Builds a layered layout graph from an IGraph. Each vertex of a non-cluster graph or subgraph
 * becomes a VirtualVertex with a rank, and each edge that spans several ranks is split into a
 * chain of one-rank VirtualEdges through new intermediate vertices. Vertices whose in- or
 * out-degree passes a threshold get bus vertices on neighbouring ranks. The constructor reads the
 * layout attributes, gathers the vertices, shifts ranks to make room for buses, then builds the
 * stub, auxiliary and edge chains and counts the vertices on each rank. buildRanks must then fill
 * each Rank's array before the crossing-cost, flat-edge and ordering methods are used, and those
 * methods keep each vertex's order field equal to its index in its Rank.
 */
package braderio.graph.dot.impl;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import braderio.graph.IEdge;
import braderio.graph.IGraph;
import braderio.graph.IVertex;
import braderio.graph.impl.Vertex;
import braderio.util.Debug;
import braderio.util.msg;

/**
 * The VirtualGraph is a graph containing normalized edges (no long edges).
 */
public class VirtualGraph {
  /**
   * NAME prefixes the log messages below, and CLASSNAME is the key registered with Debug when the
   * class loads.
   */
  static private final String NAME         =
    "VirtualGraph";
  static private final String PACKAGENAME  =
    "braderio.graph.dot.impl";
  static private final String CLASSNAME    =
    PACKAGENAME+"."+NAME;
  static private final int VERSION         =
    (1*256+1);
  static private final String VERSIONNAME  =
    "v0.1";
  static private final boolean DEBUG = false;
  static private final boolean TERSE = false;
  static {
    Debug.add(CLASSNAME); 
  }
  /**
   * Both flags are read once, when the class loads. VERBOSE adds summary output in removeAux,
   * sanityCheck and checkOrder, and CHECK adds extra reporting in buildRanks and
   * rankCostRemoveEdge.
   */
  static private boolean VERBOSE = Debug.isVerbose(); 
  static private boolean CHECK   = Debug.isCheck(); 

  static private final boolean USE_MERGE = true;

  /**
   * Every live virtual vertex, sorted by name. It is rebuilt at the end of the constructor and
   * again by removeAux.
   */
  private VirtualVertex[] vertices;

  private String name;
  /**
   * Kept until clear() drops it. The two lookup maps below are set to null once the constructor
   * finishes, so they exist only while the chains are built.
   */
  private IGraph original;
  /// Original IEdge to the first VirtualEdge of its chain.
  private Map iedgeMap = new HashMap();
  /// Original IVertex to given VirtualVertex.
  private Map ivertexMap = new HashMap();

  /// List<VirtualVertex>.
  private List fVertexList = new ArrayList();
  /// Map<String,VirtualVertex>.
  private Map fVertexMap = new HashMap();

  /**
   * The rank bounds come from the graph's -minrank and -maxrank attributes, and incrRank can raise
   * maxRank while buses are placed. Rank loops run minRank..maxRank inclusive, and the cost loops
   * stop one short because they pair rank r with r+1.
   */
  int minRank;
  int maxRank;
  boolean isLeftToRight = false;
  /**
   * Set by breakFlatCycles when any rank has a flat edge. initFlatOrder does nothing while it is
   * false.
   */
  boolean hasFlatEdges = false;
  /**
   * Set when a labelled edge crosses ranks in createEdgeChain.
   */
  boolean hasLabel = false;
  boolean hasHeadTailLabel = false;

  /*  Stuff for calculating the min cross cost.
  */
  int minQuit = 8;
  /**
   * minQuit and maxIter are scaled by the mclimit attribute in the constructor and never drop
   * below 1. For example, mclimit 0.5 gives 4 and 16, and mclimit 0.01 gives 1 and 1.
   */
  int maxIter = 32;
  /**
   * Starts as an empty box at the origin and only grows, through updateBoundBox or the width and
   * height setters.
   */
  Rectangle bounds = new Rectangle(0, 0, 0, 0);

  /**
   * Spacings derived in the constructor from the default half sizes. For example, nodesep 0.5 and
   * default_halfwidth 40 give vertexSpacing 20, and xdiv_edges 4 then gives fESpacing 5.
   */
  int rankSpacing;
  int vertexSpacing;
  int fESpacing;
  int fXESpacing;
  int selfEdgeSize;

  private void initCluster() {
  }

  /**
   * Indexed by absolute rank number and sized maxRank+1 at construction. Only entries
   * minRank..maxRank get a vertex array.
   */
  Rank[] ranks;

  double rankSep;
  double vertexSep;
  int margin;

  int defaultHalfWidth;
  int defaultHalfHeight;

  /**
   * Tuning values read from graph attributes in the constructor. The xbus spacing and the
   * virtual-vertex half height are also multiplied by rankSep.
   */
  int fYSPACING_XBUS;
  int fYSPACING_BUSBUS;
  int fHALFHEIGHT_VIRTUALVERTEX;
  int fXDIV_EDGES;
  int fXDIV_XEDGE;
  int fXPENALTY_DEFAULT;
  int fXPENALTY_BUS;
  int fXPENALTY_CRITICAL;
  int fXPENALTY_STUB;
  int fXPENALTY_AUX;
  double fDISTCOST;
  int fWEIGHT_DEFAULT;
  int fWEIGHT_BUS;
  int fWEIGHT_CRITICAL;
  int fWEIGHT_STUB;
  int fWEIGHT_VIRTUALFACTOR;
  int fCELL_XDIV;
  int fCELL_BASICFACTOR;
  int fCELL_DISTFACTOR;
  int fCELL_TURNFACTOR;
  int fPTP_PERCENT;
  int fBOX_MINOVERLAP;
  int fMERGE_OFFSET;
  boolean fCriticalUseInBus;
  boolean fCriticalUseOutBus;
  boolean fBidirectionalUseBus;

  /// Scratch counts used by staticRankCost().
  int[] fCrossCounts = new int[100];

  /**
   * Each attribute lookup below expects the key to be present on the graph, and the constructor
   * steps must run in this order: buses ranked, stubs built, edges chained, ranks sized.
   */
  public VirtualGraph (IGraph g) {
    original = g;
    name = g.getName();
    margin = g.getAttrInt("margin");
    rankSep = g.getAttrDouble("ranksep");
    vertexSep = g.getAttrDouble("nodesep");
    fYSPACING_BUSBUS = g.getAttrInt("yspacing_busbus");
    // The attribute value is scaled by rankSep and truncated. For example, 3 with ranksep 0.5
    // gives (int)1.5 = 1.
    fYSPACING_XBUS = (int)(g.getAttrInt("yspacing_xbus")*rankSep);
    fHALFHEIGHT_VIRTUALVERTEX = (int)(g.getAttrInt("halfheight_virtualvertex")*rankSep);
    fXDIV_EDGES = g.getAttrInt("xdiv_edges");
    fXDIV_XEDGE = g.getAttrInt("xdiv_xedge");
    fXPENALTY_DEFAULT = g.getAttrInt("xpenalty_default");
    fXPENALTY_BUS = g.getAttrInt("xpenalty_bus");
    fXPENALTY_CRITICAL = g.getAttrInt("xpenalty_critical");
    fXPENALTY_STUB = g.getAttrInt("xpenalty_stub");
    fXPENALTY_AUX = g.getAttrInt("xpenalty_aux");
    fDISTCOST = g.getAttrDouble("xpenalty_dist");
    fWEIGHT_DEFAULT = g.getAttrInt("virtual_weight_default");
    fWEIGHT_BUS = g.getAttrInt("virtual_weight_bus");
    fWEIGHT_CRITICAL = g.getAttrInt("virtual_weight_critical");
    fWEIGHT_STUB = g.getAttrInt("virtual_weight_stub");
    fWEIGHT_VIRTUALFACTOR = g.getAttrInt("virtual_weightfactor");
    fCELL_XDIV = g.getAttrInt("cell_xdiv");
    fCELL_BASICFACTOR = g.getAttrInt("cell_basicfactor");
    fCELL_DISTFACTOR = g.getAttrInt("cell_distfactor");
    fCELL_TURNFACTOR = g.getAttrInt("cell_turnfactor");
    fPTP_PERCENT = g.getAttrInt("ptp_percent");
    fBOX_MINOVERLAP = g.getAttrInt("box_minoverlap");
    fMERGE_OFFSET = g.getAttrInt("merge_offset");
    fCriticalUseInBus = g.getAttrBool("criticaluseinbus");
    fCriticalUseOutBus = g.getAttrBool("criticaluseoutbus");
    fBidirectionalUseBus = g.getAttrBool("bidirectionalusebus");
    // equals is called on the returned rankdir string, so the attribute must not be null.
    isLeftToRight = g.getAttrString("rankdir").equals("LR");
    double mclimit = g.getAttrDouble("mclimit");
    // An mclimit of zero or less leaves the defaults 8 and 32 unchanged.
    if (mclimit > 0.0) {
      minQuit = (int)Math.max(1, minQuit*mclimit);
      maxIter = (int)Math.max(1, maxIter*mclimit);
    }

    minRank = g.getAttrInt("-minrank");
    maxRank = g.getAttrInt("-maxrank");

    int hw = g.getAttrInt("default_halfwidth");
    int hh = g.getAttrInt("default_halfheight");
    /* Scale the default half sizes by the node and rank separation.
     */
    defaultHalfWidth = (int)(vertexSep*hw);
    // Half height 40 with ranksep 0.5 gives 20, and rankSpacing is then twice that, 40.
    defaultHalfHeight = (int)(rankSep*hh);
    selfEdgeSize = defaultHalfWidth;
    rankSpacing = 2*defaultHalfHeight;
    vertexSpacing = defaultHalfWidth;
    // Integer division, so an xdiv attribute of 0 throws ArithmeticException.
    fESpacing = vertexSpacing/fXDIV_EDGES;
    fXESpacing = vertexSpacing/fXDIV_XEDGE;

    // Fills ivertexMap and fVertexList with the original vertices and their bus vertices, each at
    // its attribute rank.
    addGraph(g);

    /* Move bus vertices to their ranks and create their stub chains.
     * Must come before creating the edges.
     */ 
    SortedSet sorted = new TreeSet(new Vertex.NameComparator());
    // The name-sorted copies make bus placement and chain creation run in a fixed name order
    // instead of HashMap iteration order.
    sorted.addAll(ivertexMap.keySet());
    SortedSet vvset = new TreeSet(new VirtualVertex.NameComparator());
    vvset.addAll(ivertexMap.values());
    // Bus ranks must be final before the stub chains are built, because each chain needs one
    // vertex per rank between a vertex and its bus.
    adjustRanks(vvset);
    {
      Iterator it = vvset.iterator();
      while (it.hasNext()) {
        VirtualVertex vv = (VirtualVertex)it.next();
        // The in-bus sits above its vertex, so it is the tail of the stub chain. The out-bus sits
        // below, so it is the head.
        if (vv.inBus != null) {
          createStubChain(vv.inBus, vv); 
        }
        if (vv.outBus != null) {
          createStubChain(vv, vv.outBus); 
        }
      }
    }

    /* Create the edge chains between ranks.
     */
    Iterator it = sorted.iterator();
    while (it.hasNext()) {
      IVertex u = (IVertex)it.next(); 
      VirtualVertex vv = (VirtualVertex)ivertexMap.get(u);
      IEdge[] a = u.outs();
      int max = a.length;
      for (int i = 0; i < max; i++) {
        createEdgeChain(vv, a[i]); 
      }  
    }

    vertices = new VirtualVertex[fVertexList.size()];
    // Rank objects are made for every index from 0 up, but only minRank..maxRank receive arrays
    // below.
    ranks = new Rank[maxRank+1];
    for (int i = 0; i <= maxRank; i++) {
      ranks[i] = new Rank(); 
    }
    for (int i = 0; i < fVertexList.size(); i++) {
      VirtualVertex vv = (VirtualVertex)fVertexList.get(i);
      vertices[i] = vv;
      fVertexMap.put(vv.getName(), vv);
      // Only the counts per rank are taken here. The arrays sized from them are filled later by
      // buildRanks.
      ranks[vv.rank].nVts++;
      if (vv.isBus()) {
        ranks[vv.rank].isBus = true; 
      }
    }

    for (int r = minRank; r <= maxRank; r++) {
      ranks[r].vts = new VirtualVertex[ranks[r].nVts];
    }

    /* Ranks only set the number of vertices, arrange them into the arrays
     * when building the ranks.
     */
    Arrays.sort(vertices, new VirtualVertex.NameComparator());

    // After construction, the IGraph lookups are no longer available.
    iedgeMap = null;
    ivertexMap = null;
    // fVertexList is cleared so removeAux can reuse it as scratch space.
    fVertexList.clear();
  } // constructor

  /**
   * Lays each rank out in breadth-first discovery order. An even pass starts from vertices with no
   * in edges and follows out edges, while an odd pass starts from vertices with no out edges and
   * follows in edges. For example, in pass 0 a source a with out edges to b then c is placed
   * first, then b and c are appended to their ranks in that order. nVts is reset to 0 and serves
   * as the fill cursor, so every vertex must be reached exactly once to refill each array to its
   * old count.
   */
  public void buildRanks(int pass) {
    List queue = new LinkedList();
    Set visited = new HashSet();
    for (int r = minRank; r <= maxRank; r++) {
      ranks[r].valid = false; 
      ranks[r].nVts = 0;
    }
    for (int i = 0; i < vertices.length; i++) {
      VirtualVertex v = vertices[i];
      // Even pass: requires no ins. Odd pass: the first test is true and the second requires no
      // outs. visited.add keeps a vertex that was already reached from starting a second
      // traversal.
      if ((pass%2 != 0 || v.ins.length == 0) &&
          (pass%2 != 1 || v.outs.length == 0) &&
          visited.add(v)) {
        queue.add(v);
        while (queue.size() > 0) {      
          v = (VirtualVertex)queue.remove(0);
          buildVertex(v);
          queueNeighbours(v, visited, queue, pass);
        }
      }
    }
    // A vertex that no start vertex can reach in the pass direction is never placed, and the
    // visited count then falls short.
    if (queue.size() != 0 || visited.size() != vertices.length) {
      msg.err(
        NAME+".buildRanks()"+
        ": queue.size()!=0 || visited.size()!=vertices.length:"+
        " pass="+pass+
        ": size="+queue.size()+
        ", visited.size()="+visited.size()+
        ", vertices.length="+vertices.length
        );
    }

    // report the vertices that were not visited
    if (CHECK) {
      // Turns visited into its complement: reached vertices are removed and unreached ones are
      // added, leaving only the unreached ones to report.
      for (int i = 0; i < vertices.length; i++) {
        if (!visited.remove(vertices[i]))
          visited.add(vertices[i]);
      }
      Iterator it = visited.iterator();
      while (it.hasNext()) {
        msg.println(NAME+".buildRanks(): !visited: "+it.next()); 
      }
    }
    // The new orders make any cached rank costs stale.
    for (int r = minRank; r <= maxRank; r++) {
      Rank rank = ranks[r];
      rank.valid = false;
    }
  } // buildRanks()

  /**
   * Appends v at the rank's fill cursor, so order equals v's index in vts.
   */
  private void buildVertex(VirtualVertex v) {
    Rank rank = ranks[v.rank];
    int order = rank.nVts++;
    rank.vts[order] = v;
    v.order = order;
  } // buildVertex()

  /**
   * Uses the same parity rule as buildRanks: even passes walk down along outs, and odd passes walk
   * up along ins.
   */
  private void queueNeighbours(VirtualVertex v, Set visited, List queue, int pass) {
    if (pass%2 == 0) {
      for (int i = 0; i < v.outs.length; i++) {
        VirtualEdge e = v.outs[i];
        if (visited.add(e.head))
          queue.add(e.head); 
      }
    }
    else {
      for (int i = 0; i < v.ins.length; i++) {
        VirtualEdge e = v.ins[i];
        if (visited.add(e.tail))
          queue.add(e.tail); 
      }
    }
  } // queueNeighbours()

  /**
   * Recurses through all subgraphs. A cluster's own vertex set is skipped, but its subgraphs are
   * still visited. Bus vertices start at the vertex's -rank, and adjustRanks moves them later. The
   * thresholds default to Integer.MAX_VALUE, so a bus is created only when the attribute is set
   * and the count is strictly greater. For example, inthreshold 3 with 4 in edges creates an
   * in-bus.
   */
  private void addGraph(IGraph g) {
    if (!g.isCluster()) {
      Set vset = g.getVertexSet();
      Iterator it = vset.iterator();
      while (it.hasNext()) {
        IVertex v = (IVertex)it.next();
        /* A vertex that is already mapped has been added before
         * and is skipped.
         */
        if (ivertexMap.get(v) == null) {
          VirtualVertex vv = new VirtualVertex(v, this);
          ivertexMap.put(v, vv);
          fVertexList.add(vv);
          if (v.inSize() > v.getAttrInt("inthreshold", Integer.MAX_VALUE)) {
            int rank =  v.getAttrInt("-rank", 0);
            vv.inBus = VirtualVertex.newBusVertex(v, rank, this); 
            fVertexList.add(vv.inBus);
          }
          if (v.outSize() > v.getAttrInt("outthreshold", Integer.MAX_VALUE)) {
            int rank =  v.getAttrInt("-rank", 0);
            vv.outBus = VirtualVertex.newBusVertex(v, rank, this); 
            fVertexList.add(vv.outBus);
          }
        }
      }
    }
    // The parameter g is reused as the loop variable for each subgraph.
    List subs = g.getSubGraphs();
    int max = subs.size();
    for (int i = 0; i < max; i++) {
      g = (IGraph)subs.get(i);
      addGraph(g); 
    }
  } // addGraph()

  /**
   * Turns one original edge into virtual structure. A self loop is stored on its vertex. An edge
   * within one rank becomes a single flat edge. Otherwise the edge becomes a chain with one
   * segment per rank step, always running from the smaller rank to the larger one, and iedgeMap
   * records the chain's first segment. The edge may be redirected through bus vertices, and it may
   * be merged into an existing chain between the same endpoints.
   */
  private void createEdgeChain(VirtualVertex tail, IEdge e) {
    VirtualEdge ve = (VirtualEdge)iedgeMap.get(e);
    if (ve != null) {
      msg.err(
        NAME+".createEdgeChain()"+
        ": ve==null:"+
        " e="+e+
        ": ve="+ve
        );
    }
    VirtualVertex head = (VirtualVertex)ivertexMap.get(e.getHead());
    // An edge into a skipped cluster has no head vertex and gets no chain, as it gets no DotEdge.
    if (head == null)
      return;
    // A self loop gets no chain, only a self edge stored on the vertex.
    if (head.equals(tail)) {
      head.addSelfEdge(VirtualEdge.newSelfEdge(head, e, null, this));
      return;
    }
    VirtualVertex headv = head;
    VirtualVertex tailv = tail;
    boolean auxstub = false;
    // With bidirectional bus use off, an edge that has a reverse edge keeps its direct chain, and
    // a separate aux chain joins it to the head's in-bus. Otherwise, unless the edge is critical
    // and fCriticalUseInBus is off, the edge ends at a new bus vertex on the in-bus rank, and an
    // aux chain leads from that vertex down to the real head.
    if (head.inBus != null) {
      if (!fBidirectionalUseBus && e.findReverseEdges(null) != null) {
        auxstub = true;
        headv = head.inBus;
      }
      else if (fCriticalUseInBus || !e.getAttrBool("critical")) {
        headv = head;
        head = VirtualVertex.newBusVertex((IVertex)head.getOriginal(),
                                          head.inBus.rank, this);
        fVertexList.add(head);
        createAuxChain(head, headv, headv.getName());
      }
    }
    // Mirror of the head case. Either an aux chain runs from the tail's out-bus, or the edge
    // starts at a new bus vertex on the out-bus rank, fed by an aux chain from the real tail.
    if (tail.outBus != null) {
      if (!fBidirectionalUseBus && e.findReverseEdges(null) != null) {
        auxstub = true;
        tailv = tail.outBus;
      }
      else if (fCriticalUseOutBus || !e.getAttrBool("critical")) {
        tailv = tail;
        tail = VirtualVertex.newBusVertex((IVertex)tail.getOriginal(),
                                           tail.outBus.rank, this);
        fVertexList.add(tail);
        createAuxChain(tailv, tail, tailv.getName());
      }
    }
    // Aux chains join the bus vertices into the ranking. removeAux deletes them later.
    if (auxstub) {
      createAuxChain(tailv, headv, headv.getName());
    }
    int headrank = head.getRank();
    int tailrank = tail.getRank();
    // Endpoints on the same rank, including endpoints moved onto bus vertices above, give a flat
    // edge instead of a chain.
    if (headrank == tailrank) {
      ve = VirtualEdge.newFlatEdge(head, tail, e, this);
      iedgeMap.put(e, ve);
      return;
    }
    String label = e.getAttrString("label");
    int labelrank = -1;
    if (label != null) {
      // The label vertex goes on the middle rank. For example, ranks 2 and 6 give rank 4. For a
      // one-rank span, ranks 2 and 3 give 2, which the loop never visits, so no label vertex is
      // made.
      labelrank = (headrank+tailrank)/2; 
      hasLabel = true;
    }
    boolean isbus = tail.isBus() || head.isBus();
    boolean critical = e.getAttrBool("critical");

    // Downward edge. The chain runs from tail rank+1 to the head rank.
    if (headrank > tailrank) {
      ve = tail.findOutChain(head);
      /* if possible, merge the edge segments with an existing chain
       * between the same vertices.
       */
      if ((label == null && Math.abs(headrank-tailrank) == 1 ||
           !critical && (!fBidirectionalUseBus || !isbus)) &&
          ve != null) {
        ve.mergeChain(e);
        expandMergedChainWidth(ve);
        iedgeMap.put(e, ve);
        return;
      }
      // Chain building: every rank strictly between the ends gets a new virtual vertex, or the
      // label vertex on labelrank. Each segment is linked to the previous one through ve.
      ve = null;
      tailv = tail;
      for (int r = tailrank+1; r <= headrank; r++) {
        if (r == headrank)
          headv = head;
        else if (r == labelrank)
          headv = new VirtualVertex(r, label, e, this);
        else
          headv = new VirtualVertex(r, e, this);
        if (r != headrank)
          fVertexList.add(headv);
        ve = isbus ?
          VirtualEdge.newBusEdge(headv, tailv, e, ve, this) :
          VirtualEdge.newEdge(headv, tailv, e, ve, this);
        // Only the segment leaving the original tail is recorded, which is the first segment of
        // the chain.
        if (tailv.equals(tail))
          iedgeMap.put(e, ve);
        tailv = headv;
      }
    }
    else {
      if ((label == null && Math.abs(headrank-tailrank) == 1 ||
           !critical && (!fBidirectionalUseBus || !isbus))) {
        ve = head.findOutChain(tail);
        if (ve != null) {
          ve.mergeChain(e);
          expandMergedChainWidth(ve);
          iedgeMap.put(e, ve);
          return;
        }
      }
      tailv = head;
      for (int r = headrank+1; r <= tailrank; r++) {
        if (r == tailrank)
          headv = tail;
        else if (r == labelrank)
          headv = new VirtualVertex(r, label, e, this);
        else
          headv = new VirtualVertex(r, e, this);
        if (r != tailrank)
          fVertexList.add(headv);
        ve = isbus ?
          VirtualEdge.newBusEdge(headv, tailv, e, ve, this) :
          VirtualEdge.newEdge(headv, tailv, e, ve, this);
        // Records the first segment, the one leaving the head end.
        if (tailv.equals(head))
          iedgeMap.put(e, ve);
        tailv = headv;
      }
    }
  } // createEdgeChain()

  /** go through the chain, augmenting the width of every node after merging
   * the current chain  to adjust the total graph width.
   */
  private void expandMergedChainWidth(VirtualEdge e) {
    while (e != null && e.prev != null) {
      e = e.prev; 
    }
    while (e != null && e.next != null) {
      e.head.padding += fMERGE_OFFSET;
      e = e.next;
    }
  } // expandMergedChainWidth()

  /** Creates the chain of stub edges between a vertex and its bus vertex.
   */
  private void createStubChain(VirtualVertex tail, VirtualVertex head) {
    VirtualEdge ve = null;
    VirtualVertex v;
    for (int r = tail.rank+1; r <= head.rank; r++) {
      if (r == head.rank)
        v = head;
      else {
        v = new VirtualVertex(r, null, this);
        fVertexList.add(v); 
      }
      ve = VirtualEdge.newStubEdge(v, tail, ve, this);
      tail = v;
    }
  } // createStubChain()

  /**
   * Builds one aux segment per rank step from tail down to head, with intermediate aux vertices
   * that all carry the given name. The loop is empty when head.rank is not below tail.rank.
   */
  private void createAuxChain(VirtualVertex tail, VirtualVertex head, String name) {
    VirtualEdge ve = null;
    for (int r = tail.rank+1; r <= head.rank; r++) {
      VirtualVertex v;
      if (r == head.rank)
        v = head;
      else {
        v = VirtualVertex.newAuxVertex(name, r, this);
        fVertexList.add(v); 
      }
      ve = VirtualEdge.newAuxEdge(v, tail, ve, this);
      tail = v;
    }
  } // createAuxChain()

  /** Removes the auxiliary edges and vertices.
   */
  public void removeAux() {
    fVertexList.clear();
    fVertexMap.clear();
    int ne = 0;
    int nv = 0;
    for (int r = minRank; r <= maxRank; r++) {
      Rank rank = ranks[r];
      rank.valid = false;
      int max = rank.nVts;
      for (int i = 0; i >= 0 && i < max; i++) {
        VirtualVertex v = rank.vts[i];
        int maxe = v.outs.length;
        for (int k = 0; k < maxe; k++) {
          VirtualEdge e = v.outs[k];
          if (e.isAux()) {
            e.tail.removeOut(e);
            e.head.removeIn(e);
            // After a removal, the same index is examined again against a bound one smaller,
            // matching an array that has lost one entry.
            k--;
            maxe--;
            ne++;
          }
        }
        maxe = v.ins.length;
        for (int k = 0; k < maxe; k++) {
          VirtualEdge e = v.ins[k];
          if (e.isAux()) {
            e.tail.removeOut(e);
            e.head.removeIn(e);
            k--;
            maxe--;
            ne++;
          }
        }

        if (v.isAux()) {
          // Stepping i and max back keeps the loop on the vertex shifted into slot i.
          rank.remove(i);
          i--;
          max--;
          nv++;
        }
        else {
          fVertexList.add(v);
        }
      }
    }
    if (VERBOSE) {
      msg.println(NAME+".removeAux(): removed "+ne+" edges, "+nv+" vertices");
    }
    vertices = new VirtualVertex[fVertexList.size()];
    for (int i = 0; i < fVertexList.size(); i++) {
      VirtualVertex v = (VirtualVertex)fVertexList.get(i);
      vertices[i] = v;
      fVertexMap.put(v.getName(), v);
    }
    Arrays.sort(vertices, new VirtualVertex.NameComparator());
  } // removeAux()

  /** Returns a List with each VirtualEdge chain.
   */
  public List getChainList() {
    List ret = new ArrayList(vertices.length);
    for (int i = 0; i < vertices.length; i++) {
      VirtualEdge[] outs = vertices[i].outs; 
      for (int k = 0; k < outs.length; k++) {
        VirtualEdge e = outs[k]; 
        if (e.prev == null)
          ret.add(new VirtualChain(e));
      }
    }
    return ret;
  } // getChainList()

  /* Modifies the ranks so that the busses will be on the correct rank place
   * in relation to the main vertex on the rank.
   */
  private void adjustRanks(SortedSet sorted) {
    Iterator it = sorted.iterator();
    while (it.hasNext()) {
      VirtualVertex v = (VirtualVertex)it.next();
      if (v.inBus != null) {
        incrRank(v.rank);
        v.inBus.rank--;
      }
      if (v.outBus != null) {
        incrRank(v.rank+1);
        v.outBus.rank++;
      }
    }
  } // adjustRanks()

  /**
   * Shifts every vertex collected so far whose rank is at least the given rank down by one, and
   * raises maxRank when needed. This opens an empty rank at that position.
   */
  private void incrRank(int rank) {
    int max = fVertexList.size();

    for (int i = 0; i < max; i++) {
      VirtualVertex v = (VirtualVertex)fVertexList.get(i); 
      if (v.rank >= rank) {
        v.rank++;
        if (v.rank > maxRank)
          maxRank = v.rank;
      }
    }
  }

  public String getName() {
    return name; 
  } // getName()

  public IGraph getOriginal() {
    return original; 
  } // getOriginal()

  /**
   * Looks names up in the map built at the end of the constructor and rebuilt by removeAux.
   */
  public VirtualVertex getVertex(String name) {
    return (VirtualVertex)fVertexMap.get(name); 
  } // getVertex()

  public VirtualVertex[] getVertices() {
    return vertices; 
  } // getVertices()

  /**
   * Only the field changes. The ranks array keeps the size it was given at construction.
   */
  public void setMinRank(int min) {
    minRank = min;
  } // setMinRank()

  public void setMaxRank(int max) {
    maxRank = max;
  } // setMaxRank()
  
  public int getHeight() {
    return bounds.height;
  } // getHeight()

  public int getWidth() {
    return bounds.width;
  } // getWidth()

  public Rectangle getBounds() {
    return bounds;
  } // getBounds

  public double getRankSep() {
    return rankSep; 
  } // getRankSep()

  public double getVertexSep() {
    return vertexSep; 
  } // getVertexSep()

  public int getMargin() {
    return margin; 
  } // getMargin

  public int getDefaultHalfWidth() {
    return defaultHalfWidth; 
  } // getDefaultHalfWidth

  public int getDefaultHalfHeight() {
    return defaultHalfHeight; 
  } // getDefaultHalfHeight

  public int getRankSpacing() {
    return rankSpacing; 
  }

  public int getVertexSpacing() {
    return vertexSpacing;
  }

  public int getESpacing() {
    return fESpacing;
  }

  public int getXESpacing() {
    return fXESpacing;
  }

  public int getSelfEdgeSize() {
    return selfEdgeSize;
  }

  public boolean hasLabel() {
    return hasLabel;
  }

  public boolean hasHeadTailLabel() {
    return hasHeadTailLabel;
  }

  public void setWidth(int w) {
    bounds.width = w;
  }

  public void setHeight(int h) {
    bounds.height = h;
  }
  
  /**
   * Drops the graph references, so methods that walk vertices cannot be used afterwards.
   */
  public void clear() {
    original = null;
    vertices = null;
  } // clear()

  public String toString() {
    StringBuffer ret = new StringBuffer("### VirtualGraph: "+name+" {\n");
    for (int i = 0; i < vertices.length; i++) {
      VirtualVertex v = vertices[i];
      ret.append("  "+v+"\n");
    }
    ret.append("\n");
    for (int i = 0; i < vertices.length; i++) {
      VirtualVertex v = vertices[i];
      for (int en  = 0; en < v.outs.length; en++) {
        VirtualEdge e = v.outs[en];
        ret.append("  "+e+"\n");
      }
    }
    ret.append("\n");
    return ret.toString();
  } // toString()

  /**
   * Grows bounds to cover the given box. x and y only move left or up, and the width and height
   * are measured from the possibly updated corner. For example, (0,0,0,0) with box (10,5,20,8)
   * becomes width 30 and height 13.
   */
  public void updateBoundBox(int x, int y, int w, int h) {
    if (x < bounds.x) {
      bounds.x = x;
    }
    if (y < bounds.y) {
      bounds.y = y;
    }
    if (x+w > bounds.x+bounds.width) {
      bounds.width = x+w-bounds.x;
    }
    if (y+h > bounds.y+bounds.height) {
      bounds.height = y+h-bounds.y;
    }
    if (bounds.x < 0 || bounds.y < 0) {
      msg.warn(
        NAME+".updateBoundBox()"+
        ": negative bound"+
        ": x="+bounds.x+", y"+bounds.y+
        ", width="+bounds.width+", height="+bounds.height
        );
    }
  } // updateBoundBox()

  public void updateBoundBox(Rectangle r) {
    updateBoundBox(r.x, r.y, r.width, r.height);
  } // updateBoundBox()

  /**
   * Snapshots each vertex's order and x so a later restoreOrder can undo a trial arrangement.
   */
  public void saveOrder() {
    for (int r = minRank; r <= maxRank; r++) {
      Rank rank = ranks[r]; 
      for (int i = 0; i < rank.nVts; i++) {
        VirtualVertex v = rank.vts[i];
        v.savedOrder = v.order;
        v.savex = v.x;
      }
    }
  } // saveOrder()

  /**
   * After restoring the saved orders, each rank's array is re-sorted by order so the index matches
   * order again, and its costs are marked stale.
   */
  public void restoreOrder() {
    for (int r = minRank; r <= maxRank; r++) {
      Rank rank = ranks[r]; 
      for (int i = 0; i < rank.nVts; i++) {
        VirtualVertex v = rank.vts[i];
        v.order = v.savedOrder;
        v.x = v.savex;
      }
      rank.valid = false;
      Arrays.sort(rank.vts, 0, rank.nVts, new VirtualVertex.OrderComparator());
    }
  } // restoreOrder()

  public void resetCost() {
    for (int r = minRank; r <= maxRank; r++) {
      Rank rank = ranks[r]; 
      rank.valid = false;
    }
  }

  /** Find local cost given a vertex and its direction.
   * @param tobottom true if the costs to the bottom rank are to be calculated,
   *     and false for cost in top direction 
   */
  private int localCost(VirtualVertex v, boolean tobottom) {
    int cost = 0;
    VirtualEdge[] a;
    if (tobottom) {
      a = v.outs; 
    }
    else {
      a = v.ins; 
    }
    for (int i = 0; i < a.length; i++) {
      VirtualEdge e = a[i]; 
      for (int j = i+1; j < a.length; j++) {
        VirtualEdge f = a[j];
        if (tobottom) {
          if ((f.head.order-e.head.order)*(f.tailPort.dx-e.tailPort.dx) < 0) {
            cost += e.xPenalty*f.xPenalty;
          }
        }
        else {
          if ((f.tail.order-e.tail.order)*(f.headPort.dx-e.headPort.dx) < 0) {
            cost += e.xPenalty*f.xPenalty;
          }
        }
      }
    }
    return cost;
  } // localCost()

  /**
   * Computes the crossing cost between rank r and r+1 in one left-to-right sweep. counts[o] holds
   * the summed penalty of earlier vertices' edges that end at order o. Each new edge ending at h
   * crosses every earlier edge ending above h. For example, an earlier edge to order 3 with
   * penalty 2 and a new edge to order 1 with penalty 1 add 2*1 = 2. crossCost keeps this pure
   * crossing part, and totalCost also adds port-local costs on both ranks.
   */
  private int rankCost(int r) {
    Rank rank = ranks[r];
    VirtualVertex[] vts = rank.vts;
    // One slot per vertex on the next rank, so r+1 must be a valid rank. For that reason callers
    // stop at maxRank-1.
    int[] counts = new int[ranks[r+1].nVts];
    int cost = 0;
    int max = 0;
    for (int vn = 0; vn < rank.nVts; vn++) {
      VirtualVertex v = vts[vn];
      // Edges of the current vertex are compared only with edges of earlier vertices, because
      // counts is updated after the scan.
      if (max > 0) {
        for (int i = 0; i < v.outs.length; i++) {
          VirtualEdge e = v.outs[i];
          for (int order = e.head.order+1; order <= max; order++) {
            cost += counts[order]*e.xPenalty; 
          }
        }
      }
      for (int i = 0; i < v.outs.length; i++) {
        VirtualEdge e = v.outs[i];
        int order = e.head.order;
        if (order > max)
          max = order;
        counts[order] += e.xPenalty;
      }
    }
    rank.crossCost = cost;
    for (int i = 0; i < rank.nVts; i++) {
      VirtualVertex v = vts[i]; 
      if (v.hasPort) {
        cost += localCost(v, true); 
      }
    }
    for (int i = 0; i < counts.length; i++) {
      VirtualVertex v = ranks[r+1].vts[i];
      if (v.hasPort) {
        cost += localCost(v, false); 
      }
    }
    rank.totalCost = cost;
    rank.valid = true;
    return cost;
  } // rankCost()

  private void print(int[] counts) {
    for (int i = 0; i < counts.length; i++) {
      msg.print("  "+i+"="+counts[i]);
    }
    msg.println("");
  }

  /**
   * Sums the cached per-rank costs and recomputes only the ranks marked invalid. Any method that
   * changes orders must clear valid, or stale costs are returned.
   */
  public int totalCost() {
    int crosscost = 0;
    int totalcost = 0;
    for (int r = minRank; r < maxRank; r++) {
      Rank rank = ranks[r];
      if (!rank.valid) {
        rankCost(r);
      }
      crosscost += rank.crossCost;
      totalcost += rank.totalCost;
    }
    return totalcost;
  } // totalCost()

  /** In order to cope with edges that count themselves as edges of the same rank,
   *  inverted edges must be introduced. Finds all flat edges and tests for cycles,
   *  and if any exist breaks it.
   */
  public void breakFlatCycles() {
    for (int r = minRank; r <= maxRank; r++) {
      boolean hasFlat = false;
      Rank rank = ranks[r];
      for (int i = 0; i < rank.nVts; i++) {
        VirtualVertex v = rank.vts[i]; 
        if (v.flatOuts.length > 0 && !hasFlat) {
          rank.flatMatrix = new AdjacencyMatrix(rank.nVts, rank.nVts);
          hasFlat = true; 
        }
      }
      if (hasFlat) {
        hasFlatEdges = true;
        Set visited = new HashSet();
        Set ancestors = new HashSet();
        for (int i = 0; i < rank.nVts; i++) {
          VirtualVertex v = rank.vts[i];
          if (visited.add(v) && v.flatOuts.length > 0) {
            breakFlatCycles(v, visited, ancestors, rank.flatMatrix);
          }
        }
      }
    }
  } // breakFlatCycles()

  /**
   * Depth-first search over flat out edges. ancestors holds the vertices on the current path. An
   * edge back to an ancestor closes a cycle: it is recorded as head-before-tail, then merged into
   * an existing reverse flat edge or reversed itself. The index then steps back because the edge
   * no longer stays in this position. Any other edge records tail-before-head and is followed if
   * its head is new.
   */
  private void breakFlatCycles(VirtualVertex v, Set visited, Set ancestors,
    AdjacencyMatrix matrix)
  {
    ancestors.add(v);
    int max = v.flatOuts.length;

    for (int i = 0; i < max; i++) {
      VirtualEdge e = v.flatOuts[i]; 
      int headindex = e.head.flatIndex;
      int tailindex = e.tail.flatIndex;
      if (headindex >= matrix.nRows) {
        msg.err(
          NAME+".breakFlatCycles(VirtualVertex)"+
          ": headindex>=matrix.nRows:"+
          " e="+e);
      }
      if (tailindex >= matrix.nCols) {
        msg.err(
          NAME+".breakFlatCycles(VirtualVertex)"+
          ": tailindex>=matrix.nCols:"+
          " e="+e);
      }
      if (ancestors.contains(e.head)) {
        matrix.set(headindex, tailindex, 1);
        VirtualEdge rev = e.findReverseFlatEdge();
        if (rev != null) {
          rev.merge(e);
        }
        else {
          e.reverse();
        }
        i--;
        max--;
      }
      else {
        matrix.set(tailindex, headindex, 1);
        if (visited.add(e.head)) {
          breakFlatCycles(e.head, visited, ancestors, matrix);
        }
      }
    }
    ancestors.remove(v);
  } // breakFlatCycles()

  /**
   * Reorders each rank so that flat edges point left to right. Vertices without flat edges keep
   * their relative order, and each vertex with no flat ins starts a pre-order walk along flat
   * outs. For example, [a,b,c] with flat edge c→a becomes [b,c,a]. Then order and flatIndex are
   * set to the new index. A vertex reachable only inside a flat cycle is never added, and the size
   * check reports this.
   */
  public void initFlatOrder() {
    if (!hasFlatEdges)
      return;
    for (int r = minRank; r <= maxRank; r++) {
      Rank rank = ranks[r];
      Set visited = new HashSet();
      List tmp = new ArrayList();
      for (int i = 0; i < rank.nVts; i++) {
        VirtualVertex v = rank.vts[i];
        if (v.flatIns.length == 0 && v.flatOuts.length == 0) {
          tmp.add(v);
        }
        else if (v.flatIns.length == 0 && visited.add(v)) {
          initFlatOrder(v, visited, tmp);
        }
      }
      if (tmp.size() != rank.nVts) {
        msg.err(
          NAME+".initFlatOrder()"+
          ": tmp.size()!=rank.nVts:"+
          " rank="+r+
          ": tmp.size()="+tmp.size()+
          ": rank.nVts="+rank.nVts
          );
      }
      for (int i = 0; i < rank.nVts; i++) {
        VirtualVertex v = (VirtualVertex)tmp.get(i);
        rank.vts[i] = v;
        v.order = i;
        v.flatIndex = v.order;
      }
    }
  } // initFlatOrder()

  private void initFlatOrder(VirtualVertex v, Set visited, List ret) {
    ret.add(v);
    for (int i = 0; i < v.flatOuts.length; i++) {
      VirtualEdge e = v.flatOuts[i]; 
      if (visited.add(e.getHead())) {
        initFlatOrder(e.getHead(), visited, ret); 
      }
    }
  } // initFlatOrder()

  /**
   * Dense matrix stored row by row. For example, cell (1,2) of a 3x3 matrix is data[1*3+2] =
   * data[5].
   */
  static class AdjacencyMatrix {
    int nRows;
    int nCols;
    int[] data;

    AdjacencyMatrix(int nr, int nc) {
      nRows = nr;
      nCols = nc;
      data = new int[nr*nc];
    } // constructor

    void set(int row, int col, int d) {
      data[row*nCols+col] = d;
    } // set

    int get(int row, int col) {
      return data[row*nCols+col]; 
    } // get

  } // class AdjacencyMatrix


  /**
   * nVts is the number of slots in use. vts can hold more after insert grows it. valid means
   * crossCost and totalCost match the current order.
   */
  static class Rank {
    int nVts;
    VirtualVertex[] vts;
    int bottom;
    int top;
    boolean isBus;
    boolean candidate;
    boolean valid;
    int crossCost;
    int totalCost;
    AdjacencyMatrix flatMatrix;

    public String toString() {
      return ""+nVts;
    } // toString()

    public void saveCrossCost() {
      for (int i = 0; i < nVts; i++) {
        vts[i].saveCrossCost(); 
      }
    } // saveCrossCost()

    public void restoreCrossCost() {
      for (int i = 0; i < nVts; i++) {
        vts[i].restoreCrossCost(); 
      }
    } // restoreCrossCost()

    /**
     * index must lie in [0, nVts), so this cannot append at the end. When the array is full it
     * grows by a quarter plus 3; for example, 8 slots become 13. Shifted vertices get their order
     * increased by one, but the inserted vertex's order is left for the caller to set.
     */
    public void insert(int index, VirtualVertex v) {
      if (index < 0 || index >= nVts) {
        msg.err(
          "Rank.insert()"+
          ": index>=nVts:"+
          " index="+index+
          ", nVts="+nVts);
        return;
      }
      if (nVts >= vts.length) {
        VirtualVertex[] a = new VirtualVertex[nVts+vts.length/4+3];
        int i;
        for (i = 0; i < index; i++) {
          a[i] = vts[i];
        }
        for (i = index; i < nVts; i++) {
          a[i+1] = vts[i];
        }
        a[index] = v;
        vts = a;
      }
      else {
        for (int i = nVts; i > index; i--) {
          vts[i] = vts[i-1];
        }
        vts[index] = v;
      }
      nVts++;
      for (int i = index+1; i < nVts; i++) {
        vts[i].order++; 
      }
    } // insert()

    /**
     * Shifts the later vertices left and decrements their order. The last old slot keeps its
     * reference, but nVts no longer counts it.
     */
    public void remove(int index) {
      if (index < 0 || index >= nVts) {
        msg.err(
          "Rank.remove()"+
          ": index>=nVts:"+
          " index="+index+
          ", nVts="+nVts);
        return;
      }
      int i;
      for (i = index; i < nVts-1; i++) {
        vts[i] = vts[i+1];
        vts[i].order--;
      }
      nVts--;
    } // remove()


    /**
     * Rotates the slots between from and to and renumbers every moved vertex. For example, moving
     * index 1 to 3 turns [a,b,c,d] into [a,c,d,b].
     */
    public void moveVertex(int from, int to) {
      if (to == from)
        return;
      VirtualVertex old = vts[from];
      if (to > from) {
        for (int i = from; i < to; i++) {
          VirtualVertex v = vts[i+1];
          vts[i] = v;
          v.order = i; 
        }
      }
      else {
        for (int i = from; i > to; i--) {
          VirtualVertex v = vts[i-1];
          vts[i] = v;
          v.order = i; 
        }
      }
      vts[to] = old;
      old.order = to;
    } // moveVertex()

    /** Tells whether the given vertices maintain their order, i.e. if their order
     * depend on each other or are they combinable.
     * The given adjacency matrix contains 1 at v[row][col] if vertex-row has to
     * keep order over vertex-col.
     */
    public boolean keepOrder(VirtualVertex v, VirtualVertex w) {
      if (flatMatrix == null)
        return false;
      if (flatMatrix.get(v.flatIndex, w.flatIndex) != 0)
        return true;
      return false;
    } // keepOrder()

  } // class Rank


  /**
   * Yields the minimum gap between each pair of neighbours on one rank, so next is valid nVts-1
   * times, and the rank must have at least one vertex. The gap is 0 between two virtual vertices,
   * fXESpacing when only one is virtual, and vertexSpacing when neither is. Each self edge on the
   * left vertex adds room. For example, selfEdgeSize 25, fXESpacing 5 and a label 40 wide add
   * max(25+20, 5+20+20) = 45.
   */
  class MinimiumSpacingIterator {
    Rank rank;
    int index;
    VirtualVertex left;
    VirtualVertex right;

    public MinimiumSpacingIterator(int r) {
      rank = ranks[r];
      left = rank.vts[0];
      index = 1;
    } // constructor

    public boolean hasNext() {
      if (index < rank.nVts)
        return true;
      return false;
    } // hasNext()

    public int next() {
      int ret = 0;
      right = rank.vts[index];
      if (left.isVirtual() && right.isVirtual()) {
        ret = 0;
      }
      else if (left.isVirtual()) {
        ret = fXESpacing;
      }
      else if (right.isVirtual()) {
        ret = fXESpacing;
      }
      else {
        ret = vertexSpacing;
      }
      for (int i = 0; i < left.selves.length; i++) {
        IEdge e = left.selves[i].getOriginals()[0];
        int lw = 0;
        int rw = 0;
        Rectangle2D bound = (Rectangle2D)e.getAttr("-bounds");
        if (bound != null) {
          lw = (int)(bound.getWidth()/2.0);
          rw = lw;
        }
        ret += Math.max(selfEdgeSize+rw, fXESpacing+lw+rw); 
      }
      left = right;
      index++;
      return ret;
    } // next()

  } // class MinimiumSpacingIterator


  /**
   * Checks that every vertex's order equals its index and that x strictly increases along each
   * rank, and reports each violation.
   */
  public void sanityCheck() {
    int nerr = 0;
    for (int r = minRank; r <= maxRank; r++) {
      Rank rank = ranks[r]; 
      VirtualVertex prev = null;
      for (int i = 0; i < rank.nVts; i++) {
        VirtualVertex v = rank.vts[i]; 
        String err= "";
        if (v.order != i) {
          err += ": incorrect order ";
        }
        if (prev != null && v.x <= prev.x) {
          err += ": expected x>prev.x:"+
            "\n\tprev="+prev;
        }
        prev = v;
        if(err.length() > 0) {
          nerr++;
          msg.err(
            NAME+".sanityCheck()"+
            ": rank="+r+", i="+i+err+
            "\n\tv="+v
          );
        }
      }
    }
    if (VERBOSE) {
      msg.println(NAME+".sanityCheck(): "+nerr+" errors.");
    }
  } // sanityCheck()


  /**
   * totalCost() is called first, so every invalid rank is recomputed before the per-rank costs are
   * printed.
   */
  private void printMinCross() {
    msg.println("\n### MinCross result:\n\t"+totalCost());
    for (int r = minRank; r <= maxRank; r++) {
      Rank rank = ranks[r];
      msg.println(
        "\n### r="+r+
        ", crossCost="+rank.crossCost+
        ", totalCost="+rank.totalCost
        );
      for (int i = 0; i < rank.nVts; i++) {
        VirtualVertex v = rank.vts[i];
        msg.println(
          "\t"+v.getName()+
          " (order="+v.order+
          ", median="+(v.median>>8)+
          ")"
        );
      }
    }
  } // printMinCross()


  /* Prints the vertices of each rank.
   */
  public void debugPrintRanks() {
    StringBuffer buf = new StringBuffer();
    for (int r = minRank; r <= maxRank; r++) {
      Rank rank = ranks[r];
      buf.append("# r="+r);
      for (int i = 0; i < rank.nVts; i++) {
        VirtualVertex v = rank.vts[i];
        buf.append("\n\t"+v.toString());
      }
      buf.append("\n");
    }
    msg.print(buf.toString());
  } // debugPrintRanks()

  /* Prints the ranks and edges as a dot graph.
   */
  public void plotMinCross() {
    StringBuffer ret = new StringBuffer("\ndigraph mincross {\n");
    for (int r = minRank; r <= maxRank; r++) {
      Rank rank = ranks[r];
      ret.append("    subgraph cluster_"+r+" { style=invis; rank=same;\n");
      for (int i = rank.nVts-1; i >= 0; i--) {
        VirtualVertex v = rank.vts[i];
        ret.append("\t\""+v.getName()+"\" [ label=\""+v.getName()+"(o="+v.order+")\"");
        if (v.getName().startsWith("$"))
          ret.append("];\n");
        else
          ret.append(",style=filled,fillcolor=gray75];\n");
      }
      ret.append("    }\n");
    }
    for (int i = 0; i < vertices.length; i++) {
      VirtualVertex v = vertices[i];
      for (int j = 0; j < v.outs.length; j++) {
        VirtualEdge e = v.outs[j];
        ret.append("\t\""+e.tail.getName()+"\"->\""+e.head.getName()+"\"");
        ret.append(" [xpenalty="+e.xPenalty+"]");
        ret.append(";\n");
      }
      for (int j = 0; j < v.flatOuts.length; j++) {
        VirtualEdge e = v.flatOuts[j];
        ret.append("\t\""+e.tail.getName()+"\"->\""+e.head.getName()+"\";\n");
      }
    }
    ret.append("}\n");
    msg.println(ret.toString());
  } // plotMinCross()

  /**
   * Fills the crossCost tables of every rank pair and marks those ranks valid. The return value is
   * the sum of table entries from staticRankCost, not the rankCost figure.
   */
  public int staticCost() {
    int total = 0;
    for (int r = minRank; r < maxRank; r++) {
      total += staticRankCost(r);
      ranks[r].valid = true;
    }
    return total;
  } // staticCost()

  /** Fills the crossCost table of each vertex on rank r for the edges to
   * rank r+1, and returns the summed cost.
   */
  public int staticRankCost(int r) {
    int ranktotal = 0;
    Rank rank = ranks[r];
    Rank rank1 = ranks[r+1];
    // The scratch counts are reused across calls. A new array already starts at zero, so only a
    // reused one needs clearing.
    if (fCrossCounts.length < rank1.nVts) {
      fCrossCounts = new int[rank1.nVts];
    }
    else {
      Arrays.fill(fCrossCounts, 0);
    }
    int max = 0;
    for (int tn = 0; tn < rank.nVts; tn++) {
      VirtualVertex v = rank.vts[tn];
      if (v.crossCost != null && v.crossCost.length >= rank1.nVts) {
        Arrays.fill(v.crossCost, 0);
      }
      else {
        v.crossCost = new int[rank1.nVts];
      }
      for (int order = 0; order < max; order++) {
        int cost = 0;
        for (int i = order+1; i <= max; i++) {
          cost += fCrossCounts[i];
        }
        v.crossCost[order] = cost;
        ranktotal += cost;
      }
      for (int i = 0; i < v.outs.length; i++) {
        VirtualEdge e = v.outs[i];
        int order = e.head.order;
        if (order > max)
          max = order;
        fCrossCounts[order] += e.xPenalty;
      }
    }
    // min starts at the last order, so the first vertex from the right gets no contribution.
    int min = rank1.nVts-1;
    Arrays.fill(fCrossCounts, 0);
    for (int cn = rank.nVts-1; cn >= 0; cn--) {
      VirtualVertex v = rank.vts[cn];
      for (int order = min+1; order < rank1.nVts; order++) {
        int cost = 0;
        for (int i = min; i < order; i++) {
          cost += fCrossCounts[i];
        }
        v.crossCost[order] += cost;
        ranktotal += cost;
      }
      for (int i = 0; i < v.outs.length; i++) {
        VirtualEdge e = v.outs[i];
        int order = e.head.order;
        if (order < min)
          min = order;
        fCrossCounts[order] += e.xPenalty;
      }
    }
    return ranktotal;
  } // staticRankCost()

  /**
   * Incrementally takes one segment out of the tables built by staticRankCost. Left of its tail,
   * entries for head orders above its head lose its penalty, and right of its tail, entries below
   * its head lose it. The segment must join rank r to r+1, with orders matching the current
   * arrays.
   */
  public void rankCostRemoveEdge(VirtualEdge segment) {
    int r = segment.tail.rank;
    int torder = segment.tail.order;
    int horder = segment.head.order;
    int xpenalty = segment.xPenalty;
    Rank rank = ranks[r];
    Rank rank1 = ranks[r+1];
    for (int tn = 0; tn < torder; tn++) {
      VirtualVertex v = rank.vts[tn];
      for (int hn = horder+1; hn < rank1.nVts; hn++) {
        v.crossCost[hn] -= xpenalty;
        if (CHECK && v.crossCost[hn] < 0) {
          msg.err(
            NAME+".rankCostRemoveEdge()"+
            ": crossCost<0:"+
            " tn="+tn+
            ", hn="+hn+
            ", cost="+v.crossCost[hn]+
            ", v="+v.getName()+
            "\n\te="+segment
            );
        }
      }
    }
    for (int tn = torder+1; tn < rank.nVts; tn++) {
      VirtualVertex v = rank.vts[tn];
      for (int hn = 0; hn < horder; hn++) {
        v.crossCost[hn] -= xpenalty;
        if (CHECK && v.crossCost[hn] < 0) {
          msg.err(
            NAME+".rankCostRemoveEdge()"+
            ": crossCost<0:"+
            " tn="+tn+
            ", hn="+hn+
            ", cost="+v.crossCost[hn]+
            ", v="+v.getName()+
            "\n\te="+segment
            );
        }
      }
    }
  } // rankCostRemoveEdge()

  /**
   * Saves the incrementally maintained tables, rebuilds them statically and compares each vertex.
   * The break leaves only the inner loop, so later ranks are still compared.
   */
  boolean checkCrossCosts() {
    for (int r = minRank; r < maxRank; r++) {
      ranks[r].saveCrossCost();
    }
    for (int r = minRank; r < maxRank; r++) {
      staticRankCost(r);
    }
    boolean ok = true;
    for (int r = minRank; r < maxRank; r++) {
      Rank rank = ranks[r];
      for (int i = 0; i < rank.nVts; i++) {
        if (!rank.vts[i].checkSavedCrossCost()) {
          ok = false;
          break;
        }
      }
    }
    return ok;
  } // checkCrossCosts()

  /**
   * Reports every vertex whose order differs from its index, tagging each message with m.
   */
  public void checkOrder(String m) {
    int nerr = 0;
    for (int r = minRank; r <= maxRank; r++) {
      Rank rank = ranks[r];
      for (int i = 0; i < rank.nVts; i++) {
        if (rank.vts[i].order != i) {
          nerr++;
          msg.err(
            m+
            ": order!=i"+
            ": r="+r+
            ", v="+rank.vts[i].getName()+
            ", nVts="+rank.nVts+
            ", i="+i+
            ", order="+rank.vts[i].order
            );
        }
      }
    }
    if (VERBOSE) {
      msg.println(NAME+".checkOrder: "+m+", "+nerr+" errors\n");
    }
  } // checkOrder()

}
