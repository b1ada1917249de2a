package braderio.util.attr;

import java.awt.geom.Point2D;

import braderio.util.msg;
import braderio.util.struct.FloatList;

/**
 * Point attribute values (Point2D), written "x,y". In dot mode the y axis points up, as in dot
 * files: a point is written and read as "x,height-y".
 */
public class PointFactory implements IAttrFactory
{
  private static PointFactory instance = null;

  private static boolean dotMode = false;
  private static double dotHeight = 0;

  public static PointFactory getInstance() {
    if (instance == null)
      instance = new PointFactory();
    return instance;
  }

  private PointFactory() {}

  /// Flips y around the given height until dotModeOff.
  public static void dotModeOn(double height) {
    dotMode = true;
    dotHeight = height;
  }

  public static void dotModeOff() {
    dotMode = false;
  }

  /// A coordinate without a fraction prints as an integer: 120 rather than 120.0.
  public static String sprintCoord(double v) {
    if (v == Math.rint(v))
      return Long.toString((long) v);
    return Float.toString((float) v);
  }

  /// null unless the text holds two numbers; a trailing "!" (fixed position) is ignored.
  public Object createObject(String value) {
    FloatList f = msg.parseFloats(value.replace('!', ' '));
    if (f.size() != 2)
      return null;
    double y = f.get(1);
    return new Point2D.Double(f.get(0), dotMode ? dotHeight - y : y);
  }

  public boolean isValid(Object obj) {
    return (obj instanceof Point2D);
  }

  public String toString(Object attr) {
    Point2D p = (Point2D) attr;
    double y = dotMode ? dotHeight - p.getY() : p.getY();
    return sprintCoord(p.getX()) + "," + sprintCoord(y);
  }

  public Object promptUser(String prompt) {
    return null;
  }
}
