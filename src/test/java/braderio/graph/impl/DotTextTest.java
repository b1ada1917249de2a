package braderio.graph.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import braderio.graph.IEdge;
import braderio.graph.IGraph;
import braderio.graph.IVertex;

/**
 * A graph built through IGraph, written as dot text by both writers, and drawn.
 */
public class DotTextTest {

    /**
     * JUnit gives each test a fresh temporary directory and deletes it afterwards; saveImage
     * writes its file under it.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** a->b; node default shape=ellipse; b at (30,120) and the edge routed straight down. */
    private static IGraph newGraph() throws Exception {
        final IGraph g = new DirectedGraph("g", null, null);
        final IVertex a = g.newVertex("a", null, null);
        final IVertex b = g.newVertex("b", null, null);
        final IEdge e = g.newEdge(a, b, null, null);
        // Shape is set on the graph's vertex table rather than on a or b, so the writers print it
        // once in the node default block.
        g.getVertexAttrTable().setAttr("shape", "ellipse");
        b.setAttrFromString("pos", "30,120");
        e.setAttr("pos", "30,30 30,60 30,90 30,120");
        return g;
    }

    @Test
    public void toDotVisitorWritesSortedElementsWithTheirAttributes() throws Exception {
        final IGraph g = newGraph();
        // The bb height of 200 is what b's point is flipped against: 200 - 120 = 80. The edge's
        // pos was stored as a plain string, so this writer prints it exactly as given.
        g.setAttrFromString("bb", "0,0,100,200");
        assertEquals("digraph\n"
                + "g {\n"
                + "  \"bb\"=\"0,0,100,200\";\n"
                + "  node [\n"
                + "    \"shape\"=\"ellipse\"\n"
                + "  ];\n"
                + "  \"a\" [ \"label\"=\"a\" ];\n"
                + "  \"b\" [ \"label\"=\"b\", \"pos\"=\"30,80\" ];\n"
                + "  \"a\"->\"b\" [ \"pos\"=\"30,30 30,60 30,90 30,120\" ];\n"
                + "}\n", ToDotVisitor.sprint(g, ""));
        // the bounding box stays on the graph, and dot mode is off again
        assertEquals("30,120", g.getVertex("b").getAttrAsString("pos"));
        assertTrue(g.hasAttr("bb"));
    }

    @Test
    public void sprintGraphWritesTheLayoutInDotCoordinates() throws Exception {
        final IGraph g = newGraph();
        g.setAttrFromString("bb", "0,0,100,200");
        // sprintGraph also writes default color, style, critical and headarrow values, and writes
        // the edge's route under "-pos" flipped against 200: 30 becomes 170 and 120 becomes 80.
        assertEquals("digraph g {\n"
                + "  graph [\n"
                + "    \"bb\"=\"0,0,100,200\",\n"
                + "  ];\n"
                + "  node [\n"
                + "    \"shape\"=\"ellipse\",\n"
                + "  ];\n"
                + "  \"a\" [label=\"a\" \"color\"=\"#000000\" ];\n"
                + "  \"b\" [label=\"b\" \"color\"=\"#000000\" \"pos\"=\"30,80\" ];\n"
                + "\n"
                + "  \"a\"->\"b\" [\"critical\"=\"false\" \"color\"=\"#000000\" \"style\"=\"solid\" "
                + "\"headarrow\"=\"normal\" \"-pos\"=\"30,170 30,140 30,110 30,80\" ];\n"
                + "}\n", g.sprintGraph());
    }

    @Test
    public void saveImageDrawsTheGraph() throws Exception {
        final IGraph g = newGraph();
        // With a placed at (30,30), directly above b at (30,120), the route between them runs
        // vertically at x=30.
        g.getVertex("a").setAttrFromString("pos", "30,30");
        final String name = new File(this.dir.getRoot(), "out/g").getPath();
        // The "out" subdirectory does not exist before this call, so saveImage has to create it;
        // it adds ".png" to the name.
        assertTrue(g.saveImage(name, 2.0f));
        final BufferedImage image = ImageIO.read(new File(name + ".png"));
        // default boxes 48x48 around (30,30) and (30,120), plus a margin of 8, doubled
        assertEquals(128, image.getWidth());
        assertEquals(308, image.getHeight());
        // the route between the boxes, at y=75, is drawn; beside it is blank
        assertTrue((image.getRGB(64, 154) & 0xff) < 128);
        assertEquals(0xffffff, image.getRGB(90, 154) & 0xffffff);
    }

    /** The box of the pixels of an arrow drawn pointing right with its tip at (40,20). */
    private static Rectangle arrowBox(final String spec) {
        // A 60x60 white canvas, so any dark pixel comes from the arrow.
        final BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 60, 60);
        g.setColor(Color.BLACK);
        ArrowFactory.create(spec).paint(g, 40, 20, 0, 1);
        Rectangle box = null;
        // Every pixel with a blue channel below 128 grows the box; the box stays null if nothing
        // was drawn.
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 60; y++) {
                if ((image.getRGB(x, y) & 0xff) < 128) {
                    if (box == null) {
                        box = new Rectangle(x, y, 1, 1);
                    } else {
                        box.add(new Rectangle(x, y, 1, 1));
                    }
                }
            }
        }
        return box;
    }

    @Test
    public void arrowsRunTheirHeightAlongTheLineAndTheirWidthAcrossIt() {
        // height 24, width 12: the head spans x 16..40 and y 14..26 around the line at y=20
        final String[] specs = {"diamond,24,12,0", "dot,24,12,0"};
        for (int i = 0; i < specs.length; i++) {
            final Rectangle box = arrowBox(specs[i]);
            // A tolerance of one pixel allows for rasterization at the shape's edges.
            assertEquals(specs[i], 24, box.width, 1);
            assertEquals(specs[i], 12, box.height, 1);
            assertEquals(specs[i], 20, box.getCenterY(), 1);
        }
    }
}
