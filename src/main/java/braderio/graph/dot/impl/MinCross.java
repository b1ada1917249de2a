package braderio.graph.dot.impl;

import java.util.Arrays;

import braderio.util.Debug;
import braderio.util.msg;

/**
 * Crossing minimisation: orders the vertices within the ranks of a VirtualGraph so that few
 * edges cross. Each pass starts from a breadth-first order (or from the best order found so
 * far) and sweeps the ranks down and up, sorting each rank by the median position of its
 * neighbours on the previous rank, then swaps adjacent vertices while that removes crossings.
 * The best order found is kept.
 */
public class MinCross {
  static private final String NAME = "MinCross";
  static private boolean VERBOSE = Debug.isVerbose();
  static private boolean CHECK   = Debug.isCheck();

  private VirtualGraph fGraph;
  private VirtualGraph.Rank[] fRanks;
  private int fMaxIter;
  private int fBestCost = Integer.MAX_VALUE;

  /** Orders the ranks of g.
   * @param startpass first pass; passes 0 and 1 start from a breadth-first order taken from
   *     the top and from the bottom, later passes from the best order so far
   * @param endpass the pass after the last one
   * @param maxiter maximum number of sweeps per pass, or 0 for the graph's own limit
   * @return the cost of the crossings of the final order
   */
  public static int dot(VirtualGraph g, int startpass, int endpass, int maxiter) {
    return new MinCross(g, maxiter).run(startpass, endpass);
  } // dot()

  private MinCross(VirtualGraph g, int maxiter) {
    fGraph = g;
    fRanks = g.ranks;
    fMaxIter = maxiter > 0 ? maxiter : g.maxIter;
  } // constructor

  private int run(int startpass, int endpass) {
    for (int pass = startpass; pass < endpass && fBestCost > 0; pass++) {
      if (pass < 2 || pass == startpass) {
        fGraph.buildRanks(pass%2);
        initFlatOrder();
      }
      else {
        fGraph.restoreOrder();
      }
      mincross(pass);
    }
    fGraph.restoreOrder();
    if (CHECK) {
      fGraph.checkOrder(NAME+".dot()");
    }
    // restoreOrder() marks the ranks invalid: this computes the rank costs of the final order.
    int cost = fGraph.totalCost();
    if (VERBOSE) {
      msg.println(NAME+".dot(): cost="+cost);
    }
    return cost;
  } // run()

  /** Puts the vertices joined by flat edges in the order of those edges.
   */
  private void initFlatOrder() {
    for (int r = fGraph.minRank; r <= fGraph.maxRank; r++) {
      VirtualGraph.Rank rank = fRanks[r];
      for (int i = 0; i < rank.nVts; i++) {
        rank.vts[i].flatIndex = i;
      }
    }
    fGraph.breakFlatCycles();
    fGraph.initFlatOrder();
    // initFlatOrder() renumbers flatIndex; the second call rebuilds the order matrices with the
    // new numbers (the cycles are gone by now).
    fGraph.breakFlatCycles();
  } // initFlatOrder()

  private void mincross(int pass) {
    int cost = fGraph.totalCost();
    save(cost);
    int trying = 0;
    for (int iter = 0; iter < fMaxIter && trying < fGraph.minQuit && fBestCost > 0; iter++) {
      sweep((iter+pass)%2 == 0);
      transpose();
      cost = fGraph.totalCost();
      if (save(cost)) {
        trying = 0;
      }
      else {
        trying++;
      }
    }
    if (VERBOSE) {
      msg.println(NAME+".mincross(): pass="+pass+", best="+fBestCost);
    }
  } // mincross()

  private boolean save(int cost) {
    if (cost >= fBestCost)
      return false;
    fBestCost = cost;
    fGraph.saveOrder();
    return true;
  } // save()

