/*
 * Renders a laid-out graph into an RGB image, gathering everything before drawing anything.
 * getImage walks all vertices once, collecting each positioned vertex's box, every outgoing edge
 * and any bus shapes, and grows one bounding rectangle over them. It then resolves a route for
 * each edge, falling back to a straight border-to-border line, and adds that route to the bounds.
 * The image is sized from those bounds plus the margin and scaled. Buses are drawn first, then
 * edges with their arrows, then vertices on top, so vertex fills cover the line ends beneath them.
 */
package braderio.graph.impl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import braderio.graph.IEdge;
import braderio.graph.IGraph;
import braderio.graph.IVertex;
import braderio.util.attr.IAttrTable;

/**
 * Draws a laid-out graph into an image. A vertex is drawn when it has a position ("pos"): its
 * shape, of the size of its "-bounds" or of the graph's default size, with its label in the
 * middle. An edge is drawn along its route ("pos", read through the route factory), or as a
 * straight line between the borders of its vertices when it has none, with its arrowheads. The
 * bus lines of the vertices ("inbus", "outbus", "tobus", "frombus") are drawn like routes.
 * Coordinates are graph points with y pointing down; scale enlarges the picture.
 */
public class GraphPanel {

    /** Blank border around the drawing, in graph points. */
    private static final int MARGIN = 8;

    /**
     * Vertex attributes whose cached values are drawn as plain black one-point lines rather than
     * as edges.
     */
    private static final String[] BUSES = { "inbus", "outbus", "tobus", "frombus" };

    private IGraph fGraph;

    /**
     * Multiplies graph points into pixels, both for the image size and for the drawing transform.
     */
    private float fScale;

    public GraphPanel(IGraph g, float scale) {
        fGraph = g;
        fScale = scale;
    }

    public BufferedImage getImage() {
        // Collect what is drawn and the area it covers
        Map boxes = new HashMap();
        List edges = new ArrayList();
        List buses = new ArrayList();
        // Stays null until the first box, bus or route is found; union() copies that first
        // rectangle, so later growth never alters a box stored in boxes.
        Rectangle2D bounds = null;
        for (Iterator it = fGraph.allVertices().iterator(); it.hasNext(); ) {
            IVertex v = (IVertex) it.next();
            Rectangle2D box = getBox(v);
            if (box != null) {
                boxes.put(v, box);
                bounds = union(bounds, box);
            }
            // Edges are gathered from every vertex, positioned or not, so an edge between unplaced
            // vertices is still drawn if it has a route.
            IEdge[] outs = v.outs();
            for (int i=0; i<outs.length; i++) {
                edges.add(outs[i]);
            }
            for (int i=0; i<BUSES.length; i++) {
                Shape bus = (Shape) v.getAttrCached(BUSES[i]);
                if (bus != null) {
                    buses.add(bus);
                    bounds = union(bounds, bus.getBounds2D());
                }
            }
        }
        // Critical edges are painted first
        Collections.sort(edges, new DirectedEdgeFactory.EdgeRenderingComparator());
        List routes = new ArrayList();
        for (int i=0; i<edges.size(); i++) {
            IEdge e = (IEdge) edges.get(i);
            Shape route = (Shape) e.getAttrCached("pos");
            Rectangle2D tail = (Rectangle2D) boxes.get(e.getTail());
            Rectangle2D head = (Rectangle2D) boxes.get(e.getHead());
            // A fallback line is made only when both ends have boxes and are different vertices; a
            // self edge or an edge to an unplaced vertex keeps a null route and is skipped when
            // painting.
            if (route == null && tail != null && head != null && e.getTail() != e.getHead()) {
                route = new Line2D.Double(border(tail, head), border(head, tail));
            }
            // routes grows in step with edges, nulls included, so index i in both lists refers to
            // the same edge in the painting loop.
            routes.add(route);
            if (route != null) {
                bounds = union(bounds, route.getBounds2D());
            }
        }
        // With nothing positioned, an empty rectangle at the origin gives an image of the margins
        // alone, 16 by 16 points times the scale.
        if (bounds == null) {
            bounds = new Rectangle2D.Double();
        }

        // For example, bounds 200 wide at scale 1.5 give ceil((200 + 16) * 1.5) = 324 pixels.
        int width = (int) Math.ceil((bounds.getWidth() + 2 * MARGIN) * fScale);
        int height = (int) Math.ceil((bounds.getHeight() + 2 * MARGIN) * fScale);
        BufferedImage ret = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = ret.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Color background = getColor(fGraph, "bgcolor", Color.white);
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        // The scale is applied before the translation, so the translation is in graph points and
        // moves the corner of the bounds to (MARGIN, MARGIN).
        g.scale(fScale, fScale);
        g.translate(MARGIN - bounds.getX(), MARGIN - bounds.getY());

        for (int i=0; i<buses.size(); i++) {
            g.setColor(Color.black);
            g.setStroke(new BasicStroke(1));
            g.draw((Shape) buses.get(i));
        }
        for (int i=0; i<edges.size(); i++) {
            if (routes.get(i) != null) {
                paintEdge(g, (IEdge) edges.get(i), (Shape) routes.get(i));
            }
        }
        // Vertices come from a HashMap, so where two vertex boxes overlap, which one ends up on
        // top is not fixed.
        for (Iterator it = boxes.keySet().iterator(); it.hasNext(); ) {
            IVertex v = (IVertex) it.next();
            paintVertex(g, v, (Rectangle2D) boxes.get(v), background);
        }
        g.dispose();
        return ret;
    }

