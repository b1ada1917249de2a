/*
 * Keeps a directed graph as a name-to-vertex map, a set of edges made here, and a list of
 * subgraphs that add themselves to their parent when constructed. A root graph creates the vertex
 * and edge factories and their attribute tables. Subgraphs reuse the parent's factories and chain
 * new tables to the parent's tables. Lookups such as containsVertex, getVertex, size and
 * allVertices recurse depth-first into subgraphs, and addVertex rejects a name already present
 * here or below. sprintGraph writes the whole tree as flat dot text, and saveImage renders it
 * through GraphPanel into a PNG file.
 */
package braderio.graph.impl;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;

import braderio.graph.GraphException;
import braderio.graph.IEdge;
import braderio.graph.IEdgeFactory;
import braderio.graph.IGraph;
import braderio.graph.IVertex;
import braderio.graph.IVertexFactory;
import braderio.graph.dot.impl.RouteFactory;
import braderio.util.Debug;
import braderio.util.attr.AttrTable;
import braderio.util.attr.IAttrTable;
import braderio.util.attr.PointFactory;
import braderio.util.msg;

public class DirectedGraph extends GraphElement implements IGraph {

    private static final String NAME = "DirectedGraph";

    private static final String PACKAGENAME = "braderio.graph.impl";

    private static final String CLASSNAME = "braderio.graph.impl.DirectedGraph";

    private static final int VERSION = 0x0101;

    private static final String VERSIONNAME = "v0.1";

    private static boolean DEBUG = false;

    private static boolean VERBOSE = true;

    static {
        Debug.add("braderio.graph.impl.DirectedGraph");
    }

    //-----------------------------------------------------------------------------

    private IVertexFactory fVertexFactory;

    private IEdgeFactory fEdgeFactory;

    //
    // Attribute tables for vertices and edges.
    //
    private IAttrTable fVertexAttrTable;

    private IAttrTable fEdgeAttrTable;

    /**
     * Null for a top-level graph; the constructor uses this to decide between creating factories
     * and borrowing them.
     */
    private IGraph fParent;
    //-----------------------------------------------------------------------------

    protected Map fVertexTable;   // name_string => vertex

    /**
     * Holds only edges created by this graph's newEdge. allEdges and the dot writer instead find
     * edges by walking the out-lists of vertices.
     */
    protected Set fEdgeSet;

    /**
     * Filled by each child's constructor rather than by newGraph; the initial capacity is 3.
     */
    protected List fSubGraphList;

    //-----------------------------------------------------------------------------

    public DirectedGraph(String name, Object data, IGraph parent) {
        // The element's attribute parent is the enclosing graph, or the shared
        // DefaultGraphAttrTable instance when there is none.
        super(parent != null ? parent : DefaultGraphAttrTable.getInstance());

        fVertexTable = new HashMap();
        fEdgeSet = new HashSet();
        fSubGraphList = new ArrayList(3);
        fName = name;
        fData = data;
        fParent = parent;

        if (parent == null) {
            // Top level graph, create new factories and tables
            fVertexFactory = new DirectedVertexFactory();
            fEdgeFactory = new DirectedEdgeFactory();
            fVertexAttrTable = new AttrTable(fVertexFactory);
            fEdgeAttrTable = new AttrTable(fEdgeFactory);
        } else {
            // Sub-graphs share the factories; their tables inherit from the parent's
            if (name != null && name.startsWith("cluster_")) {
                // A subgraph named with the cluster_ prefix, such as cluster_0, becomes a cluster.
                // A top-level graph is never marked, whatever its name.
                fIsCluster = true;
            }
            // Any DirectedGraph built with a parent is appended here, even one the caller then
            // discards, so callers must not add it a second time.
            parent.getSubGraphs().add(this);
            fVertexFactory = parent.getVertexFactory();
            fEdgeFactory = parent.getEdgeFactory();
            fVertexAttrTable = new AttrTable(parent.getVertexAttrTable());
            fEdgeAttrTable = new AttrTable(parent.getEdgeAttrTable());
        }
    }

    public boolean isCluster() { return fIsCluster; }

    /**
     * Field initializers run before the constructor body, so this false does not overwrite the
     * true set above.
     */
    private boolean fIsCluster = false;

    public String toString() { return "DirectedGraph: " + fName; }

    //-----------------------------------------------------------------------------

    public IGraph newGraph(String name, Object data) {
        IGraph newGraph = new DirectedGraph(name, data, this);
        return newGraph;
    }

