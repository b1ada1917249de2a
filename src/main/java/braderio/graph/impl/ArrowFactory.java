/*
 * Builds and caches arrowhead shapes for edges from text specs such as "triangle,24" or stock
 * names such as "odot". A static table maps each spec string to its Arrow, and the static
 * initializer fills it with the stock shapes. create(String) returns a cached entry, or it parses
 * the spec and builds the shape through one of the private stock methods, which stores it under
 * the full spec string. Sizes in a spec are points: create divides them by H and the stock methods
 * multiply back, so the stock calls pass factors of 1.
 */
package braderio.graph.impl;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.HashMap;
import java.util.Map;

import braderio.util.attr.IAttrFactory;
import braderio.util.msg;
import braderio.util.struct.FloatList;

public class ArrowFactory implements IAttrFactory
{
  private final static String NAME = "ArrowFactory";
  private static ArrowFactory instance = null;

  public final static int ARROW_NONE   = 0;
  public final static int ARROW_NORMAL = 1;
  public final static int ARROW_INVERT = 2;
  public final static int ARROW_DOT    = 3;
  public final static int ARROW_ODOT   = 4;
  public final static int ARROW_INVDOT = 5;
  public final static int ARROW_INVODOT = 6;

  /**
   * Keyed by spec string. "none" and "hide" hold null, and each stock method adds the arrow it
   * builds under the name it was given, so a repeated spec reuses the same Arrow.
   */
  private static Map table = new HashMap();

  /**
   * Used only by stockSquare to shrink both sides, so a unit square has sides of about 8.49
   * points.
   */
  private final static float SQRT2 = (float)Math.sqrt (2);
  private final static float H = 12.0f;    // height of default arrow
  private final static float LW = 1.0f;    // linewidth of arrow

  static {
    table.put("none", null);
    table.put("hide", null);

    // Stock arrows pass factors of 1 for width, height and lead-in; the o-prefixed shapes, line
    // and doubleline get linewidth 1, the filled ones 0.
    stockNormal ("default", LW, 1, 1, 1);
    stockNormal ("normal", LW, 1, 1, 1);
    stockLine ("line", LW, 1, 1, 1);
    stockDoubleLine ("doubleline", LW, 1, 1, 1);
    stockTriangle ("otriangle", LW, 1, 1, 1);
    stockSpear ("ospear", LW, 1, 1, 1);
    stockDot ("odot", LW, 1, 1, 1);
    stockDiamond ("odiamond", LW, 1, 1, 1);
    stockSquare ("osquare", LW, 1, 1, 1);
    stockTriangle ("triangle", LW, 1, 1, 0);
    stockSpear ("spear", LW, 1, 1, 0);
    stockDot ("dot", LW, 1, 1, 0);
    stockDiamond ("diamond", LW, 1, 1, 0);
    stockSquare ("square", LW, 1, 1, 0);
  }

  public static ArrowFactory getInstance() {
    // Lazily creates the one instance on first call.
    if (instance == null)
      instance = new ArrowFactory();
    return instance;
  }

