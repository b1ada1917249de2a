package braderio.graph.dot.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import braderio.util.Debug;
import braderio.util.SystemWatch;
import braderio.util.msg;
import braderio.util.struct.Heap;
import braderio.util.struct.IHeap;

/**
* An implementation of edge re-routing algorihtm.
* Input of the re-routing operation is
*
* <ul>
* <li> A virtual graph with ranked vertices.
* <li> Edge paths with start/end vertex pair.
* <li> Crossing cost between vertices: precalculated by
*      static cost function.
* </ul>
*
* The operation re-routes the paths with an A* search over a grid so that
* the crossing cost within the rank boundary is minimized. Bus chains are
* re-routed first, then point-to-point (PTP) chains with large slacks.
*
* @see      Grid
* @see      GridFactory
* @see      VirtualGraph
* @see      VirtualVertex
* @see      VirtualEdge
* @see      VirtualChain
* @see      VirtualEdge#xPenalty
* @see      VirtualVertex#crossCost
*/

public class Anneal
{
  private static final String  NAME = "Anneal";
  private static final boolean TERSE = false;
  private static final boolean DEBUG = false;
  private static boolean       VERBOSE = Debug.isVerbose();  // debug verbosely
  private static final boolean CHECK = Debug.isCheck();  // debug by extra checkings


  // routing of PTP edges:
  // - collect PTP chains with slacks above fMINPTPSLACK in a heap
  // - re-route a percentage of them (fPTP_PERCENT) per iteration
  // - refill the heap on each iteration based on the status of the graph
  // - repeat until no route is improved

  /** offset table */
  private static final int[] OFFSETS = {0, 1, -1, 2, -2, 3, -3, 4, -4};

  /** minimum slack of the PTP chains that our algorithm will try to optimaze */
  private static final float fMINPTPSLACK = 1.05f;

  /** percent of the PTP edges we want to route per iteration */
  private int fPTP_PERCENT;
  

  /** associated virtual graph */
  VirtualGraph fGraph;

  /** max re-route iteration */
  int fMaxIter;

  /** ranks of virtual graph */
  VirtualGraph.Rank[] fRanks;

  /** min/max rank of the virtual graph */
  int fMinRank, fMaxRank;

  /** virtual chain info that is ignored in re-routing */
  Set fIgnoreSet;

  /** grid factory */
  GridFactory fGridFactory;

  /** open queue for A* */
  GridHeap fOpenQueue;

  /** erased path container */
  ErasedPath fErasedPath;

  /** new path container for final installation */
  List fNewPath;

  /** statistics of aStar processing */
  Stat fStat;

  /** count of routed edges */
  int fRoutedCount;

  /** count of improved edges */
  int fImprovedCount;

  /** count of straight routed edges: limit was used */
  int fStraightCount;

  /** x spacing between vertices - for position caculation */
  private int fXSpacing;

  /** y spacing between ranks - for position caculation */
  private int fYSpacing;

  /** max length of the array to calculate crossing changes */
  private int fMaxCol;

  /** cross count counters for vertices in a rank - reused for memory reason */
  private int[] fCrossCounts;

  
  /** edges of the current chain, one slot per rank */
  private VirtualEdge[] fCurChain;

  /**
   * Builds a throwaway Anneal for the graph and returns the number of routes that were improved.
   */
  public static final int dot(VirtualGraph g, int griddiv, int maxiter) {
    return new Anneal(g, griddiv).reRoute(maxiter);
  }
  
