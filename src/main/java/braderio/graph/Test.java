/*
 * Builds a small fixed directed graph, prints its vertices, and runs the depth-first and
 * breadth-first walkers from vertex A in both their list-returning and visitor forms. It then
 * reads and sets a few layout attributes, and times the whole run. main parses the options first,
 * then calls testWalker01 and testAttr01 in turn. Each test builds its own fresh graph through
 * newGraph01, so the attribute change in testAttr01 cannot affect the walks.
 */
package braderio.graph;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import braderio.graph.algorithm.impl.BFDirectedEdgeWalker;
import braderio.graph.algorithm.impl.BFDirectedVertexWalker;
import braderio.graph.algorithm.impl.DFDirectedVertexWalker;
import braderio.graph.algorithm.impl.DFTBDirectedEdgeWalker;
import braderio.graph.impl.DirectedGraph;
import braderio.util.Debug;
import braderio.util.SystemWatch;
import braderio.util.msg;

/**
 ** Command-line graph test program.
 **
 **/

public class Test
{
    private static final String NAME = "Test";
    private static final String PACKAGENAME = "braderio.graph";
    private static final String CLASSNAME = "braderio.graph.Test";
    private static final int VERSION = 1;
    private static final String VERSIONNAME = "v0." + VERSION;
    private static final String USAGE =
        "\nUsage: java " + CLASSNAME + " [-options] <dotfile>\n\n"
        + "Options:\n"
        + "  -h  help\n"
        + "\n";
    /**
     * Set only by the debug option in main, and false otherwise.
     */
    private static boolean DEBUG = false;

    static {
        // Runs once when the class is loaded, before main, so this name is already registered when
        // main calls Debug.enable.
        Debug.add("braderio.graph.Test");
    }


    /** Main entry point. */
    public static void main(String[] args)
    {
        // Filled by msg.getArgs with option names as keys. main only checks whether a key is
        // present (non-null), never its value.
        Map opt = new HashMap();

        if (args.length == 0) {
            msg.usage(USAGE);
        }

        // The spec string lists the accepted option names, with h given as a second name for help.
        msg.getArgs(opt, NAME, args, " help=h debug dump");

        if(opt.get("help") != null) {
            msg.usage(USAGE);
        }

        if(opt.get("debug") != null) {
            DEBUG = true;
        }

        if (DEBUG) {
            Debug.enable("debug,test,trace");
        }
        if (DEBUG) {
            Debug.enable(".*");
        }

        // One timer spans both tests, and its stopped value is printed as the total.
        SystemWatch timer1 = (new SystemWatch()).start();
        testWalker01();
        testAttr01();
        msg.println(" * Total: " + timer1.stop().toString());

        System.exit(0);
    }

    /**
     * Builds the 14-vertex test graph. Any exception during construction is reported through
     * msg.err, and the graph built so far is still returned.
     */
    private static IGraph newGraph01() {
        // number of vertices: v[]
        // number of edges: e[]/2
        IGraph g = new DirectedGraph("test01", null, null);
        try {
            String [] v = new String [] { "A", "B", "a", "C", "abc",
            "b", "c", "d", "123", "dfsd", "124", "e", "f", "g" };

            // creates all vertices
            int max, i;
            // Creates one vertex per name in v, in array order.
            for (i=0, max=v.length; i < max; i++) {
                g.newVertex(v[i], null, null);
            }

            // creates edges
            String [] e = new String [] { "A", "B", "A", "C", "C", "B",
                "B", "abc", "abc", "124", "124", "123", "B", "e", "B", "A",
                "B", "a", "124", "a", "a", "b", "b", "c", "c", "g",
                "C", "d" };
            // e is read two names at a time as tail then head, so its 28 entries give 14 edges;
            // the first pair makes A->B. dfsd and f appear in no pair, so they get no edges. i
            // advances inside the body, so an odd-length e would throw
            // ArrayIndexOutOfBoundsException, which the catch below reports.
            for (i=0, max=e.length; i < max; ) {
                IVertex tail = g.getVertex(e[i++]);
                IVertex head = g.getVertex(e[i++]);
                g.newEdge(tail, head, null, null);
            }

        } catch (Exception e) {
            msg.err(e);
        }

        return g;
    }