    /**
     * The box of a vertex centred on its position, or null if it has none.
     */
    private Rectangle2D getBox(IVertex v) {
        // Anything other than a Point2D in pos, null included, leaves the vertex unplaced and
        // undrawn.
        Object pos = v.getAttr("pos");
        if (!(pos instanceof Point2D)) {
            return null;
        }
        // The graph's default half sizes are doubled into a full width and height, and a
        // Rectangle2D in -bounds overrides both.
        double w = 2 * fGraph.getAttrInt("default_halfwidth");
        double h = 2 * fGraph.getAttrInt("default_halfheight");
        Object bounds = v.getAttr("-bounds");
        if (bounds instanceof Rectangle2D) {
            w = ((Rectangle2D) bounds).getWidth();
            h = ((Rectangle2D) bounds).getHeight();
        }
        Point2D p = (Point2D) pos;
        return new Rectangle2D.Double(p.getX() - w / 2, p.getY() - h / 2, w, h);
    }

    private Rectangle2D union(Rectangle2D r, Rectangle2D add) {
        if (r == null) {
            return (Rectangle2D) add.clone();
        }
        r.add(add);
        return r;
    }

    /**
     * The point where the line from the centre of box towards the centre of other leaves box.
     */
    private Point2D border(Rectangle2D box, Rectangle2D other) {
        double dx = other.getCenterX() - box.getCenterX();
        double dy = other.getCenterY() - box.getCenterY();
        // The smaller ratio picks the side the line crosses first, and a zero delta counts as 1 so
        // that axis never limits the line. Box 40x20 at (0,0), other at (100,50): t = min(20/100,
        // 10/50) = 0.2, giving the corner (20,10). If both centres coincide, t is 1 and the centre
        // itself is returned.
        double t = Math.min(dx == 0 ? 1 : Math.abs(box.getWidth() / 2 / dx),
                            dy == 0 ? 1 : Math.abs(box.getHeight() / 2 / dy));
        return new Point2D.Double(box.getCenterX() + t * dx, box.getCenterY() + t * dy);
    }

    private Color getColor(IAttrTable table, String name, Color def) {
        Object c = table.getAttr(name);
        return (c instanceof Color) ? (Color) c : def;
    }