    /**
     * The factory builds the vertex before addVertex checks its name, so a duplicate name throws
     * GraphException after the vertex has already been created.
     */
    public IVertex newVertex(String name, Object data) throws GraphException {
        IVertex ret = fVertexFactory.newVertex(name, data, this);
        addVertex(ret);
        return ret;
    }

    public IVertex newVertex(String name, String port, Object data) throws GraphException {
        IVertex ret = fVertexFactory.newVertex(name, port, data, this);
        addVertex(ret);
        return ret;
    }

    /**
     * The graph does not check that tail and head belong to it. The edge is linked into both
     * vertices before being stored in this graph's set.
     */
    public IEdge newEdge(IVertex tail, IVertex head, String ename, Object data) throws GraphException {
        IEdge e = fEdgeFactory.newEdge(tail, head, ename, data, this);
        head.addIn(e);
        tail.addOut(e);
        fEdgeSet.add(e);
        return e;
    }

    /**
     * Both unlink steps run even when the first fails, and each failure is logged. Because of the
     * &&, the set removal runs only when both unlinks succeeded. The result is true only if all
     * three removals succeeded.
     */
    public boolean removeEdge(IEdge e) {
        boolean ret = true;

        if (!e.getHead().removeIn(e)) {
            ret = false;
            msg.err("Edge not in IN edge list of its head: e=" + e);
        }
        if (!e.getTail().removeOut(e)) {
            ret = false;
            msg.err("Edge not in OUT edge list of its tail: e=" + e);
        }
        ret = ret && fEdgeSet.remove(e);
        return ret;
    }

    public boolean isValid(IVertex head, IVertex tail) {
        return true;
    }

    public boolean canDelete(IEdge e) {
        return true;
    }

    //-----------------------------------------------------------------------------
    // Accessible from IGraph interface

    public IVertexFactory getVertexFactory() { return fVertexFactory; }

    public IEdgeFactory getEdgeFactory() { return fEdgeFactory; }

    public IAttrTable getVertexAttrTable() { return fVertexAttrTable; }

    public IAttrTable getEdgeAttrTable() { return fEdgeAttrTable; }

    public String getGraphTypeName() { return "digraph"; }

    public IGraph getParent() { return fParent; }

    /**
     * Looks in this graph's own map first, then in each subgraph in list order, recursively, so a
     * name held only by a nested cluster still counts. Enclosing graphs are not searched.
     */
    public boolean containsVertex(String vname) {
        if (fVertexTable.containsKey(vname)) return true;
        for (int i=0; i<fSubGraphList.size(); i++) {
            IGraph g = (IGraph) fSubGraphList.get(i);
            if (g.containsVertex(vname)) return true;
        }
        return false;
    }

    public boolean containsVertex(IVertex v) {
        return containsVertex(v.getName());
    }

    /**
     * This graph's own map wins over subgraphs. Otherwise the first subgraph, in list order, that
     * finds the name supplies the vertex.
     */
    public IVertex getVertex(String vname) {
        IVertex ret = (IVertex) fVertexTable.get(vname);
        if (ret != null) return ret;
        for (int i=0; i<fSubGraphList.size(); i++) {
            IGraph g = (IGraph) fSubGraphList.get(i);
            ret = g.getVertex(vname);
            if (ret != null) return ret;
        }
        return null;
    }

    public IVertex getVertex(IVertex v) { return getVertex(v.getName()); }

    /**
     * A keySet view of this graph's own map only. It does not include subgraph vertices, and
     * removing a key from it removes the vertex from this graph.
     */
    public Set getVertexNameSet() { return fVertexTable.keySet(); }

    /**
     * A copy of this graph's own vertices, unlike allVertices, which also gathers the subgraphs.
     */
    public Set getVertexSet() {
        return new HashSet(fVertexTable.values());
    }

    /**
     * Returns the live set itself, not a copy.
     */
    public Set getEdgeSet() { return fEdgeSet; }

    /**
     * Because containsVertex recurses, a name held by any subgraph is also rejected here. The
     * exception carries the existing vertex and the rejected one.
     */
    public void addVertex(IVertex v) throws GraphException {
        String vname = v.getName();

        if (containsVertex(vname)) {
            throw new GraphException("Duplicated vertex",
                    getVertex(vname), v);
        }
        fVertexTable.put(vname, v);
    }

    public void addAllVertex(Collection c) throws GraphException {
        Iterator it = c.iterator();
        while (it.hasNext()) {
            addVertex((IVertex) it.next());
        }
    }

