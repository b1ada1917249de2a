package braderio.graph.algorithm.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import braderio.graph.IEdge;
import braderio.graph.IEdgeVisitor;
import braderio.graph.IVertex;
import braderio.graph.algorithm.IEdgeWalker;

/**
 ** Depth first top to bottom edge walker.
 ** Walks the graph produce by forward DFS.
 **
 **/

public class DFTBDirectedEdgeWalker
    implements IEdgeWalker
{
    public static List walks(IVertex start)
    {
        return (new DFTBDirectedEdgeWalker()).walk(start);
    }

    public static Object walks(IVertex start, IEdgeVisitor visitor, Object data)
    {
        return (new DFTBDirectedEdgeWalker()).walk(start, visitor, data);
    }

    /**
     * Lists each reachable edge once, as it is popped, including edges to vertices already seen.
     * Edges are pushed in outs order, so a vertex's last out-edge is followed first.
     */
    public List walk(IVertex v)
    {
        IEdge e;
        Stack estack;
        List equeue;
        Set vvisited;
        int i, size, max;

        // vvisited=vertces visited
        vvisited = new HashSet();

        // estack=edges stack, equeue=edges queue
        estack = new Stack();
        equeue = new ArrayList();
        // size is the index of the top of the edge stack
        size = 0;
        vvisited.add(v);

        // Here size is one above the top index: it is 0 at start, and a break below skips the for
        // decrement. This decrement restores it before the pushes.
        while (size >= 0) {
            size--;
            IEdge[] outs = v.outs();
            for (i=0, max=outs.length; i < max; i++) {
                e = outs[i];
                estack.push(e);
                size++;
            }
            // pop edges until one leads to a vertex not yet visited
            for (; size >= 0; size--) {
                e = (IEdge)estack.pop();
                equeue.add(e);
                v = e.getHead();
                // A new head ends this pop run, and its out-edges go on top next. If the stack
                // empties first, size ends at -1 and the walk stops.
                if (vvisited.add(v)) {
                    break;
                }
            }
        }

        return equeue;
    }

    public Object walk(IVertex v, IEdgeVisitor visitor, Object data)
    {
        IEdge e;
        Stack estack;
        Set vvisited;
        int i, size, max;

        // vvisited=vertces visited
        vvisited = new HashSet();

        // estack=edges stack
        estack = new Stack();
        // size is the index of the top of the edge stack
        size = 0;
        vvisited.add(v);

        while (size >= 0) {
            size--;
            IEdge[] outs = v.outs();
            for (i=0, max=outs.length; i < max; i++) {
                e = outs[i];
                estack.push(e);
                size++;
            }
            // pop edges until one leads to a vertex not yet visited
            for (; size >= 0; size--) {
                e = (IEdge)estack.pop();
                // The visitor sees every popped edge before its head is checked, together with the
                // set of visited vertices. A false stops at once.
                if(!visitor.visit(e, vvisited, data)) {
                    return data;
                }
                v = e.getHead();
                if (vvisited.add(v)) {
                    break;
                }
            }
        }

        return data;
    }
}
