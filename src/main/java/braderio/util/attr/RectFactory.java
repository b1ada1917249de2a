package braderio.util.attr;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import braderio.util.msg;
import braderio.util.struct.FloatList;

/**
 * Rectangle attribute values, written as two corners "x1,y1,x2,y2" like the dot bounding box.
 * Parsed values are java.awt.Rectangle, rounded to whole points; any Rectangle2D prints.
 */
public class RectFactory implements IAttrFactory
{
  private static RectFactory instance = null;

  public static RectFactory getInstance() {
    if (instance == null)
      instance = new RectFactory();
    return instance;
  }

  private RectFactory() {}

  /// null unless the text holds four numbers
  public Object createObject(String value) {
    FloatList f = msg.parseFloats(value);
    if (f.size() != 4)
      return null;
    int x = Math.round(f.get(0));
    int y = Math.round(f.get(1));
    return new Rectangle(x, y, Math.round(f.get(2)) - x, Math.round(f.get(3)) - y);
  }

  public boolean isValid(Object obj) {
    return (obj instanceof Rectangle2D);
  }

  public String toString(Object attr) {
    Rectangle2D r = (Rectangle2D) attr;
    return PointFactory.sprintCoord(r.getMinX()) + "," + PointFactory.sprintCoord(r.getMinY()) + ","
      + PointFactory.sprintCoord(r.getMaxX()) + "," + PointFactory.sprintCoord(r.getMaxY());
  }

  public Object promptUser(String prompt) {
    return null;
  }
}