    /**
     * Only this graph's own map is searched. The vertex's parent is cleared before it is taken
     * out; a missing name returns null.
     */
    public IVertex removeVertex(String vname) {
        IVertex v = (IVertex) fVertexTable.get(vname);

        if (v != null) {
            v.setParent(null);
            return (IVertex) fVertexTable.remove(vname);
        } else {
            return null;
        }
    }

    public IVertex removeVertex(IVertex v) { return removeVertex(v.getName()); }

    public Set allVertexNameSet() {
        Set ret = new HashSet(fVertexTable.keySet());

        for (int i=0; i<fSubGraphList.size(); i++) {
            IGraph g = (IGraph) fSubGraphList.get(i);
            ret.addAll(g.allVertexNameSet());
        }
        return ret;
    }

    public Set allVertices() {
        Set ret = new HashSet(fVertexTable.values());
        for (int i=0; i<fSubGraphList.size(); i++) {
            IGraph g = (IGraph) fSubGraphList.get(i);
            ret.addAll(g.allVertices());
        }
        return ret;
    }

    /**
     * allVertices already spans every nested subgraph, so the per-subgraph pass adds edges that
     * are already there, and the set keeps each edge once. An edge is collected only when its tail
     * is somewhere in this tree.
     */
    public Set allEdges() {
        Set ret = allEdges(allVertices(), new HashSet());
        for (int i=0; i<fSubGraphList.size(); i++) {
            IGraph g = (IGraph) fSubGraphList.get(i);
            allEdges(g.allVertices(), ret);
        }
        return ret;
    }

    /**
     * Adds into the caller's set and returns that same set; a null vertex set leaves it unchanged.
     */
    private Set allEdges(Set vset, Set ret) {
        if (vset == null) return ret;
        Iterator it = vset.iterator();
        while (it.hasNext()) {
            IVertex v = (IVertex) it.next();
            IEdge[] outs = v.outs();
            for (int i=0; i<outs.length; i++) {
                ret.add(outs[i]);
            }
        }
        return ret;
    }

    /**
     * Counts vertices only, summed recursively: for example, 2 own vertices and a subgraph holding
     * 3 give 5.
     */
    public int size() {
        int ret = fVertexTable.size();
        for (int i=0; i<fSubGraphList.size(); i++) {
            IGraph g = (IGraph) fSubGraphList.get(i);
            ret += g.size();
        }
        return ret;
    }


    //----------------------------------------------------------------------------
    public void clearLayout() {
        // The loop works on a copy of the keys so removeAttr can change the table while the loop
        // runs.
        Set keys = new HashSet(this.attrKeySet());
        Iterator it = keys.iterator();

        //
        // First remove all layout information from graph (All layout related attrs
        // start with a dash -, plus the bounding box "bb")
        //
        while (it.hasNext()) {
            String attr = (String) it.next();
            if (attr.startsWith("-") || attr.equals("bb")) {
                this.removeAttr(attr);
            }
        }

        //
        // Now remove all the vertices and edges info
        //
        Collection vertices = fVertexTable.values();
        for (it=vertices.iterator(); it.hasNext(); ) {
            IVertex v = (IVertex) it.next();
            v.clearLayout();
        }

        // And so on for all the subgraphs
        for (int i=0; i<fSubGraphList.size(); i++) {
            IGraph g = (IGraph) fSubGraphList.get(i);
            g.clearLayout();
        }
    }

    public boolean containsGraph(IGraph g) {
        if (getGraph(g) != null) return true;
        return false;
    }

    /**
     * Returns g when it is a direct child, otherwise the first match from a depth-first search of
     * descendants, or null. The graph itself is never matched, and indexOf compares with equals.
     */
    public IGraph getGraph(IGraph g){
        int index = fSubGraphList.indexOf(g);
        if (index >= 0) {
            return g;
        }
        for (int i=0; i<fSubGraphList.size(); i++) {
            IGraph ret = (IGraph) fSubGraphList.get(i);
            ret = ret.getGraph(g);
            if (ret != null) return ret;
        }
        return null;
    }

    /**
     * The live list, which child constructors append to directly.
     */
    public List getSubGraphs() { return fSubGraphList; }

    public Set findVerticesWithAttr(String attrname) {
        Set ret = new HashSet();
        for (Iterator it = fVertexTable.values().iterator(); it.hasNext(); ) {
            IVertex v = (IVertex) it.next();
            if (v.hasAttr(attrname)) {
                ret.add(v);
            }
        }
        for (int i=0; i<fSubGraphList.size(); i++) {
            IGraph g = (IGraph) fSubGraphList.get(i);
            ret.addAll(g.findVerticesWithAttr(attrname));
        }
        return ret;
    }