  /**
   * Construct the object
   * @param g virtual graph to be re-routed.
   */
  public Anneal(VirtualGraph g, int griddiv)
  {
    fGraph = g;
    fRanks = fGraph.ranks;
    fMinRank = fGraph.minRank;
    fMaxRank = fGraph.maxRank;
    fXSpacing = fGraph.getVertexSpacing();
    fYSpacing = fGraph.getRankSpacing();

    fPTP_PERCENT = fGraph.fPTP_PERCENT;
    
    Grid.configure(fGraph);

    // One slot per rank in the inclusive range. For example, minRank 2 and maxRank 6 give 5 slots.
    fCurChain = new VirtualEdge[fMaxRank - fMinRank + 1];
    fIgnoreSet = new HashSet(100);
    fOpenQueue = new GridHeap(1024);
    fGridFactory = new GridFactory(fGraph, griddiv);
    fErasedPath = new ErasedPath(fGraph);
    fStat = new Stat();
    fNewPath = new ArrayList(20);

    // maximum virtualvertex count in a signle rank: for reused allocation
    int maxvts = 0;
    for(int r = fMinRank; r <= fMaxRank; r++) {
      if(fRanks[r].nVts > maxvts) maxvts = fRanks[r].nVts;
    }
    // Sized to the widest rank so the same buffer can be reused for any rank without reallocating.
    fCrossCounts = new int[maxvts];
    
    // calculate all static costs: later dynamic change of cost can be handled
    // by crosscost table in individual vertex
    fGraph.staticCost();
  }

  /**
   * Re-route the bus chains, then the PTP chains.
   * return number of improved routes
   */
  public final int reRoute(int maxiter)
  {
    SystemWatch timer = null;
    if(VERBOSE) {
      timer = new SystemWatch().start();
    }

    fRoutedCount = fImprovedCount = 0;

    // sort based on chain types
    List chainlist = fGraph.getChainList();
    // Sorts the chains by type so every pass walks the chains in the same grouped order.
    Collections.sort(chainlist, new VirtualChain.ChainTypeComparator());

    int totalimproved = 0;

    // reroute bus chains, then the PTP edges
    totalimproved += rerouteBuses(chainlist, maxiter);
    // PTP chains are routed only after the bus passes have finished, so they see the bus routes
    // already installed.
    totalimproved += reroutePTP(chainlist, maxiter);

    if(VERBOSE) {
      msg.println("###\n### " + NAME + ".reRoute(): "
          + totalimproved + "/" + fRoutedCount
          + " improved routes, max allocated/queue size="
          + fGridFactory.getMaxSize() + "/" + fOpenQueue.getMaxSize()
          + ", " + timer.stop().toString()
          + "\n###\n");
    }

    return totalimproved;
  }


  /**
   * Statistics of the A* processing.
   */
  final class Stat
  {
    int dequeue;
    int expanded;
    int visited;
    int reopen;
    int discarded;
    int maxQueueSize;

    @Override
    public String toString()
    {
      return "expanded=" + expanded
          + ", dequeue=" + dequeue
          + ", visited=" + visited
          + ", reopen=" + reopen
          + ", discarded=" + discarded
          + ", maxQueueSize=" + maxQueueSize;
    }

    public void clear()
    {
      dequeue = expanded = visited = reopen = discarded = maxQueueSize = 0;
    }
  }


  /**
   * Re-route the given chain in the given direction.
   * return true if a cheaper route was found and installed.
   */
  public boolean route(VirtualChain chain, boolean isdown, String message)
  {
		boolean improved = false;

    fStat.clear();

    if(CHECK) {
      msg.println(NAME + ".route(): checkCrossCosts():");
      fGraph.checkCrossCosts();
    }

    float oldcost = 0;

    // erase the current path
    oldcost = fErasedPath.erase(chain, isdown);


    // A zero result from erase() is taken as failure. The chain is put in fIgnoreSet and no search
    // is run.
    if(oldcost == 0) {  // erase() failed
      fIgnoreSet.add(chain);
      return false;
    }



    Grid end = null;

    fGridFactory.initGrid(fErasedPath.src, fErasedPath.dest);

    // try fast one
    if(fErasedPath.isBusRoute()) {
      // The first search is capped by fastCost(). A cheaper limit cuts the search off sooner. If
      // it finds nothing, the search below runs again with the full old cost as the limit.
      end = aStar(chain, fErasedPath, fErasedPath.fastCost());
      if(end != null) {
        if(VERBOSE) msg.println("\tFast: limit=" + fErasedPath.fastCost()
            + ", cost=" + end.curCost);
        fStraightCount++;
      }
    }

    if(end == null) {
      end = aStar(chain, fErasedPath, fErasedPath.oldCost);
    }

    fRoutedCount++;
    // routePath() decides whether to install or restore, so every path erased above is either
    // replaced or put back.
    return routePath(end);
  }


