/*
 * Breadth-first walk over the vertices reachable from a start vertex along out-edges. walk(start)
 * returns the visit order with start first. walk(start, visitor, data) calls the visitor on each
 * vertex in the same order and stops early when it returns false. Vertices are marked visited when
 * enqueued, so each appears once.
 */
package braderio.graph.algorithm.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import braderio.graph.IEdge;
import braderio.graph.IVertex;
import braderio.graph.IVertexVisitor;
import braderio.graph.algorithm.IVertexWalker;

/**
 ** Breadth first vertex walker.
 ** Walks the graph produce by forward BFS.
 **
 **/

public class BFDirectedVertexWalker
    implements IVertexWalker
{
    public static List walks(IVertex start)
    {
        return (new BFDirectedVertexWalker()).walk(start);
    }

    public static Object walks(IVertex start, IVertexVisitor visitor, Object data)
    {
        return (new BFDirectedVertexWalker()).walk(start, visitor, data);
    }

    public List walk(IVertex start)
    {
        IVertex v;
        List queue;
        Set visited;
        int n, i, size, max;

        // visited=vertces visited
        visited = new HashSet();

        // queue=vertices queue
        queue = new ArrayList();
        // size counts the queued vertices and n is the next one to read, so the loop stops when n
        // reaches size.
        size = 1;
        n = 0;
        queue.add(start);
        visited.add(start);

        while (size > n) {
            v = (IVertex)queue.get(n++);
            IEdge[] outs = v.outs();
            for (i=0, max=outs.length; i < max; i++) {
                v = outs[i].getHead();
                if (visited.add(v)) {
                    queue.add(v);
                    size++;
                }
            }
        }

        // The queue itself is the result: every vertex ever enqueued, in breadth-first order.
        return queue;
    }

    public Object walk(IVertex start, IVertexVisitor visitor, Object data)
    {
        IVertex v;
        List queue;
        Set visited;
        int n, i, size, max;

        // visited=vertces visited
        visited = new HashSet();

        // queue=vertices queue
        queue = new ArrayList();
        size = 1;
        n = 0;
        queue.add(start);
        visited.add(start);

        while (size > n) {
            v = (IVertex)queue.get(n++);
            // The visitor runs when a vertex is dequeued, before its successors are enqueued. The
            // visited set it receives also holds vertices that are queued but not yet visited.
            if (!visitor.visit(v, visited, data)) {
                return data;
            }
            IEdge[] outs = v.outs();
            for (i=0, max=outs.length; i < max; i++) {
                v = outs[i].getHead();
                if (visited.add(v)) {
                    queue.add(v);
                    size++;
                }
            }
        }

        return data;
    }
}
