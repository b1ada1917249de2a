package braderio.graph.dot.impl;

import braderio.graph.IEdge;

/**
 * A segment of an edge chain of the VirtualGraph: it joins two vertices on adjacent ranks
 * (or on the same rank for a flat edge, or a vertex to itself for a self edge). The segments
 * of one chain are linked by prev and next.
 */
public class VirtualEdge {
  static private final String NAME = "VirtualEdge";

  static private final int NORMAL = 0;
  static private final int BUS    = 1;
  static private final int STUB   = 2;
  static private final int AUX    = 3;
  static private final int FLAT   = 4;
  static private final int SELF   = 5;

  static private final IEdge[] NOORIGINALS = new IEdge[0];

  /** Port offset of an edge end at its vertex.
   */
  static class Port {
    int dx;
  } // class Port

  VirtualVertex head;
  VirtualVertex tail;
  VirtualEdge next;
  VirtualEdge prev;
  /// Weight of a crossing with this edge.
  int xPenalty;
  /// Weight of the edge length in the x positioning.
  int weight;
  Port headPort = new Port();
  Port tailPort = new Port();

  private int kind;
  private IEdge[] originals = NOORIGINALS;

  private VirtualEdge(int kind, VirtualVertex head, VirtualVertex tail, IEdge e,
    VirtualEdge prev, VirtualGraph g)
  {
    this.kind = kind;
    this.head = head;
    this.tail = tail;
    if (e != null) {
      originals = new IEdge[] {e};
    }
    switch (kind) {
    case BUS:
      xPenalty = g.fXPENALTY_BUS;
      weight = g.fWEIGHT_BUS;
      break;
    case STUB:
      xPenalty = g.fXPENALTY_STUB;
      weight = g.fWEIGHT_STUB;
      break;
    case AUX:
      xPenalty = g.fXPENALTY_AUX;
      weight = g.fWEIGHT_DEFAULT;
      break;
    default:
      // An xpenalty or weight attribute of the edge overrides the default of its kind.
      boolean critical = e.getAttrBool("critical");
      xPenalty = e.getAttrInt("xpenalty",
        critical ? g.fXPENALTY_CRITICAL : g.fXPENALTY_DEFAULT);
      weight = e.getAttrInt("weight",
        critical ? g.fWEIGHT_CRITICAL : g.fWEIGHT_DEFAULT);
      break;
    }
    if (kind == FLAT) {
      tail.flatOuts = VirtualVertex.add(tail.flatOuts, this);
      head.flatIns = VirtualVertex.add(head.flatIns, this);
    }
    else if (kind != SELF) {
      tail.outs = VirtualVertex.add(tail.outs, this);
      head.ins = VirtualVertex.add(head.ins, this);
    }
    if (prev != null) {
      prev.next = this;
      this.prev = prev;
    }
  } // constructor

  public static VirtualEdge newEdge(VirtualVertex head, VirtualVertex tail, IEdge e,
    VirtualEdge prev, VirtualGraph g)
  {
    return new VirtualEdge(NORMAL, head, tail, e, prev, g);
  } // newEdge()

  /** A segment of an edge chain that starts or ends at a bus.
   */
  public static VirtualEdge newBusEdge(VirtualVertex head, VirtualVertex tail, IEdge e,
    VirtualEdge prev, VirtualGraph g)
  {
    return new VirtualEdge(BUS, head, tail, e, prev, g);
  } // newBusEdge()

  /** A segment of the chain between a vertex and its bus.
   */
  public static VirtualEdge newStubEdge(VirtualVertex head, VirtualVertex tail,
    VirtualEdge prev, VirtualGraph g)
  {
    return new VirtualEdge(STUB, head, tail, null, prev, g);
  } // newStubEdge()

  /** A segment that only guides the crossing minimisation; removed by removeAux().
   */
  public static VirtualEdge newAuxEdge(VirtualVertex head, VirtualVertex tail,
    VirtualEdge prev, VirtualGraph g)
  {
    return new VirtualEdge(AUX, head, tail, null, prev, g);
  } // newAuxEdge()

  /** An edge between two vertices of the same rank.
   */
  public static VirtualEdge newFlatEdge(VirtualVertex head, VirtualVertex tail, IEdge e,
    VirtualGraph g)
  {
    return new VirtualEdge(FLAT, head, tail, e, null, g);
  } // newFlatEdge()

  /** An edge from v to itself; the caller adds it with v.addSelfEdge().
   */
  public static VirtualEdge newSelfEdge(VirtualVertex v, IEdge e, VirtualEdge prev,
    VirtualGraph g)
  {
    return new VirtualEdge(SELF, v, v, e, prev, g);
  } // newSelfEdge()

  public VirtualVertex getHead() {
    return head;
  }

  /** Returns the original edges of this segment: one, or more after merging.
   */
  public IEdge[] getOriginals() {
    return originals;
  }

  public String getOriginalName() {
    if (originals.length == 0)
      return tail.getName()+"->"+head.getName();
    return originals[0].getName();
  } // getOriginalName()

  public int getHeadPortDx() {
    return headPort.dx;
  }

  public int getTailPortDx() {
    return tailPort.dx;
  }

  public boolean isAux() {
    return kind == AUX;
  }

  /** Adds the original edge e to every segment of this chain.
   */
  public void mergeChain(IEdge e) {
    for (VirtualEdge s = this; s != null; s = s.next) {
      IEdge[] a = new IEdge[s.originals.length+1];
      System.arraycopy(s.originals, 0, a, 0, s.originals.length);
      a[s.originals.length] = e;
      s.originals = a;
    }
  } // mergeChain()

  /** Finds the flat edge from head back to tail.
   */
  public VirtualEdge findReverseFlatEdge() {
    for (int i = 0; i < head.flatOuts.length; i++) {
      if (head.flatOuts[i].head == tail)
        return head.flatOuts[i];
    }
    return null;
  } // findReverseFlatEdge()

  /** Swaps head and tail of a flat edge.
   */
  public void reverse() {
    tail.flatOuts = VirtualVertex.remove(tail.flatOuts, this);
    head.flatIns = VirtualVertex.remove(head.flatIns, this);
    VirtualVertex v = head;
    head = tail;
    tail = v;
    Port p = headPort;
    headPort = tailPort;
    tailPort = p;
    tail.flatOuts = VirtualVertex.add(tail.flatOuts, this);
    head.flatIns = VirtualVertex.add(head.flatIns, this);
  } // reverse()

  /** Absorbs the flat edge e: its originals are added to this one and e leaves the flat lists.
   */
  public void merge(VirtualEdge e) {
    for (int i = 0; i < e.originals.length; i++) {
      mergeChain(e.originals[i]);
    }
    weight += e.weight;
    e.tail.flatOuts = VirtualVertex.remove(e.tail.flatOuts, e);
    e.head.flatIns = VirtualVertex.remove(e.head.flatIns, e);
  } // merge()

  public String toString() {
    return tail.getName()+"->"+head.getName()+
      " (r="+tail.rank+"->"+head.rank+", x="+tail.x+"->"+head.x+", xpenalty="+xPenalty+
      ", weight="+weight+", e="+getOriginalName()+")";
  } // toString()

}