  public void clear()
  {
    // Emptying the ignore set makes previously ignored chains eligible for routing again.
    fIgnoreSet.clear();
    fErasedPath.clear();
    fOpenQueue.clear();
    fGridFactory.clear();

    fStat.clear();
  }

  /**
   * Re-route the bus chains: start/end ranks for bus chain is
   * multiple rank - so it is risky to re-route them as "VirtualChain".
   * return the number of improved edges.
   */
  int rerouteBuses(List chainlist, int maxiter)
  {
    SystemWatch timer = null;
    SystemWatch timer1 = null;
    if(VERBOSE) {
      timer = new SystemWatch().start();
    }

    int totalimproved = 0;
    int totalstraight = 0;
    int lastcount = 0;
    int i, iter;
    for(iter = 0; iter < maxiter; iter++) {
      if(VERBOSE) {
        timer1 = new SystemWatch().start();
      }

      fImprovedCount = fStraightCount = 0;
      for(i = 0; i < chainlist.size(); i++) {
        VirtualChain chain = (VirtualChain)chainlist.get(i);

        rerouteBusChain(chain);

        // check vertex order and cross costs for the sanity checking
        if(CHECK) {
          sanityCheck();
        }
      }

      if(VERBOSE) {
        msg.println(NAME + ".reRouteBuses(): pass=" + iter
            + " : " + fImprovedCount + "," + fStraightCount
            + " improved,straight routes, "
            + (fRoutedCount - lastcount) + "/" + chainlist.size()
            + " routed, " + fIgnoreSet.size() + " ignores, "
            + timer1.stop().toString());
      }

      // Passes stop as soon as one full pass improves nothing. Improvements are added to the
      // totals only for passes that improved something.
      if(fImprovedCount == 0) break;

      totalimproved += fImprovedCount;
      totalstraight += fStraightCount;
      lastcount = fRoutedCount;
    }

    if(VERBOSE) {
      if(iter < maxiter) iter++; // loop exited before maxiter

      msg.println("\n### " + NAME + ".reRouteBuses(): total passes="
          + (iter + 1) + ": " + totalimproved + "," + totalstraight
          + " improved,straight routes, "
          + fRoutedCount + "/" + iter * chainlist.size() + " routed, "
          + fIgnoreSet.size() + " ignores, " + timer.stop().toString()
          + "\n");
    }

    return totalimproved;
  }