    private void paintEdge(Graphics2D g, IEdge e, Shape route) {
        g.setColor(getColor(e, "color", Color.black));
        // A Stroke cached for style becomes the pen; otherwise a solid one-point stroke is used.
        Stroke stroke = (Stroke) e.getAttrCached("style");
        g.setStroke(stroke != null ? stroke : new BasicStroke(1));
        g.draw(route);

        // The points of the route in order, control points included: the first and last two
        // distinct ones give the directions of the arrows.
        List pts = new ArrayList();
        double[] c = new double[6];
        for (PathIterator it = route.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            // The number of coordinate pairs the segment wrote into c: three for a cubic, two for
            // a quadratic, none for a close, one for a move or line.
            int n = (type == PathIterator.SEG_CUBICTO) ? 3 : (type == PathIterator.SEG_QUADTO) ? 2 :
                (type == PathIterator.SEG_CLOSE) ? 0 : 1;
            for (int k=0; k<n; k++) {
                Point2D p = new Point2D.Double(c[2*k], c[2*k+1]);
                // Only consecutive repeats are dropped, so the first two points differ, as do the
                // last two, and each arrow gets a defined angle.
                if (pts.isEmpty() || !p.equals(pts.get(pts.size()-1))) {
                    pts.add(p);
                }
            }
        }
        // A route that collapses to a single point has no direction, so no arrows are drawn.
        if (pts.size() < 2) {
            return;
        }
        double size = e.getAttrDouble("arrowsize", 1.0);
        Arrow head = (Arrow) e.getAttrCached("headarrow");
        if (head != null) {
            // For a cubic end, the second-last point is its last control point, so the head arrow
            // follows the curve's end tangent.
            paintArrow(g, head, (Point2D) pts.get(pts.size()-2), (Point2D) pts.get(pts.size()-1), size);
        }
        Arrow tail = (Arrow) e.getAttrCached("tailarrow");
        if (tail != null) {
            // The tail arrow runs from the second point back to the first, pointing out of the
            // start of the route.
            paintArrow(g, tail, (Point2D) pts.get(1), (Point2D) pts.get(0), size);
        }
    }

    private void paintArrow(Graphics2D g, Arrow arrow, Point2D from, Point2D tip, double size) {
        // atan2 works in the y-down coordinates, so going from (0,0) to (0,10) gives pi/2, an
        // arrow pointing down on screen.
        double angle = Math.atan2(tip.getY() - from.getY(), tip.getX() - from.getX());
        arrow.paint(g, tip.getX(), tip.getY(), angle, size);
    }

    private void paintVertex(Graphics2D g, IVertex v, Rectangle2D box, Color background) {
        String shapeName = v.getAttrString("shape");
        Shape shape = box;
        // Ellipse, circle and oval all fill the box as an ellipse, so a circle is only round when
        // its box is square; any other name, box included, keeps the rectangle.
        if ("ellipse".equals(shapeName) || "circle".equals(shapeName) || "oval".equals(shapeName)) {
            shape = new Ellipse2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
        } else if ("diamond".equals(shapeName)) {
            GeneralPath p = new GeneralPath();
            p.moveTo((float) box.getCenterX(), (float) box.getMinY());
            p.lineTo((float) box.getMaxX(), (float) box.getCenterY());
            p.lineTo((float) box.getCenterX(), (float) box.getMaxY());
            p.lineTo((float) box.getMinX(), (float) box.getCenterY());
            p.closePath();
            shape = p;
        }
        String style = v.getAttrString("style");
        boolean filled = style != null && style.indexOf("filled") >= 0;
        // An unfilled shape is still painted in the background colour, which hides the edge lines
        // under the vertex.
        g.setColor(filled ? getColor(v, "fillcolor", Color.lightGray) : background);
        g.fill(shape);
        // plaintext and none skip the outline, but their fill still covers the edges.
        if (!"plaintext".equals(shapeName) && !"none".equals(shapeName)) {
            g.setColor(getColor(v, "color", Color.black));
            g.setStroke(new BasicStroke(1));
            g.draw(shape);
        }

        String label = v.getAttrString("label");
        if (label != null) {
            // Font takes an integer size, so fontsize is rounded, with 12 used when the attribute
            // is missing.
            g.setFont(new Font(v.getAttrString("fontname"), Font.PLAIN,
                               (int) Math.round(v.getAttrDouble("fontsize", 12))));
            FontMetrics fm = g.getFontMetrics();
            g.setColor(getColor(v, "fontcolor", Color.black));
            // The text is shifted left by half its width, and its baseline is lowered by half of
            // ascent minus descent to centre the glyphs vertically; ascent 12 and descent 3 put
            // the baseline 4.5 points below the centre.
            g.drawString(label, (float) (box.getCenterX() - fm.stringWidth(label) / 2.0),
                         (float) (box.getCenterY() + (fm.getAscent() - fm.getDescent()) / 2.0));
        }
    }
}
