/*
 * Breadth-first walk over directed edges from a start vertex. Vertices are taken from a FIFO
 * queue, and each out-edge of each taken vertex is reported once, including edges that lead back
 * to vertices already seen. walk(start) collects the edges into a list, while walk(start, visitor,
 * data) hands each one to a visitor and stops when it returns false. The static walks methods
 * create a fresh walker, so calls share no state.
 */
package braderio.graph.algorithm.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import braderio.graph.IEdge;
import braderio.graph.IEdgeVisitor;
import braderio.graph.IVertex;
import braderio.graph.algorithm.IEdgeWalker;

/**
 ** Breadth first edge walker.
 ** Walks the graph produce by forward BFS.
 **
 **/

public class BFDirectedEdgeWalker
    implements IEdgeWalker
{
    public static List walks(IVertex start)
    {
        return new BFDirectedEdgeWalker().walk(start);
    }

    public static Object walks(IVertex start, IEdgeVisitor visitor, Object data)
    {
        return new BFDirectedEdgeWalker().walk(start, visitor, data);
    }

    public List walk(IVertex start)
    {
        IVertex v;
        IEdge e;
        List vqueue, equeue;
        Set vvisited, evisited;
        int n, i, size, max;

        // vvisited=vertces visited, evisited=edges visited
        vvisited = new HashSet();
        evisited = new HashSet();

        // vqueue=vertices queue, equeue=edges queue
        vqueue = new ArrayList();
        equeue = new ArrayList();
        // vqueue is an ArrayList used as a queue: n is the read index and size the count of
        // entries. The loop ends once every enqueued vertex has been processed.
        size = 1;
        n = 0;
        vqueue.add(start);
        vvisited.add(start);

        while (size > n) {
            // For example, if A has out-edges to B and C, the state starts as queue [A], n=0,
            // size=1. Taking A gives equeue [A->B, A->C], queue [A, B, C] and size=3.
            v = (IVertex)vqueue.get(n++);
            IEdge[] outs = v.outs();
            for (i=0, max=outs.length; i < max; i++) {
                e = outs[i];
                // An edge is recorded only on first sight, by HashSet membership. Its head is
                // checked separately, so an edge into an already visited vertex is still recorded.
                if (evisited.add(e)) {
                    equeue.add(e);
                }
                // v is reused to hold the head. This is harmless because v is re-read from the
                // queue at the top of each pass.
                v = e.getHead();
                if (vvisited.add(v)) {
                    vqueue.add(v);
                    size++;
                }
            }
        }

        return equeue;
    }

    public Object walk(IVertex start, IEdgeVisitor visitor, Object data)
    {
        IVertex v;
        IEdge e;
        List vqueue;
        Set vvisited, evisited;
        int n, i, size, max;

        // vvisited=vertces visited, evisited=edges visited
        vvisited = new HashSet();
        evisited = new HashSet();

        // vqueue=vertices queue
        vqueue = new ArrayList();
        size = 1;
        n = 0;
        vqueue.add(start);
        vvisited.add(start);

        while (size > n) {
            v = (IVertex)vqueue.get(n++);
            IEdge[] outs = v.outs();
            for (i=0, max=outs.length; i < max; i++) {
                e = outs[i];
                if(evisited.add(e)) {
                    // The visitor receives a set that already contains e. Returning false ends the
                    // walk at once and hands back data.
                    if(!visitor.visit(e, evisited, data)) {
                        return data;
                    }
                }
                v = e.getHead();
                if (vvisited.add(v)) {
                    vqueue.add(v);
                    size++;
                }
            }
        }

        return data;
    }
}