  /**
   * Re-route PTP chains one-by-one, ordered by their slacks.
   * return the number of improved edges.
   */
  int reroutePTP(List chainlist, int maxiter)
  {
    SystemWatch timer = null;
    int totalimproved = 0;

    IHeap ptpheap = new Heap(new VirtualChain.PTPSlackComparator());

    for(int iter = 0; iter < maxiter; iter++) {
      if(VERBOSE) {
        timer = new SystemWatch().start();
      }

      // candidate array is prepared every time as graph becomes different
      // after routing
      ptpheap.clear();
      for(int i = 0; i < chainlist.size(); i++) {
        VirtualChain chain = (VirtualChain)chainlist.get(i);

        // PTP chain: both ends are real vertices spanning more than one rank
        if(chain.fHead.isReal() && chain.fTail.isReal()
            && chain.fHead.rank - chain.fTail.rank > 1) {
          // The length is refreshed before getSlack() is read, so the slack reflects the current
          // routes.
          chain.updateLength();

          // minimum condition for PTP edge: slack > fMINPTPSLACK
          if(chain.getSlack() > fMINPTPSLACK) {
            ptpheap.enqueue(chain);
          }
        }
      }

      // Integer division rounds down. For example, 37 candidates at 20 percent give 7, while 4
      // candidates at 20 percent give 0. Then nothing is routed, improved stays 0, and the loop
      // ends.
      int max = (ptpheap.size() * fPTP_PERCENT) / 100 ;
      if(VERBOSE) {
        msg.println(NAME + ".reroutePTP(): iter=" + iter
            + ", total=" + ptpheap.size() + ", candidates=" + max + "\n");
      }

      int count = 0;
      int improved = 0;
      for(int i = 0; i < max; i++) {
        VirtualChain chain = (VirtualChain)ptpheap.dequeue();
        count++;
        // PTP chains are always routed downward.
        if(route(chain, true, "reroutePTP(): ")) {
          improved++;
        }

        // check vertex order and cross costs for the sanity checking
        if(CHECK) {
          sanityCheck();
        }
      }

      if(VERBOSE) {
        msg.println("\n### " + NAME + ".reRoutePTP(): iter=" + iter + ": "
            + improved + "/" + count + "/" + max
            + " improved/routed/candidates routes, " + timer.stop().toString()
            + "\n");
      }

      if(improved == 0) break;

      totalimproved += improved;
    }

    return totalimproved;
  }


  // ======== methods

  /**
   * For debugging
   */
  GridFactory getGridFactory()
  {
    return fGridFactory;
  }

  /**
   * Re-route bus chain: downward if the head is a bus, upward if the tail is.
   */
  boolean rerouteBusChain(VirtualChain chain)
  {
    if(!chain.fTail.isBus() && !chain.fHead.isBus()) {
      return false;
    }

    // Chains in the ignore set are skipped.
    if(fIgnoreSet.contains(chain)) {
      return false;
    }

    boolean improved = false;
    // reroute bus source/target edge

    if(chain.fHead.isBus()) {
      if(route(chain, true, "rerouteBusChain(): Down")) {
        improved = true;
      }
    }

    // A chain with buses at both ends gets both attempts, and the upward attempt starts from the
    // result of the downward one.
    if(chain.fTail.isBus()) {
      if(route(chain, false, "rerouteBusChain(): Up")) {
        improved = true;
      }
    }

    return improved;
  }



  /**
   * Check the validity of the cross costs of the graph.
   */
  boolean sanityCheck()
  {
    return fGraph.checkCrossCosts();
  }

  /**
   * Claculate cross cost after moved: count only vertices to be moved and
   * other vertices that is after it. Other source vertices before
   * leftbound cannot affect the result.
   *
   * @param beforeParent original vertex before the vertex
   * @param beforeChild  original vertex before the vertex
   */
  int crossAfter(Grid parent
      , Grid child
      , VirtualVertex beforeParent
      , VirtualVertex beforeChild
      , VirtualEdge   segment)
  {
    // With no vertex on either side there is nothing to cross, so the cost is 0.
    if(beforeParent == null && beforeChild == null) return 0;
    if(beforeParent == null) {   // move src only
      return crossBeforeAfter(parent, child, beforeChild, segment);
    }

    if(beforeChild == null) {    // move tail only
      return crossAfterBefore(parent, child, beforeParent, segment);
    }

    // note: parent/child are allowed to be in the *same* vertex cell
    int ret = beforeParent.crossCost[beforeChild.order];

    // parent goes to the end of the rank by (parent != null)
    if(parent.vertex != beforeParent) {
      int order = beforeChild.order;
      for(VirtualVertex v = beforeParent; ; ) {
        for(int i = 0; i < v.outs.length; i++) {
          VirtualEdge e = v.outs[i];
          if(e != segment && e.head.order > order) {
            ret += e.xPenalty;
          }
        }
        break;
      }
    }

    // child goes to the edge of the rank: (child != null)
    if(child.vertex != beforeChild) {
      int order = beforeParent.order;
      for(VirtualVertex v = beforeChild; ; ) {
        for(int i = 0; i < v.ins.length; i++) {
          VirtualEdge e = v.ins[i];
          if(e != segment && e.tail.order > order) {
            ret += e.xPenalty;
          }
        }
        break;
      }
    }

    // The summed crossings are scaled by the segment's own penalty. For example, a base cost of 2
    // plus one extra edge with penalty 1, times a segment penalty of 3, gives 9.
    ret *= segment.xPenalty;
    return ret;
  }