  /// Returns specified Arrow or a default arrow on error.
  /** Accepted formats are name,h | name,h,linewidth | name,h,w,linewidth |
   * name,h,w,linewidth,leadin where name is the type name "line",
   * "triangle", "dot", "odot", etc., h is arrowhead height in points,
   * w is arrowhead width in points, linewidth (used for open shapes)
   * is linewidth in points, and leadin width (used for spear shape)
   * is the lead-in to the spear tip arrow.
   */
  public static Arrow create (String stringvalue)
  {
    // Uses containsKey rather than a null check, so "none" and "hide" return their stored null
    // instead of being parsed.
    if (table.containsKey (stringvalue)) {
      return (Arrow) table.get (stringvalue);
    }

    // Now, we really have to parse
    int index = stringvalue.indexOf (',');
    String name;
    float width = 0;    // Linewidth used for open arrows
    float leadinwidth = 1;
    float w = 1;
    float h = 1;
    // With no comma, or a comma at position 0, parsing is skipped and the error path returns the
    // normal arrow.
    if (index > 0) {
      name = stringvalue.substring (0, index);
      index++;
      index = msg.skipWS (stringvalue, index, stringvalue.length());
      FloatList f = msg.parseFloats (stringvalue.substring (index));
      // One to four numbers are accepted, and each size is divided by H. Example: "triangle,24"
      // gives h = w = 2 and width 0.
      if (f.size() == 1) {
        h = f.get (0) / H;
        w = h;    // Default is open arrow line width 0
      } else if (f.size() == 2) {
        h = f.get (0) / H;
        w = h;
        width = f.get (1);
      } else if (f.size() == 3) {
        h = f.get (0) / H;
        w = f.get (1) / H;
        width = f.get (2);
      } else if (f.size() == 4) {
        h = f.get (0) / H;
        w = f.get (1) / H;
        width = f.get (2);
        leadinwidth = f.get (3);    // lead-in of spear tip
      }
      else {
        // Zero or more than four numbers mark the spec invalid, so no shape is built.
        index = -1;         // invalid
      }

      // Each shape is cached under the whole spec string, so a later create with the same text
      // hits the table. The o-prefixed names turn a linewidth of 0 into 1 so the outline has a
      // stroke, and an unknown name falls through to the error.
      if (index > 0) {
        if (name.equals( "line")) {
          return stockLine (stringvalue, w, h, leadinwidth, width);
        } else if (name.equals( "dot")) {
          return stockDot (stringvalue, w, h, leadinwidth, width);
        } else if (name.equals( "triangle")) {
          return stockTriangle (stringvalue, w, h, leadinwidth, width);
        } else if (name.equals( "square")) {
          return stockSquare (stringvalue, w, h, leadinwidth, width);
        } else if (name.equals( "diamond")) {
          return stockDiamond (stringvalue, w, h, leadinwidth, width);
        } else if (name.equals( "spear")) {
          return stockSpear (stringvalue, w, h, leadinwidth, width);
        } else if (name.equals( "doubleline")) {
          return stockDoubleLine (stringvalue, w, h, leadinwidth, width);
        } else if (name.equals( "odot")) {
          return stockDot (stringvalue, w, h, leadinwidth, width==0?1:width);
        } else if (name.equals( "otriangle")) {
          return stockTriangle (stringvalue, w, h, leadinwidth, width==0?1:width);
        } else if (name.equals( "osquare")) {
          return stockSquare (stringvalue, w, h, leadinwidth, width==0?1:width);
        } else if (name.equals( "odiamond")) {
          return stockDiamond (stringvalue, w, h, leadinwidth, width==0?1:width);
        } else if (name.equals( "ospear")) {
          return stockSpear (stringvalue, w, h, leadinwidth, width==0?1:width);
        }
      }
    }

    // Invalid specs are reported and answered with the stock normal arrow, not null.
    msg.err ("ArrowFactory.create(String): "+
                     "invalid arrow spec, "+
                     ": "+stringvalue+
                     "\n\t Expected format: type,height | type,height,width | "+
                     "type,height,width,linewidth | height,width,linewidth,leadwidth");
    return (Arrow) table.get ("normal");
  }

  /**
   * Private so that getInstance supplies the only instance.
   */
  private ArrowFactory() {}

  /// creates Arrow from valid format (see "create(String)")
  public Object createObject (String value) {
    return ArrowFactory.create (value);
  }
  /// IAttrFactory compliance
  public boolean isValid (Object obj) {
    return (obj instanceof Arrow);
  }
  /// IAttrFactory compliance
  public String toString (Object attr) {
      // Assumes attr is an Arrow, as isValid checks.
      Arrow arrow = (Arrow) attr;
      return arrow.getName();
  }
  public String toString() {
    return NAME;
  }

  public Object promptUser (String prompt) {
    return null;             /* no dialog for arrow */
  }

// Private static stock arrow definitions

