package braderio.graph.dot.impl;

import java.util.Comparator;

/**
 * A chain of VirtualEdge segments from its tail vertex down to its head vertex.
 */
public class VirtualChain {
  static private final String NAME = "VirtualChain";

  /// First segment of the chain.
  VirtualEdge fChainTail;
  /// Vertex at the start (top) of the chain.
  VirtualVertex fTail;
  /// Vertex at the end (bottom) of the chain.
  VirtualVertex fHead;

  /// Length of the chain through its vertices, and the straight distance of its ends.
  private double fLength;
  private double fStraight;

  /** Creates the chain that holds segment e; e may be any segment of it.
   */
  public VirtualChain(VirtualEdge e) {
    while (e.prev != null) {
      e = e.prev;
    }
    fChainTail = e;
    fTail = e.tail;
    while (e.next != null) {
      e = e.next;
    }
    fHead = e.head;
  } // constructor

  /** Measures the chain at the current positions of its vertices.
   */
  public void updateLength() {
    fLength = 0;
    for (VirtualEdge e = fChainTail; e != null; e = e.next) {
      fLength += Math.sqrt(dist2(e.tail, e.head));
    }
    fStraight = Math.sqrt(dist2(fTail, fHead));
  } // updateLength()

  private static double dist2(VirtualVertex a, VirtualVertex b) {
    double dx = a.x-b.x;
    double dy = a.y-b.y;
    return dx*dx+dy*dy;
  }

  /** Returns the length of the chain divided by the straight distance of its ends, as measured
   * by the last updateLength(); 1 for a straight chain.
   */
  public float getSlack() {
    if (fStraight <= 0)
      return 1.0f;
    return (float)(fLength/fStraight);
  } // getSlack()

  /** Returns one line per segment.
   */
  public String toDump() {
    StringBuffer ret = new StringBuffer();
    for (VirtualEdge e = fChainTail; e != null; e = e.next) {
      ret.append("  "+e+"\n");
    }
    return ret.toString();
  } // toDump()

  public String toString() {
    return NAME+": "+fTail.getName()+"->"+fHead.getName();
  } // toString()

  /** Orders the chains by kind: chains with a bus end first, then point-to-point chains
   * between real vertices, then the others.
   */
  public static class ChainTypeComparator implements Comparator {
    public int compare(Object a, Object b) {
      return type((VirtualChain)a)-type((VirtualChain)b);
    }

    private static int type(VirtualChain c) {
      if (c.fTail.isBus() || c.fHead.isBus())
        return 0;
      if (c.fTail.isReal() && c.fHead.isReal())
        return 1;
      return 2;
    }
  } // class ChainTypeComparator

  /** Orders the chains by slack, so that a Heap yields the largest slack first.
   */
  public static class PTPSlackComparator implements Comparator {
    public int compare(Object a, Object b) {
      return Float.compare(((VirtualChain)a).getSlack(), ((VirtualChain)b).getSlack());
    }
  } // class PTPSlackComparator

}