  /**
   * child goes to the edge.
   */
  private int crossAfterBefore(Grid parent
      , Grid child
      , VirtualVertex beforeParent
      , VirtualEdge segment)
  {
    if(beforeParent == null) return 0;

    VirtualVertex v;
    int i;

    // child will go to the end in the target rank;
    // the following is in-line version of leftmost()
    VirtualGraph.Rank rank = fRanks[segment.head.rank];
    // The rank's leftmost vertex serves as the reference for the moved child.
    VirtualVertex afterChild = rank.vts[0];

    int ret = beforeParent.crossCost[afterChild.order];

    int order = 0;  // parent goes to the end of the rank by (parent != null)
    for(v = beforeParent; v != parent.vertex; ) {
      for(i = 0; i < v.outs.length; i++) {
        VirtualEdge e = v.outs[i];
        if(e != segment && e.head.order >= order) {
          ret += e.xPenalty;
        }
      }
      break;
    }

    order = beforeParent.order;  // child goes to the edge of the rank by
    for(v = afterChild; ; ) {    // (child != null)
      for(i = 0; i < v.ins.length; i++) {
        VirtualEdge e = v.ins[i];
        if(e != segment && e.tail.order < order) {
          ret += e.xPenalty;
        }
      }
      break;
    }

    ret *= segment.xPenalty;
    return ret;
  }


  /**
   * parent goes to the edge.
   */
  private int crossBeforeAfter(Grid parent
      , Grid child
      , VirtualVertex beforeChild
      , VirtualEdge segment)
  {
    if(beforeChild == null) return 0;

    VirtualVertex v;
    int i;

    VirtualGraph.Rank rank = fRanks[segment.tail.rank];
    // The rank's leftmost vertex serves as the reference for the moved parent.
    VirtualVertex afterParent = rank.vts[0];   // leftmost

    int ret = afterParent.crossCost[beforeChild.order];

    int order = beforeChild.order;  // parent goes to the edge of the rank by
    for(v = afterParent; ; ) {    // (child != null)
      for(i = 0; i < v.outs.length; i++) {
        VirtualEdge e = v.outs[i];
        if(e != segment && e.head.order <= order) {
          ret += e.xPenalty;
        }
      }
      break;
    }

    order = 0;   // child goes to the end of the rank by
    for(v = beforeChild; v != child.vertex; ) {    // (child != null)
      for(i = 0; i < v.ins.length; i++) {
        VirtualEdge e = v.ins[i];
        if(e != segment && e.tail.order > order) {
          ret += e.xPenalty;
        }
      }
      break;
    }

    ret *= segment.xPenalty;
    return ret;
  }


  /**
   * Update edge status.
   * return false if no better route was found.
   * newpath is pre-allocated and reused.
   */
  private boolean routePath(Grid end)
  {
    VirtualChain chain = fErasedPath.fChain;

    // Without an end grid, the erased path is put back, so the graph is left as it was before
    // route().
    if(end == null) {
      fErasedPath.restore();

      if(VERBOSE) {
        msg.println("\t" + fStat.toString()
            + ", allocated grids=" + fGridFactory.size() + "\n");
      }
      return false;
    }

    boolean isdown = fErasedPath.isDown();

    float oldcost = fErasedPath.oldCost;

    fNewPath.clear();
    // fNewPath is cleared and refilled for each route, so one list serves every call.
    getPath(end, isdown, fNewPath);

    // get the new cost - Note: edge2 can be deleted, and curCost of the
    // grid will be modified by re-calculating crossCost in the erased
    // vertices by erase().
    float newcost = end.curCost;

    // just for verbosity - as it may be replaced with installPath()
    if(VERBOSE) {
      msg.println(NAME + ".routePath(): e="
          + chain.fChainTail.getOriginalName()
          + "\n\t" + (newcost < oldcost ? "* " : "")
          + "oldcost=" + oldcost + ", newcost=" + newcost
          + "\n\t" + fStat.toString()
          + ", allocated grids=" + fGridFactory.size() + "\n");
    }


    // An equal cost is not an improvement. Only a strictly cheaper path is installed and counted.
    if(newcost >= oldcost) {   // restore the old position
      fErasedPath.restore();
      return false;
    } else {
      // replace the path.
      installPath(fNewPath);
    }

    return true;
  }