    /**
     * Edges are reached through the out-lists of this graph's own vertices, so an edge belongs to
     * the graph that holds its tail.
     */
    public Set findEdgesWithAttr(String attrname) {
        Set ret = new HashSet();
        for (Iterator it = fVertexTable.values().iterator(); it.hasNext(); ) {
            IVertex v = (IVertex) it.next();
            IEdge[] outs = v.outs();
            for (int i=0; i<outs.length; i++) {
                IEdge e = outs[i];
                if (e.hasAttr(attrname)) {
                    ret.add(e);
                }
            }
        }
        for (int i=0; i<fSubGraphList.size(); i++) {
            IGraph g = (IGraph) fSubGraphList.get(i);
            ret.addAll(g.findEdgesWithAttr(attrname));
        }
        return ret;
    }

    //-----------------------------------------------------------------------------
    //
    // Print the graph in dot input format
    //
    public String sprintGraph() {
        // The graph name is written unquoted and unescaped, unlike vertex names below.
        StringBuffer ret = new StringBuffer("digraph " + fName + " {\n");

        //
        // A loop for preprocessing each vertex and edge
        //
        Set vts = this.allVertices();
        // Vertices from every subgraph are gathered here, so the output has no subgraph blocks and
        // is one flat list.
        Iterator it = vts.iterator();
        while (it.hasNext()) {
            IVertex v = (IVertex) it.next();
            // Fetch the cached attributes needed for rendering
            IEdge[] outs = v.outs();
            for (int i=0; i<outs.length; i++) {
                outs[i].getAttrCached("pos");
            }
            v.getAttrCached("frombus");
            v.getAttrCached("tobus");
            v.getAttrCached("inbus");
            v.getAttrCached("outbus");
        }

        // When bb is present, both factories switch to dot mode using its height, and the matching
        // dotModeOff calls at the end run under the same check.
        Rectangle bounds = (Rectangle) this.getAttr("bb");
        if (bounds != null) {
            RouteFactory.dotModeOn(bounds.height);
            PointFactory.dotModeOn(bounds.height);
        }

        Set keys = this.attrKeySet();
        // printlnAttrs skips dash-prefixed names, so a table holding only internal keys still
        // prints an empty bracket block.
        if (keys.size() > 0) {
            ret.append("  graph [\n");
            this.printlnAttrs(ret, this, keys, "    ");
            ret.append("  ];\n");
        }

        IAttrTable table = this.getVertexAttrTable();
        keys = table.attrKeySet();
        if (keys.size() > 0) {
            ret.append("  node [\n");
            this.printlnAttrs(ret, table, keys, "    ");
            ret.append("  ];\n");
        }

        table = this.getEdgeAttrTable();
        keys = table.attrKeySet();
        if (keys.size() > 0) {
            ret.append("  edge [\n");
            this.printlnAttrs(ret, table, keys, "    ");
            ret.append("  ];\n");
        }

        it = vts.iterator();
        while (it.hasNext()) {
            IVertex v = (IVertex) it.next();
            // The label falls back to the vertex name. For example, vertex a with no label writes
            // "a" [label="a" followed by any set attributes.
            String s = v.getAttrString("label");
            if (s == null) {
                s = v.getName();
            }
            // Put it in the quotes
            s = msg.escString(s);
            ret.append("  \"" + msg.escString(v.getName()) + "\" [label=\"" + s + "\" ");
            this.appendAttr(ret, v, "style");
            this.appendAttr(ret, v, "color");
            this.appendAttr(ret, v, "fillcolor");
            this.appendAttr(ret, v, "pos");
            this.appendAttr(ret, v, "-bounds");
            // The four-argument form reads the internal -tobus value but writes it under the name
            // tobus; -bounds above keeps its dash name.
            this.appendAttr(ret, v, "-tobus", "tobus");
            this.appendAttr(ret, v, "-frombus", "frombus");
            this.appendAttr(ret, v, "-inbus", "inbus");
            this.appendAttr(ret, v, "-outbus", "outbus");
            ret.append("];\n");
        }
        ret.append("\n");

        // ----- Edge part ------------------------------------------------------
        it = vts.iterator();
        // Each edge is written once, from its tail's out-list. Edges whose tail is outside this
        // tree are not printed.
        while (it.hasNext()) {
            IVertex v = (IVertex) it.next();
            IEdge[] outs = v.outs();
            for (int i=0; i<outs.length; i++) {
                this.sprintEdge(ret, outs[i]);
            }
        }
        ret.append("}\n");
        if (bounds != null) {
            RouteFactory.dotModeOff();
            PointFactory.dotModeOff();
        }
        return ret.toString();
    }

