package braderio.graph.dot.impl;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

import braderio.graph.IEdge;
import braderio.graph.IVertex;
import braderio.util.msg;

/**
 * A vertex of the VirtualGraph: a real vertex of the original graph, a virtual vertex of an
 * edge chain (or its label), a bus vertex, or an auxiliary vertex that only guides the
 * crossing minimisation.
 */
public class VirtualVertex {
  static private final String NAME = "VirtualVertex";

  static private final int REAL    = 0;
  static private final int VIRTUAL = 1;
  static private final int LABEL   = 2;
  static private final int BUS     = 3;
  static private final int AUX     = 4;

  static private final VirtualEdge[] NOEDGES = new VirtualEdge[0];

  /// Counter for the anonymous names "$0", "$1", ...
  static private int anonymousCount = 0;

  private String name;
  private Object original;
  private int kind;
  private boolean erased = false;
  private int[] savedCrossCost;

  int rank;
  int order;
  int x;
  int y;
  int leftWidth;
  int rightWidth;
  int top;
  int bottom;
  int padding;
  int flatIndex;
  /// Median position of the neighbours, fixed point (<<8).
  int median;
  int savedOrder;
  int savex;
  /// Crossing cost of an edge to each order of the next rank (VirtualGraph.staticRankCost()).
  int[] crossCost;
  boolean hasPort = false;
  VirtualVertex inBus;
  VirtualVertex outBus;

  VirtualEdge[] ins = NOEDGES;
  VirtualEdge[] outs = NOEDGES;
  VirtualEdge[] flatIns = NOEDGES;
  VirtualEdge[] flatOuts = NOEDGES;
  VirtualEdge[] selves = NOEDGES;

  /** A real vertex: its size comes from its -bounds, or the default size of the graph.
   */
  public VirtualVertex(IVertex v, VirtualGraph g) {
    name = v.getName();
    original = v;
    kind = REAL;
    rank = v.getAttrInt("-rank");
    Rectangle2D bounds = (Rectangle2D)v.getAttr("-bounds");
    if (bounds != null) {
      leftWidth = rightWidth = (int)(bounds.getWidth()/2);
      top = bottom = (int)(bounds.getHeight()/2);
    }
    else {
      leftWidth = rightWidth = g.getDefaultHalfWidth();
      top = bottom = g.getDefaultHalfHeight();
    }
  } // constructor

  /** A virtual vertex of the chain of edge e (null for a stub chain).
   */
  public VirtualVertex(int rank, IEdge e, VirtualGraph g) {
    this(VIRTUAL, "$"+anonymousCount++, rank, g);
    original = e;
  } // constructor

  /** The virtual vertex that carries the label of edge e; it is as wide as the label.
   */
  public VirtualVertex(int rank, String label, IEdge e, VirtualGraph g) {
    this(rank, e, g);
    kind = LABEL;
    Rectangle2D bounds = (Rectangle2D)e.getAttr("-bounds");
    int w = bounds != null ?
      (int)(bounds.getWidth()/2) :
      (int)(label.length()*e.getAttrDouble("fontsize")*0.3);
    if (w > leftWidth) {
      leftWidth = rightWidth = w;
    }
  } // constructor

  private VirtualVertex(int kind, String name, int rank, VirtualGraph g) {
    this.kind = kind;
    this.name = name;
    this.rank = rank;
    // Non-real vertices need a width, so that their borders in GridFactory enclose them.
    leftWidth = rightWidth = g.getESpacing()/2;
    top = bottom = g.fHALFHEIGHT_VIRTUALVERTEX;
  } // constructor

  /** A bus vertex of vertex v.
   */
  public static VirtualVertex newBusVertex(IVertex v, int rank, VirtualGraph g) {
    VirtualVertex ret = new VirtualVertex(BUS, "$"+anonymousCount++, rank, g);
    ret.original = v;
    return ret;
  } // newBusVertex()

  /** An auxiliary vertex; it reuses the given name.
   */
  public static VirtualVertex newAuxVertex(String name, int rank, VirtualGraph g) {
    return new VirtualVertex(AUX, name, rank, g);
  } // newAuxVertex()