  /**
   * Install a new path: view covenient for debugging
   */
  private void installPath(List newpath)
  {
    VirtualChain chain = fErasedPath.fChain;
    for(VirtualEdge e = chain.fChainTail; true; ) {
      for(int i = 0; i < newpath.size(); i++) {
        // Slots with no erased vertex are left as they are.
        VirtualVertex vertex = fErasedPath.get(i);
        if(vertex == null) continue;

        Grid grid = (Grid)newpath.get(i);

        // update position and ordering of the vertices: for each vertical
        // connections
        int x = vertex.x;
        int order = vertex.order;
        // Only x is moved. The vertex keeps its rank, which fixes y.
        vertex.x = grid.x;  // y will be set by rank only
        vertex.restore();
        // The space table is updated right after x changes, so later grids in this loop see the
        // new position.
        fGridFactory.updateSpaceTable(vertex);

        // For a free grid, the new order comes from the left neighbour. Because the vertex leaves
        // its old slot, a left neighbour before it gives neighbour+1. For example, order 5 with
        // the neighbour at 2 gives 3, while order 2 with the neighbour at 5 gives 5. With no left
        // neighbour, the vertex goes to order 0.
        if(grid.vertex == null) {    // vertical line, grid.y ignored
          int neworder = 0;
          if(grid.leftVertex != null) {  // for robustness: check the origin
            neworder = grid.leftVertex.order;
            if(neworder < order) neworder++;
          }

          if(neworder != order) {  // ordering has changed
            VirtualGraph.Rank rank = fRanks[vertex.rank];
            rank.moveVertex(order, neworder);    // update vts[] ordering
            // The rank's vts[] and the grid factory are moved together so their orderings stay
            // consistent.
            fGridFactory.moveVertex(vertex, order, neworder);
          }
        } else if(CHECK) {  // vertex from other part is referenced
          if(grid.vertex != vertex) {
            msg.err("Unerased vertex is used for routing:"
                + "\n\told vertex=" + vertex
                + "\n\tused vertex=" + grid.vertex);
          }
        }

        if(e != null) {
          e = e.next;
        }
      }
      break;
    }

    if(CHECK) {
      fGraph.sanityCheck();
      fGridFactory.sanityCheck();
    }

    // update some affected ranks' cost, and some vertices' crossing costs
    if(!fErasedPath.isDown()) {
      for(int r = Math.max(chain.fTail.rank - 1, fMinRank)
      ; r < chain.fHead.rank
      ; r++) {
        fGraph.staticRankCost(r);
      }
    } else {
      for(int r = chain.fTail.rank; r <= chain.fHead.rank && r < fMaxRank
      ; r++) {
        fGraph.staticRankCost(r);
      }
    }

    fImprovedCount++;
  }


  /**
   * Retrieve a new path from an end point;
   * newpath is allocated by caller: (newpath.get(0) = vertex grid
   * , newpath.get(last) = end grid).
   *
   * end.parent is always set. (but next is not set except newpath)
   */
  private void getPath(Grid end, boolean isdown, List ret)
  {
    // Down searches move to rank+1 and up searches to rank-1. Adding the parents first when going
    // down and last when going up leaves the list ordered by increasing rank in both cases.
    // Recursion depth equals the path length.
    if(isdown) {
      if(end.parent != null) getPath(end.parent, isdown, ret);
      ret.add(end);
    } else {
      ret.add(end);
      if(end.parent != null) getPath(end.parent, isdown, ret);
    }
  }


