/*
 * Holds a line segment as two endpoints' coordinates, filled by copying another line, from four
 * values, or from two points.
 */
package braderio.graph.dot.impl;

public class DotLine {
  double x1;
  double y1;
  double x2;
  double y2;

  public DotLine() {
  }

  public DotLine(DotLine line) {
    x1 = line.x1;
    y1 = line.y1;
    x2 = line.x2;
    y2 = line.y2;
  }

  public DotLine(double x1, double y1, double x2, double y2) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
  }

  /**
   * Copies the point coordinates, so later changes to a or b leave this line unchanged.
   */
  public void set(DotPoint a, DotPoint b) {
    x1 = a.x;
    y1 = a.y;
    x2 = b.x;
    y2 = b.y;
  }
}
