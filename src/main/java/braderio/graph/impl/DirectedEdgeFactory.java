/*
 * Builds the default attribute table for edges, registering each edge attribute name with a value
 * factory, a default value, or both, plus internal dash-prefixed entries for layout results. Once
 * built, the table refuses the overridden mutators by logging an error and returning null. newEdge
 * only constructs an Edge; DirectedGraph links it to its vertices. EdgeRenderingComparator orders
 * edges with critical ones first, then by name.
 */
package braderio.graph.impl;

import java.awt.Color;
import java.util.Comparator;

import braderio.graph.GraphException;
import braderio.graph.IEdge;
import braderio.graph.IEdgeFactory;
import braderio.graph.IGraph;
import braderio.graph.IVertex;
import braderio.graph.dot.impl.RouteFactory;
import braderio.util.attr.AttrRegistry;
import braderio.util.attr.AttrTable;
import braderio.util.attr.BooleanAttrFactory;
import braderio.util.attr.ColorFactory;
import braderio.util.attr.DoubleAttrFactory;
import braderio.util.attr.IntAttrFactory;
import braderio.util.attr.RectFactory;
import braderio.util.attr.StringAttrFactory;
import braderio.util.msg;

public class DirectedEdgeFactory extends AttrTable implements IEdgeFactory {
  private static final String NAME = "DirectedEdgeFactory";

  public DirectedEdgeFactory() {
    super(null, new AttrRegistry());

    StringAttrFactory aString = StringAttrFactory.getInstance();
    BooleanAttrFactory aBoolean = BooleanAttrFactory.getInstance();
    IntAttrFactory aInt = IntAttrFactory.getInstance();
    DoubleAttrFactory aDouble = DoubleAttrFactory.getInstance();
    RectFactory aRect = RectFactory.getInstance();
    ColorFactory aColor = ColorFactory.getInstance();
    StrokeFactory aStroke = StrokeFactory.getInstance();
    ArrowFactory aArrow = ArrowFactory.getInstance();
    RouteFactory aRoute = RouteFactory.getInstance();

    //
    // Default attributes table for edge
    //
    super.initAttr("label", aString);
    super.initAttr("weight", aInt);
    super.initAttr("xpenalty", aInt);
    super.initAttr("minlen", aDouble);
    // The three-argument form gives a factory and a default together, for example style defaults
    // to solid and color to black, while two-argument factory entries carry no default.
    super.initAttr("style", aString, "solid");
    super.initAttr("color", aColor, Color.black);
    // These entries pass only a value, such as a font name, a size of 12.0 or a boolean, with no
    // factory named here.
    super.initAttr("fontname", "Verdana");
    super.initAttr("fontsize", 12.0);
    super.initAttr("fontcolor", aColor, Color.black);
    super.initAttr("headarrow", aString, "normal");
    super.initAttr("tailarrow", aString);
    super.initAttr("pos", aString);
    super.initAttr("arrowsize", aDouble);
    super.initAttr("tailclip", true);
    super.initAttr("headclip", true);
    super.initAttr("decorate", aBoolean);
    super.initAttr("headlabel", aString);
    super.initAttr("taillabel", aString);
    super.initAttr("labelangle", aDouble); // angle
    super.initAttr("labeldistance", aDouble); // float
    super.initAttr("portlabeldistance", aDouble); // float
    super.initAttr("samehead", false);
    super.initAttr("sametail", false);
    super.initAttr("dir", aString);
    super.initAttr("constraint", aBoolean);
    super.initAttr("layer", aString);
    super.initAttr("critical", false);
    // Two plain integer values, 1 and 8, are stored side by side; nothing in this file chooses
    // between them.
    super.initAttr("weight_default", 1);
    super.initAttr("weight_critical", 8);
    super.initAttr("linewidth", aInt);
    super.initAttr("debug", aBoolean);

    //
    // Internal attributes for edge
    //
    super.initAttr("-bounds", aRect);
    super.initAttr("-style", aStroke);
    super.initAttr("-headarrow", aArrow);
    super.initAttr("-tailarrow", aArrow);
    super.initAttr("-pos", aRoute);
  }

  /**
   * Each mutator below logs through msg.err and returns null without touching the table. The
   * constructor fills the table through initAttr, which is not overridden, so the entries it
   * registers stay as set.
   */
  public Object setAttrFromString(String name, String value) {
    msg.err("DirectedEdgeFactory.setAttrFromString(): Factory table is read only: attrname=" + name);
    return null;
  }

  public Object setAttr(String name, Object value) {
    msg.err("DirectedEdgeFactory.setAttr(Object): Factory table is read only: attrname=" + name);
    return null;
  }

  public Object setAttr(String name, boolean value) {
    msg.err("DirectedEdgeFactory.setAttr(boolean): Factory table is read only: attrname=" + name);
    return null;
  }

  public Object setAttr(String name, int value) {
    msg.err("DirectedEdgeFactory.setAttr(int): Factory table is read only: attrname=" + name);
    return null;
  }

  public Object setAttr(String name, long value) {
    msg.err("DirectedEdgeFactory.setAttr(long): Factory table is read only: attrname=" + name);
    return null;
  }

  public Object setAttr(String name, float value) {
    msg.err("DirectedEdgeFactory.setAttr(float): Factory table is read only: attrname=" + name);
    return null;
  }

  public Object setAttr(String name, double value) {
    msg.err("DirectedEdgeFactory.setAttr(double): Factory table is read only: attrname=" + name);
    return null;
  }

  public Object setAttrFromString(String name, double value) {
    msg.err("DirectedEdgeFactory.setAttr(double): Factory table is read only: attrname=" + name);
    return null;
  }

  public Object removeAttr(String name) {
    msg.err("DirectedEdgeFactory.removeAttr(String): Factory table is read only: attrname=" + name);
    return null;
  }

  public void removeUnregistered() {
    msg.err("DirectedEdgeFactory.removeUnregistered(): Factory table is read only");
  }

  public void clearAttrs() {
    msg.err("DirectedEdgeFactory.clearAttrs(): Factory table is read only");
  }

  /**
   * Only creates the Edge. DirectedGraph.newEdge adds it to the head's in-list, the tail's
   * out-list and the graph's edge set after this returns.
   */
  public IEdge newEdge(IVertex tail, IVertex head, String name, Object data, IGraph parent) throws GraphException {
    IEdge edge = new Edge(tail, head, name, data, parent);
    return edge;
  }

  //-----------------------------------------------------------------------------

  public static class EdgeRenderingComparator implements Comparator {
    /**
     * Critical edges sort before non-critical ones, and ties, whether both critical or both not,
     * fall back to name order. For example, a critical edge named b comes before a non-critical
     * edge named a, while two non-critical edges a and b give a first. The first edge's name must
     * not be null, because compareTo is called on it.
     */
    public int compare(Object first, Object second) {
      IEdge ea = (IEdge) first;
      IEdge eb = (IEdge) second;
      // critical edge should be painted before non-critical edge
      boolean ac = ea.getAttrBool("critical");
      boolean bc = eb.getAttrBool("critical");
      if (ac && !bc) {
        return -1;
      } else if (!ac && bc) {
        return 1;
      } else {
        return ea.getName().compareTo(eb.getName());
      }
    }
  }

}