    /**
     * Writes one edge line: tail x and head y give "x"->"y" [ followed by the attributes that are
     * set. debug=true is added unquoted, and only when the flag is true.
     */
    private void sprintEdge(StringBuffer ret, IEdge e) {
        IVertex head = e.getHead();
        IVertex tail = e.getTail();
        ret.append("  \"" + msg.escString(tail.getName()) + "\"->\""
                   + msg.escString(head.getName()) + "\" [");
        this.appendAttr(ret, e, "critical");
        this.appendAttr(ret, e, "color");
        this.appendAttr(ret, e, "style");
        this.appendAttr(ret, e, "headarrow");
        this.appendAttr(ret, e, "tailarrow");
        this.appendAttr(ret, e, "arrowsize");
        this.appendAttr(ret, e, "-pos");
        if (e.getAttrBool("debug")) {
            ret.append(" debug=true");
        }
        ret.append("];\n");
    }

    //
    // Helpers for writing attributes in dot format.
    //
    private void appendAttr(StringBuffer ret, IAttrTable table, String name) {
        String s = table.getAttrAsString(name);
        if (s != null)
            ret.append("\"" + name + "\"=\"" + s + "\" ");
    }

    private void appendAttr(StringBuffer ret, IAttrTable table,
                            String attrname, String name) {
        String s = table.getAttrAsString(attrname);
        if (s != null)
            ret.append("\"" + name + "\"=\"" + s + "\" ");
    }

    /**
     * Unlike appendAttr, this writes even when the value is null, which comes out as the text
     * null.
     */
    private void printlnAttr(StringBuffer buf, IAttrTable table,
                             String name, String indent) {
        String s = table.getAttrAsString(name);
        buf.append(indent+"\"" + name + "\"=\"" + s + "\",\n");
    }

    private void printlnAttrs(StringBuffer buf, IAttrTable table,
                              Set keys, String indent) {
        // The TreeSet sorts names alphabetically, so output order does not depend on hash order.
        // Every entry, including the last, ends with a comma.
        for (Iterator it=(new TreeSet(keys)).iterator(); it.hasNext(); ) {
            String name = (String) it.next();
            if (name.startsWith("-")) continue;
            String value = table.getAttrAsString(name);
            buf.append(indent+"\"" + name + "\"=\"" + value + "\",\n");
        }
    }

    //-----------------------------------------------------------------------------
    //
    // A simple image saving routine using default settings
    //
    public boolean saveImage(String fname, float scale) {
        // The whole image is rendered at the given scale before any file is opened.
        GraphPanel gpanel = new GraphPanel(this, scale);
        BufferedImage buf = gpanel.getImage();
        FileImageOutputStream of = null;
        try {
            // Append the png extension if missing
            if (!fname.endsWith(".png")) {
                fname = fname + ".png";
            }
            File ifile = msg.createFile(fname);
            // If no PNG writer exists, next() throws. The catch below handles that like any other
            // failure and returns false.
            ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
            of = new FileImageOutputStream(ifile);
            writer.setOutput(of);
            writer.write(buf);

            of.close();
            writer.dispose();
        } catch (Exception e) {
            // Any failure, including a write error, is reported as an output-file error. The
            // method then tries to close the stream, if it was opened, and returns false.
            msg.err("DirectedGraph.saveImage(): Can't open output file: " + fname, e);
            try {
                if (of != null) of.close();
            } catch (Exception x) {
                // already closed, or closing failed as well
            }
            return false;
        }
        return true;
    }

    public String getElementTypeName() { return NAME; }

    /**
     * A null first name sorts first even when the second is also null. A null second name sorts
     * last, so null against a gives -1 and a against null gives 1. Both arguments must be
     * DirectedGraph instances.
     */
    public static class NameComparator implements Comparator {
        public NameComparator() {}
        public int compare(Object first, Object second) {
            String namea = ((DirectedGraph) first).getName();
            if (namea == null) return -1;
            String nameb = ((DirectedGraph) second).getName();
            if (nameb == null) return 1;
            return namea.compareTo(nameb);
        }
    }
}