  /**
   * Apply A* algorithm and returns its end grid linked to the
   * start grid.
   */
  private Grid aStar(VirtualChain chain, ErasedPath erased, float oldcost)
  {
    Grid best = null;

    // Marks are reset so grids visited by an earlier search are not treated as already seen.
    Grid.resetMarks();  // re-initialize the marks

    // close list internally embedded: g and estCost
    Grid src = fGridFactory.get(erased.src);
    VirtualVertex dest = erased.dest;

    // The start grid has no parent and a cost of 0.
    src.accept(null, dest, 0);  // initial setup of start grid

    fOpenQueue.clear();
    fOpenQueue.enqueue(src);

    // dequeue the best grid - the head of open list which has the best total
    // cost (and heuristic cost for tie)
    while(fOpenQueue.size() != 0) {
      best = fOpenQueue.dequeue();
      fStat.dequeue++;

      // stop the search once the estimate reaches the cost limit
      if(best.estTotal >= oldcost) {
        break;
      }

      if(fOpenQueue.size() > fStat.maxQueueSize) {
        fStat.maxQueueSize = fOpenQueue.size();
      }

      // The goal test comes before expansion, so a grid at the destination is never expanded.
      if(best.reached(dest)) {  // this will also cut off processing
        return best;
      }

      // go directly until we hit dest vertical gridline.
      if(best.rank < dest.rank) {
        expandDown(best, dest, oldcost, erased);
      } else if(best.rank > dest.rank) {
        expandUp(best, dest, oldcost, erased);
      }
    }

    if(VERBOSE) {
      msg.println(NAME + ".aStar(): FAILED: oldcost=" + oldcost
          + ", newcost=" + best.estTotal
          + "\nbest=" + best + ", parent=" + best.parent
          + ", curCost=" + best.curCost
          + ", estTotal=" + best.estTotal
          );
    }

    return null;  // no solution
  }

  
  /**
   * Expands the given grid to the downward: check downward move
   * in case we already have reached at the destination rank
   */
  private void expandDown(Grid best, VirtualVertex dest, float oldcost
      , ErasedPath erased)
  {
    VirtualVertex beforeParent = best.leftVertex;
    VirtualVertex beforeChild = null;
    VirtualEdge e = erased.edge(best.rank); // down edge

    float crosscost = 0;
    // This is the remaining budget under the limit, and it is what the iterator is given.
    float cost = oldcost - best.curCost;

    fStat.expanded++;

    // routes to the edge by gridcost (no cross cost).
    boolean crossvalid = false;
    Grid child;
    GridFactory.GridIterator it = fGridFactory.new GridIterator(best.rank + 1
        , best.x
        , cost);
    while(true) {
      if((child = it.next()) == null) {
        break;
      }

      // Crossing cost depends only on the left neighbour. Consecutive children with the same
      // leftVertex reuse the cached value, and crossAfter runs only when the neighbour changes.
      if(child.leftVertex != beforeChild) {
        // crosscost has to be recalculated for the new position
        beforeChild = child.leftVertex;
        crossvalid = false;
      }

      // roughly estimated cost - note: overestimated
      cost = best.curCost;

      // travelcost : calculate cost of current vertask
      float travelcost = child.travelCostFrom(best, best.parent);
      cost += travelcost;

      // Travel cost alone already reaches the limit, so the crossing cost is not computed.
      if(cost >= oldcost) {  // cut off the next expansion
        fStat.discarded++;

        // certainly nothing will be chosen after best.x in this rank
        // too - stop iterating.
        if(child.x > best.x) {
          // A too-costly child to the right of best.x ends the loop after this iteration. Children
          // at or left of best.x do not stop it.
          child = null;
        }
      } else {
        // check cross cost: calculate crosscost at the same leftbound,
        // at the destination rank (below).
        if(!crossvalid) {
          crosscost = crossAfter(best, child, beforeParent, beforeChild, e);
          crossvalid = true;
        }

        cost += crosscost;

         // note: overestimate
        if(cost >= oldcost) {
          fStat.discarded++;
        } else {
          // accept() returns 0 when the cost is no better, 2 when the grid was already visited and
          // must be requeued, and anything else on a first visit.
          int ret = child.accept(best, dest, cost);
          if(ret == Grid.REJECT) {  // no better path
            fStat.discarded++;
          } else if(ret == Grid.REQUEUE) {  // already visited: reopen
            fStat.reopen++;
            fOpenQueue.requeue(child);
          } else {
            fStat.visited++;
            fOpenQueue.enqueue(child);
          }
        }
      }
      if(child == null) break;  // end of while(true) loop
    }
  }