  /// Arrowhead drawn as lines with a stem
  private static Arrow stockNormal (String name, float w, float h, float leadinwidth, float linewidth)
  {
    // h becomes points and w half its point value, so with factors 1 the barbs span 6 points
    // across and reach 12 long. The tip sits at h-dw so a stroke of linewidth ends near x = h, and
    // the stem runs from the tip back to the origin.
    GeneralPath p = new GeneralPath();
    // These coordinates should be in PS points
    h *= H;
    w *= H / 2.f;
    float hw = w / 2.f;
    float dw = linewidth / 2.f;
    p.moveTo (0, -hw);
    p.lineTo (h-dw, 0);
    p.lineTo ( 0, hw);
    p.moveTo ( h-dw, 0);
    p.lineTo ( 0, 0);
    Arrow ret = new Arrow (name, p, null, linewidth);
    table.put (name, ret);
    return ret;
  }
  /// Filled triangle
  private static Arrow stockTriangle (String name, float w, float h, float leadinwidth, float linewidth)
  {
    GeneralPath p = new GeneralPath();
    // These coordinates should be in PS points
    h *= H;
    w *= H / 2.f;
    float dw = linewidth / 2.f;
    float hw = w / 2.f;
    // The closed outline is inset by half the linewidth at both ends. Example with factors 1 and
    // linewidth 1: corners (0.5,-3), (11.5,0), (0.5,3).
    p.moveTo (0, 0);
    p.moveTo ( dw, -hw);
    p.lineTo ( h-dw, 0);
    p.lineTo ( dw,  hw);
    p.closePath();
    Arrow ret = new Arrow (name, p, null, linewidth);
    table.put (name, ret);
    return ret;
  }
  /// Filled square
  private static Arrow stockSquare (String name, float w, float h, float leadinwidth, float linewidth)
  {
    GeneralPath p = new GeneralPath();
    // These coordinates should be in PS points
    h *= H / SQRT2;
    w *= H / SQRT2;
    float hw = w / 2.f;
    float dw = linewidth / 2.f;
    p.moveTo (0, 0);
    p.moveTo ( dw, -hw + dw);
    p.lineTo ( h-dw, -hw + dw);
    p.lineTo ( h-dw, +hw - dw);
    p.lineTo ( dw, +hw - dw);
    p.lineTo ( dw, -hw + dw);
    Arrow ret = new Arrow (name, p, null, linewidth);
    table.put (name, ret);
    return ret;
  }
  /// Filled diamond
  private static Arrow stockDiamond (String name, float w, float h, float leadinwidth, float linewidth)
  {
    GeneralPath p = new GeneralPath();
    // These coordinates should be in PS points
    h *= H;
    // Unlike the other shapes the width is not halved, so a unit diamond is 12 points long and 12
    // across, with its side corners at the midpoint hh.
    w *= H;
    float hw = w / 2.f;
    float hh = h / 2.f;
    float dw = linewidth / 2.f;
    p.moveTo (0, 0);
    p.moveTo ( dw, 0);
    p.lineTo ( hh, -hw+dw);
    p.lineTo ( h - dw, 0);
    p.lineTo ( hh, hw-dw);
    p.closePath();
    Arrow ret = new Arrow (name, p, null, linewidth);
    table.put (name, ret);
    return ret;
  }
  /// Filled circle
  private static Arrow stockDot (String name, float w, float h, float leadinwidth, float linewidth)
  {
    // These coordinates should be in PS points
    h *= H;
    w *= H;
    float dw = linewidth / 2.f;
    float hw = w / 2.f;
    // The bounding box starts at x = dw and shrinks by the full linewidth, so the stroked circle
    // fills 0..h along the edge. With factors 1 and linewidth 0 it is a 12-point circle spanning x
    // 0 to 12 and y -6 to 6.
    Ellipse2D p = new Ellipse2D.Float (dw, -hw+dw, h-linewidth, w-linewidth);
    Arrow ret = new Arrow (name, p, null, linewidth);
    table.put (name, ret);
    return ret;
  }
  /// /\ shape with tip
  private static Arrow stockSpear (String name, float w, float h, float leadinwidth, float linewidth)
  {
    // The head is a closed outline whose back is notched in to x = h/4. The pin is a separate
    // lead-in, leadinwidth wide, running from the origin to that notch and ending in its own point
    // at h/4.
    GeneralPath p = new GeneralPath();
    // These coordinates should be in PS points
    h *= H;
    w *= H / 2.f;
    float hw = w / 2.f;
    float dw = linewidth / 2.f;
    p.moveTo (0, 0);
    p.moveTo ( 0, -hw);
    p.lineTo ( h-dw, 0);
    p.lineTo ( 0, hw);
    p.lineTo ( h/4.0f, 0);
    p.closePath();
    GeneralPath pin = new GeneralPath();
    hw = leadinwidth / 2.f;
    pin.moveTo (0, -hw);
    pin.lineTo (h/4.0f-hw/2.f, -hw);
    pin.lineTo (h/4.0f, 0);
    pin.lineTo (h/4.0f-hw/2.f, hw);
    pin.lineTo (0, hw);
    pin.closePath();
    Arrow ret = new Arrow (name, p, pin, linewidth);
    table.put (name, ret);
    return ret;
  }
  /// Open arrowhead
  private static Arrow stockLine (String name, float w, float h, float leadinwidth, float linewidth)
  {
    // A linewidth of 0 or less becomes 1 so the open head has a visible stroke.
    if (linewidth <= 0) {
      linewidth = 1;
    }
    GeneralPath p = new GeneralPath();
    // These coordinates should be in PS points
    h *= H;
    w *= H / 2.f;
    float hh = h / 2.f;
    float hw = w / 2.f;
    float dw = linewidth / 2.f;
    p.moveTo (0, 0);
    // The barbs start halfway along at hh-dw and meet at the tip. The pin is a shaft from the
    // origin to the tip that narrows to a point over its last hw.
    p.moveTo ( hh-dw, -hw);
    p.lineTo ( h-dw, 0);
    p.lineTo ( hh-dw, hw);
    GeneralPath pin = new GeneralPath();

    hw = leadinwidth / 2.f;
    pin.moveTo (0, -hw);
    pin.lineTo (h-dw-hw, -hw);
    pin.lineTo (h-dw, 0);
    pin.lineTo (h-dw-hw, hw);
    pin.lineTo (0, hw);
    pin.closePath();
    Arrow ret = new Arrow (name, p, pin, linewidth);
    table.put (name, ret);
    return ret;
  }
  /// Double line, no filler at all
  private static Arrow stockDoubleLine (String name, float w, float h, float leadinwidth, float linewidth)
  {
    // As in stockLine, a non-positive linewidth becomes 1.
    if (linewidth <= 0)
      linewidth = 1;
    GeneralPath p = new GeneralPath();
    // These coordinates should be in PS points
    h *= H;
    w *= H/2;
    float hw = w / 2.f;
    float hh = h / 2.f;
    float dw = linewidth / 2.f;
    p.moveTo (0, 0);
    // Draws two chevrons: the outer one points at the tip, and the inner one points at hh-dw with
    // its arms back at x = 0. The pin stops at the inner point hh-dw rather than at the tip.
    p.moveTo ( hh-dw, -hw);
    p.lineTo ( h-dw, 0);
    p.lineTo ( hh-dw, hw);
    p.moveTo ( 0, hw);
    p.lineTo ( hh-dw, 0);
    p.lineTo ( 0, -hw);

    GeneralPath pin = new GeneralPath();
    hw = leadinwidth / 2.f;
    pin.moveTo (0, -hw);
    pin.lineTo (hh-dw-hw, -hw);
    pin.lineTo (hh-dw, 0);
    pin.lineTo (hh-dw-hw, hw);
    pin.lineTo (0, hw);
    pin.closePath();
    Arrow ret = new Arrow (name, p, pin, linewidth);
    table.put (name, ret);
    return ret;
  }
}