  public String getName() {
    return name;
  } // getName()

  /** Returns the IVertex of a real or bus vertex, the IEdge of a chain vertex.
   */
  public Object getOriginal() {
    return original;
  } // getOriginal()

  public int getRank() {
    return rank;
  } // getRank()

  public boolean isReal() {
    return kind == REAL;
  }

  public boolean isVirtual() {
    return kind != REAL;
  }

  public boolean isBus() {
    return kind == BUS;
  }

  public boolean isAux() {
    return kind == AUX;
  }

  public boolean isErased() {
    return erased;
  }

  public boolean hasFlat() {
    return flatIns.length > 0 || flatOuts.length > 0;
  }

  /** Takes the vertex out of the layout while its chain is re-routed.
   */
  public void erase() {
    erased = true;
  }

  public void restore() {
    erased = false;
  }

  public void addSelfEdge(VirtualEdge e) {
    selves = add(selves, e);
  }

  public boolean removeIn(VirtualEdge e) {
    int n = ins.length;
    ins = remove(ins, e);
    return ins.length < n;
  } // removeIn()

  public boolean removeOut(VirtualEdge e) {
    int n = outs.length;
    outs = remove(outs, e);
    return outs.length < n;
  } // removeOut()

  /** Returns a copy of a with e appended.
   */
  static VirtualEdge[] add(VirtualEdge[] a, VirtualEdge e) {
    VirtualEdge[] ret = new VirtualEdge[a.length+1];
    System.arraycopy(a, 0, ret, 0, a.length);
    ret[a.length] = e;
    return ret;
  } // add()

  /** Returns a copy of a without e; the other edges keep their order.
   */
  static VirtualEdge[] remove(VirtualEdge[] a, VirtualEdge e) {
    for (int i = 0; i < a.length; i++) {
      if (a[i] == e) {
        VirtualEdge[] ret = new VirtualEdge[a.length-1];
        System.arraycopy(a, 0, ret, 0, i);
        System.arraycopy(a, i+1, ret, i, ret.length-i);
        return ret;
      }
    }
    return a;
  } // remove()

  /** Finds the chain that leaves this vertex and ends at target.
   * @return the first segment of the chain, or null
   */
  public VirtualEdge findOutChain(VirtualVertex target) {
    for (int i = 0; i < outs.length; i++) {
      VirtualEdge e = outs[i];
      while (e.next != null) {
        e = e.next;
      }
      if (e.head == target)
        return outs[i];
    }
    return null;
  } // findOutChain()

  public void saveCrossCost() {
    savedCrossCost = crossCost == null ? null : crossCost.clone();
  } // saveCrossCost()

  public void restoreCrossCost() {
    crossCost = savedCrossCost == null ? null : savedCrossCost.clone();
  } // restoreCrossCost()

  /** Compares the saved cross costs with the current ones and prints each difference.
   * @return true if they are equal
   */
  public boolean checkSavedCrossCost() {
    boolean ok = true;
    int n = crossCost == null ? 0 : crossCost.length;
    int ns = savedCrossCost == null ? 0 : savedCrossCost.length;
    for (int i = 0; i < Math.max(n, ns); i++) {
      int cost = i < n ? crossCost[i] : 0;
      int saved = i < ns ? savedCrossCost[i] : 0;
      if (i >= n || i >= ns || cost != saved) {
        msg.println(NAME+".checkSavedCrossCost(): "+name+
          ": order="+i+", saved="+saved+", current="+cost);
        ok = false;
      }
    }
    return ok;
  } // checkSavedCrossCost()

  public String toString() {
    return name+" (r="+rank+", o="+order+", x="+x+", y="+y+
      ", w="+leftWidth+"+"+rightWidth+", in="+ins.length+", out="+outs.length+")";
  } // toString()

  public static class NameComparator implements Comparator {
    public int compare(Object a, Object b) {
      return ((VirtualVertex)a).name.compareTo(((VirtualVertex)b).name);
    }
  } // class NameComparator

  public static class OrderComparator implements Comparator {
    public int compare(Object a, Object b) {
      return ((VirtualVertex)a).order-((VirtualVertex)b).order;
    }
  } // class OrderComparator

}
