/*
 * Builds graph g, subgraph cluster_1 inside it, vertex v in the subgraph and an edge from v to w,
 * which sits directly in g. JUnit builds a new instance for each test, so every test starts from
 * these untouched fields. A lookup tries the element's own value first, then the subgraph's table,
 * then the graph's table, and finally the built-in defaults; typed getters and factories act on
 * whatever that lookup finds.
 */
package braderio.util.attr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;

import braderio.graph.IEdge;
import braderio.graph.IGraph;
import braderio.graph.IVertex;
import braderio.graph.impl.DefaultGraphAttrTable;
import braderio.graph.impl.DirectedGraph;

/**
 * Attribute lookup through the parent chain, typed reading, and parsing and printing through the
 * registered factories.
 */
public class AttrTableTest {

    private final IGraph g = new DirectedGraph("g", null, null);

    /**
     * The subgraph is created from g, so its tables inherit from g's.
     */
    private final IGraph sub = this.g.newGraph("cluster_1", null);

    private final IVertex v;

    private final IEdge e;

    public AttrTableTest() throws Exception {
        this.v = this.sub.newVertex("v", null, null);
        // The edge runs from a vertex inside the subgraph to one created directly in g.
        this.e = this.g.newEdge(this.v, this.g.newVertex("w", null, null), null, null);
    }

    @Test
    public void lookupClimbsTheParentChain() {
        // No table sets shape yet, so "box" comes from the built-in vertex defaults.
        assertEquals("box", this.v.getAttr("shape"));
        this.g.getVertexAttrTable().setAttr("shape", "ellipse");
        assertEquals("ellipse", this.v.getAttr("shape"));
        this.sub.getVertexAttrTable().setAttr("shape", "circle");
        assertEquals("circle", this.v.getAttr("shape"));
        this.v.setAttr("shape", "diamond");
        assertEquals("diamond", this.v.getAttr("shape"));
        this.v.removeAttr("shape");
        // Once the local value is removed, the subgraph's vertex table answers again.
        assertEquals("circle", this.v.getAttr("shape"));

        assertEquals("TB", this.sub.getAttrString("rankdir"));
        this.g.setAttr("rankdir", "LR");
        assertEquals("LR", this.sub.getAttrString("rankdir"));
        // tailclip comes from the edge defaults as a Boolean object, not as text.
        assertEquals(Boolean.TRUE, this.e.getAttr("tailclip"));
        assertNull(this.v.getAttr("nosuch"));
    }

    @Test
    public void keySetHoldsOnlyLocalNamesAndIsACopy() {
        // Only label is local, because the vertex was created with one; removing it from the
        // returned set leaves the vertex unchanged.
        final Set keys = this.v.attrKeySet();
        assertEquals(Collections.singleton("label"), keys);
        keys.remove("label");
        assertTrue(this.v.attrKeySet().contains("label"));
        assertTrue(this.g.attrKeySet().isEmpty());
    }

    @Test
    public void typedGettersConvertAndUseTheDefaultOnlyWhenAbsent() {
        // inthreshold has no value anywhere, so the two-argument form returns the given default
        // and the one-argument form returns 0.
        assertEquals(Integer.MAX_VALUE, this.v.getAttrInt("inthreshold", Integer.MAX_VALUE));
        assertEquals(0, this.v.getAttrInt("inthreshold"));
        assertEquals(32, this.sub.getAttrInt("xpenalty_default"));
        // ranksep has a default of 1.0 up the chain, so the 5.0 fallback is not used.
        assertEquals(1.0, this.sub.getAttrDouble("ranksep", 5.0), 0);
        this.v.setAttr("fontsize", "24");
        // The stored string "24" is converted when read as a double or an int.
        assertEquals(24.0, this.v.getAttrDouble("fontsize", 1.0), 0);
        assertEquals(24, this.v.getAttrInt("fontsize"));
        assertFalse(this.e.getAttrBool("debug"));
        this.e.setAttr("debug", "true");
        assertTrue(this.e.getAttrBool("debug"));
    }

    @Test
    public void stringsAreParsedByTheFactoryRegisteredUpTheChain() {
        // The factory for inthreshold turns the text into an Integer; an unregistered name such as
        // own is stored as the raw string.
        this.v.setAttrFromString("inthreshold", "2");
        assertEquals(Integer.valueOf(2), this.v.getAttr("inthreshold"));
        this.v.setAttrFromString("color", "#ff0000");
        assertEquals(Color.red, this.v.getAttr("color"));
        this.v.setAttrFromString("own", "7");
        assertEquals("7", this.v.getAttr("own"));
        // an invalid value is reported and leaves the attribute as it was
        assertNull(this.v.setAttrFromString("inthreshold", "many"));
        assertEquals(Integer.valueOf(2), this.v.getAttr("inthreshold"));
    }

    @Test
    public void valuesPrintThroughTheirFactory() {
        assertEquals("#000000", this.v.getAttrAsString("color"));
        // Default values print through their factory: a color as hex, and the font size as "12.0".
        assertEquals("12.0", this.v.getAttrAsString("fontsize"));
        // a value stored as given prints as it is
        this.v.setAttr("fontsize", "24");
        assertEquals("24", this.v.getAttrAsString("fontsize"));
        assertNull(this.v.getAttrAsString("fillcolor"));
    }

    @Test
    public void cachedAttributeIsParsedFromTheTextAndKept() {
        // The style is stored as text; getAttrCached parses it into a stroke, keeps it under
        // "-style" and returns the same object on later calls.
        this.e.setAttr("style", "dashed");
        final BasicStroke stroke = (BasicStroke) this.e.getAttrCached("style");
        assertTrue(stroke.getDashArray() != null);
        assertTrue(this.e.attrKeySet().contains("-style"));
        assertTrue(stroke == this.e.getAttrCached("style"));
        assertNull(this.e.getAttrCached("tailarrow"));
    }

    @Test
    public void defaultTablesAreReadOnly() {
        // Writes to the default tables return null and change nothing, as the lookups below show.
        assertNull(this.g.getVertexFactory().setAttr("shape", "circle"));
        assertNull(this.g.getEdgeFactory().setAttr("style", 3));
        assertNull(DefaultGraphAttrTable.getInstance().setAttrFromString("rankdir", "LR"));
        DefaultGraphAttrTable.getInstance().removeUnregistered();
        assertEquals("box", this.v.getAttr("shape"));
        assertEquals("solid", this.e.getAttr("style"));
        assertEquals("TB", this.g.getAttr("rankdir"));
    }

    @Test
    public void removeUnregisteredKeepsRegisteredNames() {
        this.v.setAttr("own", "x");
        ((AttrTable) this.v).removeUnregistered();
        assertEquals(Collections.singleton("label"), this.v.attrKeySet());
    }
}
