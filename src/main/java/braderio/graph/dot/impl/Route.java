package braderio.graph.dot.impl;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import braderio.graph.IEdge;
import braderio.graph.IVertex;

/**
 * Routes the edges of a laid-out VirtualGraph: each original edge gets its route ("-pos", a
 * GeneralPath from its tail to its head) through the virtual vertices of its chain, clipped at
 * the boxes of its real vertices. A vertex with buses gets its bus lines ("-outbus", "-inbus")
 * and the stubs that join it to them ("-tobus", "-frombus"); the edges then start or end on the
 * bus line. The graph gets its bounding box ("bb").
 */
public class Route {
  static private final String NAME = "Route";

  private VirtualGraph fGraph;

  public static void dot(VirtualGraph g) {
    new Route(g).route();
  } // dot()

  private Route(VirtualGraph g) {
    fGraph = g;
  } // constructor

  private void route() {
    fGraph.getOriginal().setAttr("bb", new Rectangle(0, 0, fGraph.getWidth(), fGraph.getHeight()));
    List chains = fGraph.getChainList();
    for (int i = 0; i < chains.size(); i++) {
      VirtualChain chain = (VirtualChain)chains.get(i);
      IEdge[] originals = chain.fChainTail.getOriginals();
      // Stub chains have no original edge; they are drawn with the buses.
      for (int k = 0; k < originals.length; k++) {
        routeChain(chain, originals[k], k, originals.length);
      }
    }
    VirtualVertex[] vts = fGraph.getVertices();
    for (int i = 0; i < vts.length; i++) {
      VirtualVertex v = vts[i];
      for (int k = 0; k < v.flatOuts.length; k++) {
        VirtualEdge e = v.flatOuts[k];
        IEdge[] originals = e.getOriginals();
        for (int n = 0; n < originals.length; n++) {
          List pts = new ArrayList();
          pts.add(e.tail);
          pts.add(e.head);
          setRoute(originals[n], pts, 0);
        }
      }
      for (int k = 0; k < v.selves.length; k++) {
        routeSelf(v, v.selves[k].getOriginals()[0], k+1);
      }
      if (v.isReal()) {
        IVertex iv = (IVertex)v.getOriginal();
        if (v.outBus != null) {
          iv.setAttr("-tobus", path(stub(v, v.outBus), 0));
          iv.setAttr("-outbus", busLine(v.outBus));
        }
        if (v.inBus != null) {
          iv.setAttr("-frombus", path(stub(v.inBus, v), 0));
          iv.setAttr("-inbus", busLine(v.inBus));
        }
      }
    }
  } // route()

  /** Routes the k-th of the n original edges of a chain; parallel edges are set apart by
   * the merge offset.
   */
  private void routeChain(VirtualChain chain, IEdge e, int k, int n) {
    List pts = new ArrayList();
    pts.add(chain.fTail);
    for (VirtualEdge s = chain.fChainTail; s != null; s = s.next) {
      pts.add(s.head);
    }
    setRoute(e, pts, (2*k-n+1)*fGraph.fMERGE_OFFSET/2);
  } // routeChain()

  /** Sets the route of e through the vertices pts, given top down.
   */
  private void setRoute(IEdge e, List pts, int offset) {
    // A chain runs down the ranks; the route runs from the tail of the edge.
    if (((VirtualVertex)pts.get(0)).getOriginal() != e.getTail()) {
      Collections.reverse(pts);
    }
    e.setAttr("-pos", path(pts, offset));
  } // setRoute()

  /** Returns the vertices of the stub chain from tail down to head.
   */
  private List stub(VirtualVertex tail, VirtualVertex head) {
    List ret = new ArrayList();
    ret.add(tail);
    for (VirtualEdge s = tail.findOutChain(head); s != null; s = s.next) {
      ret.add(s.head);
    }
    return ret;
  } // stub()

  /** Returns the line through the bus vertices of bus's vertex on bus's rank.
   */
  private GeneralPath busLine(VirtualVertex bus) {
    int minx = bus.x;
    int maxx = bus.x;
    VirtualGraph.Rank rank = fGraph.ranks[bus.rank];
    for (int i = 0; i < rank.nVts; i++) {
      VirtualVertex v = rank.vts[i];
      if (v.isBus() && v.getOriginal() == bus.getOriginal()) {
        minx = Math.min(minx, v.x);
        maxx = Math.max(maxx, v.x);
      }
    }
    GeneralPath ret = new GeneralPath();
    ret.moveTo(minx, bus.y);
    ret.lineTo(maxx, bus.y);
    return ret;
  } // busLine()

  /** Loop number k of a self edge, on the right side of v.
   */
  private void routeSelf(VirtualVertex v, IEdge e, int k) {
    Rectangle2D box = box(v);
    float x = (float)box.getMaxX();
    float dx = k*fGraph.getSelfEdgeSize()/2;
    float dy = (float)box.getHeight()/4;
    GeneralPath ret = new GeneralPath();
    ret.moveTo(x, v.y-dy);
    ret.lineTo(x+dx, v.y-dy);
    ret.lineTo(x+dx, v.y+dy);
    ret.lineTo(x, v.y+dy);
    e.setAttr("-pos", ret);
  } // routeSelf()

  /** Returns the polyline through the vertices pts; the inner virtual vertices are moved by
   * offset, and the ends are cut at the boxes of real vertices.
   */
  private GeneralPath path(List pts, int offset) {
    int n = pts.size();
    float[] x = new float[n];
    float[] y = new float[n];
    for (int i = 0; i < n; i++) {
      VirtualVertex v = (VirtualVertex)pts.get(i);
      x[i] = v.x;
      y[i] = v.y;
      if (i > 0 && i < n-1 && !v.isBus()) {
        x[i] += offset;
      }
    }
    clip((VirtualVertex)pts.get(0), x, y, 0, 1);
    clip((VirtualVertex)pts.get(n-1), x, y, n-1, n-2);
    GeneralPath ret = new GeneralPath();
    ret.moveTo(x[0], y[0]);
    for (int i = 1; i < n; i++) {
      ret.lineTo(x[i], y[i]);
    }
    return ret;
  } // path()

  /** Moves point i, the centre of v, along the line to point j onto the border of v's box.
   */
  private void clip(VirtualVertex v, float[] x, float[] y, int i, int j) {
    if (!v.isReal())
      return;
    Rectangle2D box = box(v);
    double dx = x[j]-x[i];
    double dy = y[j]-y[i];
    double t = Math.min(dx == 0 ? 1 : box.getWidth()/2/Math.abs(dx),
                        dy == 0 ? 1 : box.getHeight()/2/Math.abs(dy));
    if (t < 1) {
      x[i] += t*dx;
      y[i] += t*dy;
    }
  } // clip()

  /** Returns the box of a real vertex: its -bounds, else the size the layout gave it.
   */
  private Rectangle2D box(VirtualVertex v) {
    Rectangle2D bounds = (Rectangle2D)((IVertex)v.getOriginal()).getAttr("-bounds");
    if (bounds != null)
      return new Rectangle2D.Double(v.x-bounds.getWidth()/2, v.y-bounds.getHeight()/2,
                                    bounds.getWidth(), bounds.getHeight());
    return new Rectangle2D.Double(v.x-v.leftWidth, v.y-v.top, v.leftWidth+v.rightWidth,
                                  v.top+v.bottom);
  } // box()

}
