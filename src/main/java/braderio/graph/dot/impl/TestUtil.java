package braderio.graph.dot.impl;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import braderio.graph.GraphException;
import braderio.graph.IEdge;
import braderio.graph.IGraph;
import braderio.graph.IVertex;
import braderio.graph.impl.DirectedGraph;
import braderio.graph.impl.Vertex;
import braderio.util.attr.IAttrTable;
import braderio.util.msg;

/**
 * Helpers of the layout tests: reads a graph from dot text and ranks it, and prepares a laid
 * out graph for drawing.
 */
public class TestUtil {
    private static final String NAME = "TestUtil";

    /**
     * Reads a graph from dot text and ranks it: every vertex gets its -rank, the graph its
     * -minrank and -maxrank.
     * The text is <code>[strict] digraph [name] { stmt; ... }</code> with statements
     * <code>a -&gt; b -&gt; c [k=v, ...]</code>, <code>a [k=v]</code>, <code>k=v</code>,
     * <code>graph|node|edge [k=v]</code> and <code>[subgraph [name]] { stmt; ... }</code>.
     * IDs are words, numbers or quoted strings; comments are allowed.
     * @throws IllegalArgumentException if the text is not such a graph
     */
    public static IGraph createGraph(String text) {
        DirectedGraph g = new Parser(text).parse();
        DotGraph dg = new DotGraph(g);
        NetworkSimplex.dotRank(dg, g.getAttrDouble("nslimit"), true);
        dg.saveRanks();
        return g;
    }

