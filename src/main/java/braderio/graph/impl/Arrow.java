package braderio.graph.impl;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * An arrowhead made by ArrowFactory: a head shape pointing along +x from x=0, an optional lead-in
 * shape, and the line width of the outline. A line width of 0 means the head is filled.
 */
public class Arrow
{
  private String fName;
  private Shape fHead;
  private Shape fLeadin;
  private float fLinewidth;

  public Arrow(String name, Shape head, Shape leadin, float linewidth) {
    fName = name;
    fHead = head;
    fLeadin = leadin;
    fLinewidth = linewidth;
  }

  public String getName() {
    return fName;
  }

  /**
   * Draws the arrow with its tip at (x,y), pointing in the direction angle (radians), enlarged by
   * size, in the current color.
   */
  public void paint(Graphics2D g, double x, double y, double angle, double size) {
    AffineTransform saved = g.getTransform();
    g.translate(x, y);
    g.rotate(angle);
    g.scale(size, size);
    g.translate(-(fHead.getBounds2D().getMaxX() + fLinewidth / 2), 0);
    if (fLeadin != null) {
      g.fill(fLeadin);
    }
    if (fLinewidth == 0) {
      g.fill(fHead);
    } else {
      g.setStroke(new BasicStroke(fLinewidth));
      g.draw(fHead);
    }
    g.setTransform(saved);
  }
}