    private static void testWalker01()
    {
        msg.println(
            "### testWalker01():");

        // Every walk below starts from vertex A of this graph.
        IGraph g = newGraph01();

        int max, i;
        Collection c;
        List l;

        msg.println("\n### Vertices:");
        c = g.allVertices();
        Iterator it = c.iterator();
        while (it.hasNext()) {
            msg.println(it.next().toString());
        }

        msg.println("\n### Depth first vertex walk:");
        // The list forms return the collected elements. Each is cast to IVertex or IEdge to print
        // its name, matching what that walker stores.
        l = DFDirectedVertexWalker.walks(g.getVertex("A"));
        for (i=0, max=l.size(); i < max; i++) {
            msg.print(((IVertex)l.get(i)).getName() + " ");
        }

        msg.println("\n\n### Breadth first vertex walk:");
        l = BFDirectedVertexWalker.walks(g.getVertex("A"));
        for (i=0, max=l.size(); i < max; i++) {
            msg.print(((IVertex)l.get(i)).getName() + " ");
        }

        msg.println("\n\n### Depth first TB edge walk:");
        l = DFTBDirectedEdgeWalker.walks(g.getVertex("A"));
        for (i=0, max=l.size(); i < max; i++) {
            msg.print(((IEdge)l.get(i)).getName() + " ");
        }

        msg.println("\n\n### Breadth first edge walk:");
        l = BFDirectedEdgeWalker.walks(g.getVertex("A"));
        for (i=0, max=l.size(); i < max; i++) {
            msg.print(((IEdge)l.get(i)).getName() + " ");
        }

        // Both visitors print a name and return true, so any walker that checks the return value
        // runs to completion.
        IVertexVisitor vv = new IVertexVisitor() {
                public boolean visit(IVertex v, Set visited, Object data) {
                    msg.print(v.getName() + " ");
                    return true;
                }
            };
        IEdgeVisitor ev = new IEdgeVisitor() {
                public boolean visit(IEdge e, Set visited, Object data) {
                    msg.print(e.getName() + " ");
                    return true;
                }
            };

        msg.println("\n### Depth first vertex visitor walk:");
        DFDirectedVertexWalker.walks(g.getVertex("A"), vv, null);

        msg.println("\n\n### Breadth first vertex visitor walk:");
        BFDirectedVertexWalker.walks(g.getVertex("A"), vv, null);

        msg.println("\n\n### Depth first TB edge visitor walk:");
        DFTBDirectedEdgeWalker.walks(g.getVertex("A"), ev, null);

        msg.println("\n\n### Breadth first edge visitor walk:");
        BFDirectedEdgeWalker.walks(g.getVertex("A"), ev, null);

        msg.println("\n");
    }

    private static void testAttr01()
    {
        // A separate graph from the one in testWalker01, built by the same method.
        IGraph g = newGraph01();
        IVertex v;

        msg.println("\n\n### testAttr01():");

        // These are defaults held by the vertex factory, printed before any per-vertex change.
        msg.println("default fontname=" + g.getVertexFactory().getAttr("fontname"));
        msg.println("default fontsize=" + g.getVertexFactory().getAttr("fontsize"));

        v = g.getVertex("A");
        msg.println("fontname=" + v.getAttr("fontname"));
        // fontsize is set only on vertex A and then read back. The other attributes are read
        // without being set.
        v.setAttr("fontsize", "24");
        msg.println("fontsize=" + v.getAttr("fontsize"));
        msg.println("shape=" + v.getAttr("shape"));
        msg.println("height=" + v.getAttr("height"));
        msg.println("rankdir=" + g.getAttr("rankdir"));

        msg.println("\n");
    }

}