    /**
     * Reads a graph from a dot file and ranks it.
     * @throws IllegalArgumentException if the file can't be read or is not a dot graph
     */
    public static IGraph createGraph(File file) {
        StringBuffer text = new StringBuffer();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    text.append(line).append('\n');
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(NAME + ".createGraph(): can't read " + file + ": " + e.getMessage());
        }
        return createGraph(text.toString());
    }

    /**
     * Tells whether a is in non-decreasing order; if not, prints m and a.
     */
    public static boolean checkMonotonic(int[] a, String m) {
        if (a == null) return true;
        for (int i = 1; i < a.length; i++) {
            if (a[i] < a[i-1]) {
                msg.println(NAME + ".checkMonotonic(): " + m + ": a[" + i + "]<a[" + (i-1) + "]: ", a);
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the -bounds of each placed vertex: a box around its pos, as large as the box the
     * layout gave it or, if its label is wider, as wide as the label.
     */
    public static void updateShape(IGraph g) {
        int hw = (int) (g.getAttrDouble("nodesep") * g.getAttrInt("default_halfwidth"));
        int hh = (int) (g.getAttrDouble("ranksep") * g.getAttrInt("default_halfheight"));
        Graphics2D gc = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        for (Iterator it = g.allVertices().iterator(); it.hasNext(); ) {
            IVertex v = (IVertex) it.next();
            Point2D pos = (Point2D) v.getAttr("pos");
            if (pos == null) continue;
            String label = v.getAttrString("label");
            if (label == null) label = v.getName();
            double size = v.getAttrDouble("fontsize");
            Font font = new Font(v.getAttrString("fontname"), Font.PLAIN, size > 0 ? (int) size : 12);
            FontMetrics fm = gc.getFontMetrics(font);
            int w = Math.max(hw, fm.stringWidth(label) / 2 + fm.getHeight() / 2);
            v.setAttr("-bounds", new Rectangle((int) pos.getX() - w, (int) pos.getY() - hh, 2 * w, 2 * hh));
        }
        gc.dispose();
    }

    /**
     * Draws g into the PNG file fname (".png" is appended).
     * @return true if the file was written
     */
    public static boolean saveImage(String fname, float scale, IGraph g) {
        return g.saveImage(fname, scale);
    }

    /**
     * Reader of dot text.
     */
    private static class Parser {
        private String fText;
        private int fPos = 0;
        private int fLine = 1;
        private String fToken;          // look-ahead token, null at the end
        private boolean fQuoted;        // the look-ahead token was quoted
        private DirectedGraph fRoot;
        private int fNAnonymous = 0;

        Parser(String text) {
            fText = text;
            scan();
        }

        DirectedGraph parse() {
            if (isWord("strict")) next();
            if (!isWord("digraph") && !isWord("graph")) error("expected digraph");
            next();
            String name = "G";
            if (!is("{")) name = next();
            expect("{");
            fRoot = new DirectedGraph(name, null, null);
            stmtList(fRoot);
            if (fToken != null) error("text after the graph");
            return fRoot;
        }

        /** reads statements up to and including the closing brace */
        private void stmtList(DirectedGraph g) {
            while (!is("}")) {
                if (fToken == null) error("expected }");
                stmt(g);
                if (is(";")) next();
            }
            next();
        }

        private void stmt(DirectedGraph g) {
            if (isWord("graph") || isWord("node") || isWord("edge")) {
                String kind = next().toLowerCase();
                List attrs = attrList();
                IAttrTable table = kind.equals("graph") ? (IAttrTable) g :
                    kind.equals("node") ? g.getVertexAttrTable() : g.getEdgeAttrTable();
                setAttrs(table, attrs);
            } else if (isWord("subgraph") || is("{")) {
                String name = null;
                if (isWord("subgraph")) {
                    next();
                    if (!is("{")) name = next();
                }
                if (name == null) name = "_anonymous_" + fNAnonymous++;
                expect("{");
                stmtList(new DirectedGraph(name, null, g));
                if (is("->") || is("--")) error("edges from subgraphs are not supported");
            } else {
                String id = id();
                if (is("=")) {
                    next();
                    g.setAttrFromString(id, id());
                    return;
                }
                List ids = new ArrayList();
                ids.add(id);
                while (is("->") || is("--")) {
                    next();
                    ids.add(id());
                }
                List attrs = is("[") ? attrList() : new ArrayList();
                try {
                    IVertex tail = vertex(g, id);
                    if (ids.size() == 1) setAttrs(tail, attrs);
                    for (int i = 1; i < ids.size(); i++) {
                        IVertex head = vertex(g, (String) ids.get(i));
                        IEdge e = g.newEdge(tail, head, null, null);
                        setAttrs(e, attrs);
                        tail = head;
                    }
                } catch (GraphException e) {
                    error(e.getMessage());
                }
            }
        }

        /**
         * Finds the vertex anywhere in the graph, or creates it in g. As in dot, a vertex named
         * in a subgraph belongs to it (here to the last subgraph naming it).
         */
        private IVertex vertex(DirectedGraph g, String name) throws GraphException {
            IVertex v = fRoot.getVertex(name);
            if (v == null) return g.newVertex(name, null, null);
            IGraph owner = ((Vertex) v).getParent();
            if (g != fRoot && owner != g) {
                ((DirectedGraph) owner).removeVertex(v);
                g.addVertex(v);
                v.setParent(g);
            }
            return v;
        }

        /** reads one or more [k=v, ...] lists into a list of keys and values */
        private List attrList() {
            List ret = new ArrayList();
            while (is("[")) {
                next();
                while (!is("]")) {
                    ret.add(id());
                    if (is("=")) {
                        next();
                        ret.add(id());
                    } else {
                        ret.add("true");
                    }
                    if (is(",") || is(";")) next();
                }
                next();
            }
            return ret;
        }

        private void setAttrs(IAttrTable table, List attrs) {
            for (int i = 0; i < attrs.size(); i += 2) {
                table.setAttrFromString((String) attrs.get(i), (String) attrs.get(i+1));
            }
        }

        //== tokens

        /** tells whether the look-ahead is the unquoted token t */
        private boolean is(String t) {
            return !fQuoted && t.equals(fToken);
        }

        private boolean isWord(String w) {
            return !fQuoted && w.equalsIgnoreCase(fToken);
        }

        private void expect(String t) {
            if (!is(t)) error("expected " + t);
            next();
        }

        /** reads an ID: a word, a number or a quoted string */
        private String id() {
            if (fToken == null || !fQuoted && "{}[];,=:->--".indexOf(fToken) >= 0) error("expected an ID");
            return next();
        }

        private String next() {
            String ret = fToken;
            scan();
            return ret;
        }

        private void error(String m) {
            throw new IllegalArgumentException(NAME + ".createGraph(): line " + fLine + ": " + m +
                (fToken == null ? " at the end" : ", found " + fToken));
        }

        /** reads the next token into fToken */
        private void scan() {
            int len = fText.length();
            fQuoted = false;
            while (fPos < len) {
                char c = fText.charAt(fPos);
                if (c == '\n') {
                    fLine++;
                    fPos++;
                } else if (Character.isWhitespace(c)) {
                    fPos++;
                } else if (c == '#' || fText.startsWith("//", fPos)) {
                    while (fPos < len && fText.charAt(fPos) != '\n') fPos++;
                } else if (fText.startsWith("/*", fPos)) {
                    int end = fText.indexOf("*/", fPos + 2);
                    if (end < 0) error("unterminated comment");
                    for (; fPos < end + 2; fPos++)
                        if (fText.charAt(fPos) == '\n') fLine++;
                } else {
                    break;
                }
            }
            if (fPos >= len) {
                fToken = null;
                return;
            }
            char c = fText.charAt(fPos);
            int start = fPos;
            if (c == '"') {
                StringBuffer buf = new StringBuffer();
                for (fPos++; fPos < len && fText.charAt(fPos) != '"'; fPos++) {
                    c = fText.charAt(fPos);
                    if (c == '\n') fLine++;
                    if (c == '\\' && fPos + 1 < len && fText.charAt(fPos + 1) == '"') c = fText.charAt(++fPos);
                    buf.append(c);
                }
                if (fPos >= len) error("unterminated string");
                fPos++;
                fToken = buf.toString();
                fQuoted = true;
            } else if ("{}[];,=:".indexOf(c) >= 0) {
                fPos++;
                fToken = String.valueOf(c);
            } else if (fText.startsWith("->", fPos) || fText.startsWith("--", fPos)) {
                fPos += 2;
                fToken = fText.substring(start, fPos);
            } else if (isIdChar(c) || c == '-') {
                for (fPos++; fPos < len && isIdChar(fText.charAt(fPos)); fPos++);
                fToken = fText.substring(start, fPos);
            } else {
                fToken = String.valueOf(c);
                error("unexpected character");
            }
        }

        private static boolean isIdChar(char c) {
            return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c > 127;
        }
    }
}
