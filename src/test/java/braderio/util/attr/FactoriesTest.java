/*
 * Parses text through each attribute factory and prints the result back to compare. PointFactory
 * and RouteFactory hold a static dot mode that flips y against a given height, so the @After
 * method switches it off to keep later tests unflipped.
 */
package braderio.util.attr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import org.junit.After;
import org.junit.Test;

import braderio.graph.dot.impl.RouteFactory;
import braderio.graph.impl.StrokeFactory;

/**
 * Each factory reads back what it writes; dot mode flips y.
 */
public class FactoriesTest {

    private static final IAttrFactory ROUTE = RouteFactory.getInstance();

    /**
     * Parses the text into a route and prints it back, so the result shows the normalized form.
     */
    private static String route(final String text) {
        return ROUTE.toString(ROUTE.createObject(text));
    }

    @After
    public void dotModeOff() {
        PointFactory.dotModeOff();
        RouteFactory.dotModeOff();
    }

    @Test
    public void pointsFlipInDotMode() {
        final PointFactory f = PointFactory.getInstance();
        // A trailing "!" is accepted and dropped.
        assertEquals(new Point2D.Double(30, 120), f.createObject("30,120!"));
        assertEquals("30,120.5", f.toString(new Point2D.Double(30, 120.5)));
        // Dot mode with height 200 reads y=120 as 200 - 120 = 80 and writes 120 back out as 80.
        PointFactory.dotModeOn(200);
        assertEquals(new Point2D.Double(30, 80), f.createObject("30,120"));
        assertEquals("30,80", f.toString(new Point2D.Double(30, 120)));
        assertNull(f.createObject("30"));
    }

    @Test
    public void rectanglesAreWrittenAsTwoCorners() {
        final RectFactory f = RectFactory.getInstance();
        // The text gives two corners, so the width is 100 - 10 = 90 and the height is 200 - 20 =
        // 180.
        assertEquals(new Rectangle(10, 20, 90, 180), f.createObject("10,20,100,200"));
        assertEquals("10,20,100,200", f.toString(new Rectangle(10, 20, 90, 180)));
        assertNull(f.createObject("1,2,3"));
    }

    @Test
    public void colorsByNameOrHex() {
        final ColorFactory f = ColorFactory.getInstance();
        assertEquals(Color.red, f.createObject("red"));
        assertEquals(new Color(0x0a0b0c), f.createObject("#0a0b0c"));
        assertEquals("#0a0b0c", f.toString(new Color(0x0a0b0c)));
        assertNull(f.createObject("nosuchcolor"));
    }

    @Test
    public void routesAreCubicPiecesAndStraightPiecesReadBack() {
        assertEquals("0,0 0,10 10,10 10,20", route("0,0 0,10 10,10 10,20"));
        // three points are not 3n+1: a polyline, written as straight cubic pieces
        assertEquals("0,0 0,0 10,0 10,0 10,0 10,10 10,10", route("0,0 10,0 10,10"));
        // Seven points are already 3n+1 with n=2, so they read back unchanged.
        assertEquals("0,0 0,0 10,0 10,0 10,0 10,10 10,10", route("0,0 0,0 10,0 10,0 10,0 10,10 10,10"));
        // dot's start and end points become the ends of the route
        assertEquals("5,0 5,0 10,0 10,0 10,0 10,10 10,10 10,10 10,15 10,15",
            route("e,10,15 s,5,0 10,0 10,10"));
        // With height 100, y values 100, 90 and 80 become 0, 10 and 20, so the bounds reach 20;
        // printing flips them back.
        RouteFactory.dotModeOn(100);
        final GeneralPath p = (GeneralPath) ROUTE.createObject("0,100 0,90 10,90 10,80");
        assertEquals(20, p.getBounds().getMaxY(), 0);
        assertEquals("0,100 0,90 10,90 10,80", ROUTE.toString(p));
        assertNull(ROUTE.createObject(" "));
    }

    @Test
    public void strokesByStyleName() {
        final StrokeFactory f = StrokeFactory.getInstance();
        assertEquals("solid", f.toString(f.createObject("solid")));
        assertEquals("dotted", f.toString(f.createObject("dotted")));
        // Combined style names print back in the order given.
        assertEquals("bold,dashed", f.toString(f.createObject("bold,dashed")));
    }
}
