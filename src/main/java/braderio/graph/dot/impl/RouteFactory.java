package braderio.graph.dot.impl;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.StringTokenizer;

import braderio.util.attr.IAttrFactory;
import braderio.util.attr.PointFactory;
import braderio.util.msg;
import braderio.util.struct.FloatList;

/**
 * Edge routes: a GeneralPath from the tail to the head, in graph coordinates; the head arrow has
 * its tip at the last point. Written like a dot spline, "x,y x,y x,y x,y ...": a start point, then
 * three points (two control points and an end point) per cubic Bezier piece. A straight piece is
 * written as a cubic whose control points are its two ends, so a route reads back as it was. A
 * text whose point count is not 3n+1 reads as a polyline. Dot's "s,x,y" and "e,x,y" points (the
 * tips at the tail and at the head) become the first and last points. In dot mode y is flipped as
 * in PointFactory.
 */
public class RouteFactory implements IAttrFactory {
  private static RouteFactory instance = null;

  private static boolean dotMode = false;
  private static double dotHeight = 0;

  public static RouteFactory getInstance() {
    if (instance == null)
      instance = new RouteFactory();
    return instance;
  }

  private RouteFactory() {}

  public static void dotModeOn(double height) {
    dotMode = true;
    dotHeight = height;
  }

  public static void dotModeOff() {
    dotMode = false;
  }

  /// null if the text holds no point
  public Object createObject(String value) {
    FloatList pts = new FloatList();
    float[] start = null;
    float[] end = null;
    StringTokenizer st = new StringTokenizer(value);
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      FloatList f = msg.parseFloats(token.startsWith("s,") || token.startsWith("e,") ? token.substring(2) : token);
      float y = dotMode ? (float) dotHeight - f.get(1) : f.get(1);
      if (token.startsWith("s,")) {
        start = new float[] { f.get(0), y };
      } else if (token.startsWith("e,")) {
        end = new float[] { f.get(0), y };
      } else {
        pts.add(f.get(0));
        pts.add(y);
      }
    }
    int n = pts.size() / 2;
    if (n == 0)
      return null;
    GeneralPath ret = new GeneralPath();
    if (start != null) {
      ret.moveTo(start[0], start[1]);
      ret.lineTo(pts.get(0), pts.get(1));
    } else {
      ret.moveTo(pts.get(0), pts.get(1));
    }
    if (n % 3 == 1) {
      for (int i = 1; i < n; i += 3)
        ret.curveTo(pts.get(2*i), pts.get(2*i+1), pts.get(2*i+2), pts.get(2*i+3), pts.get(2*i+4), pts.get(2*i+5));
    } else {
      for (int i = 1; i < n; i++)
        ret.lineTo(pts.get(2*i), pts.get(2*i+1));
    }
    if (end != null)
      ret.lineTo(end[0], end[1]);
    return ret;
  }

  public boolean isValid(Object obj) {
    return (obj instanceof GeneralPath);
  }

  public String toString(Object attr) {
    StringBuffer ret = new StringBuffer();
    double[] c = new double[6];
    double x = 0, y = 0, x0 = 0, y0 = 0;
    for (PathIterator it = ((GeneralPath) attr).getPathIterator(null); !it.isDone(); it.next()) {
      switch (it.currentSegment(c)) {
      case PathIterator.SEG_MOVETO:
        x0 = c[0];
        y0 = c[1];
        appendPoint(ret, x0, y0);
        break;
      case PathIterator.SEG_CLOSE:
        c[0] = x0;
        c[1] = y0;
        // fall through: a straight piece back to the start
      case PathIterator.SEG_LINETO:
        appendPoint(ret, x, y);
        appendPoint(ret, c[0], c[1]);
        appendPoint(ret, c[0], c[1]);
        break;
      case PathIterator.SEG_QUADTO:
        // the cubic with the same curve
        appendPoint(ret, x + 2 * (c[0] - x) / 3, y + 2 * (c[1] - y) / 3);
        appendPoint(ret, c[2] + 2 * (c[0] - c[2]) / 3, c[3] + 2 * (c[1] - c[3]) / 3);
        appendPoint(ret, c[2], c[3]);
        c[0] = c[2];
        c[1] = c[3];
        break;
      case PathIterator.SEG_CUBICTO:
        appendPoint(ret, c[0], c[1]);
        appendPoint(ret, c[2], c[3]);
        appendPoint(ret, c[4], c[5]);
        c[0] = c[4];
        c[1] = c[5];
        break;
      }
      x = c[0];
      y = c[1];
    }
    return ret.toString();
  }

  private void appendPoint(StringBuffer buf, double x, double y) {
    if (buf.length() > 0)
      buf.append(' ');
    buf.append(PointFactory.sprintCoord(x)).append(',').append(PointFactory.sprintCoord(dotMode ? dotHeight - y : y));
  }

  public Object promptUser(String prompt) {
    return null;
  }
}