  /** Sorts each rank by the medians of its neighbours on the rank above (down) or below (up).
   */
  private void sweep(boolean down) {
    if (down) {
      for (int r = fGraph.minRank+1; r <= fGraph.maxRank; r++) {
        reorder(fRanks[r], true);
      }
    }
    else {
      for (int r = fGraph.maxRank-1; r >= fGraph.minRank; r--) {
        reorder(fRanks[r], false);
      }
    }
    fGraph.resetCost();
  } // sweep()

  private void reorder(VirtualGraph.Rank rank, boolean useins) {
    VirtualVertex[] vts = rank.vts;
    for (int i = 0; i < rank.nVts; i++) {
      vts[i].median = median(vts[i], useins);
    }
    // Insertion sort of the vertices that have a median; a vertex without neighbours keeps its
    // place, and equal medians keep their order.
    for (int i = 1; i < rank.nVts; i++) {
      int j = i;
      while (vts[j].median >= 0) {
        int k = j-1;
        while (k >= 0 && vts[k].median < 0) {
          k--;
        }
        if (k < 0 || vts[k].median <= vts[j].median || rank.keepOrder(vts[k], vts[j]))
          break;
        VirtualVertex v = vts[k];
        vts[k] = vts[j];
        vts[j] = v;
        j = k;
      }
    }
    for (int i = 0; i < rank.nVts; i++) {
      vts[i].order = i;
    }
  } // reorder()

  /** Returns the median order of the neighbours of v as fixed point (<<8), or -1 if v has no
   * neighbours on that side. With an even number of neighbours the two middle ones are weighted
   * by the spread of the neighbours on the other side.
   */
  private static int median(VirtualVertex v, boolean useins) {
    VirtualEdge[] a = useins ? v.ins : v.outs;
    int n = a.length;
    if (n == 0)
      return -1;
    int[] p = new int[n];
    for (int i = 0; i < n; i++) {
      p[i] = farOrder(a[i], useins) << 8;
    }
    Arrays.sort(p);
    int m = n/2;
    if (n%2 == 1)
      return p[m];
    if (n == 2)
      return (p[0]+p[1])/2;
    int left = p[m-1]-p[0];
    int right = p[n-1]-p[m];
    if (left+right == 0)
      return (p[m-1]+p[m])/2;
    return (int)(((long)p[m-1]*right+(long)p[m]*left)/(left+right));
  } // median()

  /** Swaps adjacent vertices of each rank while that lowers the crossings.
   */
  private void transpose() {
    for (int r = fGraph.minRank; r <= fGraph.maxRank; r++) {
      VirtualGraph.Rank rank = fRanks[r];
      boolean improved = true;
      while (improved) {
        improved = false;
        for (int i = 0; i+1 < rank.nVts; i++) {
          VirtualVertex v = rank.vts[i];
          VirtualVertex w = rank.vts[i+1];
          if (!rank.keepOrder(v, w) && crossings(w, v) < crossings(v, w)) {
            rank.moveVertex(i, i+1);
            improved = true;
          }
        }
      }
    }
    fGraph.resetCost();
  } // transpose()

  /** Returns the cost of the crossings between the edges of v and those of w, v left of w.
   */
  private static int crossings(VirtualVertex v, VirtualVertex w) {
    return crossings(v.outs, w.outs, false)+crossings(v.ins, w.ins, true);
  } // crossings()

  /** Returns the cost of the crossings between the edges a of a vertex and the edges b of the
   * vertex right of it, all of them ins (useins) or all outs.
   */
  private static int crossings(VirtualEdge[] a, VirtualEdge[] b, boolean useins) {
    int cost = 0;
    for (int i = 0; i < a.length; i++) {
      int order = farOrder(a[i], useins);
      for (int j = 0; j < b.length; j++) {
        if (order > farOrder(b[j], useins))
          cost += a[i].xPenalty*b[j].xPenalty;
      }
    }
    return cost;
  } // crossings()

  /** Returns the order of the neighbour that e joins: its tail for an in-edge (useins), else
   * its head.
   */
  private static int farOrder(VirtualEdge e, boolean useins) {
    return useins ? e.tail.order : e.head.order;
  } // farOrder()

}
