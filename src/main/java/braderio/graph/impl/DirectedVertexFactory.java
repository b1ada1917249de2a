/*
 * Builds a fixed table of vertex attributes and hands out Vertex objects. The constructor
 * registers each entry with a value factory, a default value, or both, in a registry created for
 * this table alone. The three overridden mutators only report an error through msg.err and leave
 * the table as the constructor built it.
 */
package braderio.graph.impl;

import java.awt.Color;

import braderio.graph.IGraph;
import braderio.graph.IVertex;
import braderio.graph.IVertexFactory;
import braderio.graph.dot.impl.RouteFactory;
import braderio.util.attr.AttrRegistry;
import braderio.util.attr.AttrTable;
import braderio.util.attr.ColorFactory;
import braderio.util.attr.IntAttrFactory;
import braderio.util.attr.PointFactory;
import braderio.util.attr.RectFactory;
import braderio.util.attr.StringAttrFactory;
import braderio.util.msg;

/**
 * Default attribute table shared as the inherited base for every vertex created through this
 * factory, read-only like DirectedEdgeFactory: the other setters and removeUnregistered end in
 * the two guarded methods below.
 */
public class DirectedVertexFactory extends AttrTable implements IVertexFactory {
  private static final String NAME = "DirectedVertexFactory";

  public DirectedVertexFactory() {
    super(null, new AttrRegistry());

    // Each factory singleton is fetched once and reused for every entry of its type below.
    StringAttrFactory aString = StringAttrFactory.getInstance();
    IntAttrFactory aInt = IntAttrFactory.getInstance();
    RectFactory aRect = RectFactory.getInstance();
    ColorFactory aColor = ColorFactory.getInstance();
    PointFactory aPoint = PointFactory.getInstance();
    RouteFactory aRoute = RouteFactory.getInstance();

    //
    // Default attributes table for vertex
    //
    super.initAttr("label", aString);
    super.initAttr("fontname", "Verdana");
    super.initAttr("fontsize", 12.0);
    super.initAttr("fontcolor", aColor, Color.black);
    super.initAttr("shape", "box");
    super.initAttr("height", 0.5);
    super.initAttr("style", aString);
    super.initAttr("color", aColor, Color.black);
    super.initAttr("fillcolor", aColor);
    super.initAttr("rank", aString);
    // A vertex's own pos entry is one of those GraphElement.clearLayout() removes, and GraphPanel
    // only draws a vertex whose pos holds a Point2D.
    super.initAttr("pos", aPoint);
    // With no threshold, no bus is made.
    super.initAttr("inthreshold", aInt);
    super.initAttr("outthreshold", aInt);
    super.initAttr("frombus", aString);
    super.initAttr("tobus", aString);
    super.initAttr("inbus", aString);
    super.initAttr("outbus", aString);

    //
    // Internal attributes for vertex
    //
    super.initAttr("-bounds", aRect);
    super.initAttr("-rank", aInt);
    super.initAttr("-frombus", aRoute);
    super.initAttr("-tobus", aRoute);
    super.initAttr("-inbus", aRoute);
    super.initAttr("-outbus", aRoute);
  }

  /**
   * Rejects every write: the error is reported and null is returned without changing the table.
   */
  public Object setAttr(String name, Object value) {
    msg.err("DirectedVertexFactory.setAttr(Object): Factory table is read only: attrname=" + name);
    return null;
  }

  public Object removeAttr(String name) {
    msg.err("DirectedVertexFactory.removeAttr(String): Factory table is read only: attrname=" + name);
    return null;
  }

  public void clearAttrs() {
    msg.err("DirectedVertexFactory.clearAttrs(): Factory table is read only");
  }

  /**
   * A vertex made this way has a null port.
   */
  public IVertex newVertex(String name, Object data, IGraph parent) {
    return new Vertex(name, null, data, parent);
  }

  public IVertex newVertex(String name, String port, Object data, IGraph parent) {
    return new Vertex(name, port, data, parent);
  }
}