  /**
   * Expands the given grid to the upward: check upward move
   * in case we already have reached at the destination rank
   */
  private void expandUp(Grid best, VirtualVertex dest, float oldcost
      , ErasedPath erased)
  {
    // The erased segment between rank-1 and this rank. expandDown uses the segment index best.rank
    // instead.
    VirtualEdge e = erased.edge(best.rank - 1); // up edge

    float crosscost = 0;
    float cost = oldcost - best.curCost;

    fStat.expanded++;

    // routes to the edge by gridcost (no cross cost).
    boolean crossvalid = false;
    Grid parent;
    VirtualVertex beforeChild = best.leftVertex;
    VirtualVertex beforeParent = null;
    // The same budget is passed, but the candidates lie one rank above.
    GridFactory.GridIterator it = fGridFactory.new GridIterator(best.rank - 1
        , best.x
        , cost);
    while(true) {
      if((parent = it.next()) == null) {
        break;
      }

      if(parent.leftVertex != beforeParent) {
        // crosscost has to be recalculated for the new position
        beforeParent = parent.leftVertex;
        crossvalid = false;
      }

      // roughly estimated cost - note: overestimated
      cost = best.curCost;

      // travelcost : calculate cost of current vertask
      float travelcost = parent.travelCostFrom(best, best.parent);
      cost += travelcost;

      if(cost >= oldcost) {  // cut off the next expansion
        fStat.discarded++;

        // certainly nothing will be chosen after best.x in this rank
        // too - stop iterating.
        if(parent.x > best.x) {
          parent = null;
        }
      } else {
        // check cross cost: calculate crosscost at the same leftbound,
        // at the destination rank (above).
        if(!crossvalid) {
          // In the upward direction the roles swap: the candidate above is the parent and best is
          // the child.
          crosscost = crossAfter(parent, best, beforeParent, beforeChild, e);
          crossvalid = true;
        }

        cost += crosscost;

        if(cost >= oldcost) {  // note: overestimate
          fStat.discarded++;
        } else {
          int ret = parent.accept(best, dest, cost);
          if(ret == Grid.REJECT) {  // no better path
            fStat.discarded++;
          } else if(ret == Grid.REQUEUE) {  // already visited: reopen
            fStat.reopen++;
            // requeue is used instead of enqueue because the grid has already been seen.
            fOpenQueue.requeue(parent);
          } else {
            fStat.visited++;
            fOpenQueue.enqueue(parent);
          }
        }
      }
      if(parent == null) break;  // end of while(true) loop
    }
  }


  /**
   * Convert entire grid map to the graph path
   */
  private String mapToGeneralPath(Grid[][] map)
  {
    StringBuffer ret = new StringBuffer("<plot>\n");
    for(int rn = 0; rn < map.length; rn++) {
      Grid[] row = map[rn];
      for(int cn = 0; cn < row.length; cn++) {
        Grid c = row[cn];
        c.toGeneralPath(ret, null);
      }
    }

    ret.append("</plot>\n");
    return ret.toString();
  }

}
