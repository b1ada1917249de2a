/*
 * Depth-first walk over reachable vertices that uses an explicit stack instead of recursion: each
 * popped vertex is reported, then its unvisited successors are pushed. Vertices are marked visited
 * when pushed, so each appears once, and siblings come out in reverse of their outs() order.
 * walk(start) returns that order as a list. walk(start, visitor, data) calls the visitor at each
 * pop and stops when it returns false.
 */
package braderio.graph.algorithm.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import braderio.graph.IEdge;
import braderio.graph.IVertex;
import braderio.graph.IVertexVisitor;
import braderio.graph.algorithm.IVertexWalker;

/**
 ** Depth first vertex walker.
 ** Walks the graph produce by forward DFS.
 **
 **/

public class DFTBDirectedVertexWalker
    implements IVertexWalker
{
    public static List walks(IVertex start)
    {
        return (new DFTBDirectedVertexWalker()).walk(start);
    }

    public static Object walks(IVertex start, IVertexVisitor visitor, Object data)
    {
        return (new DFTBDirectedVertexWalker()).walk(start, visitor, data);
    }

    public List walk(IVertex start)
    {
        IVertex v;
        List queue;
        Set visited;
        Stack stack;
        int i, size, max;

        // visited=vertces visited
        visited = new HashSet();

        // queue=vertices queue
        stack = new Stack();
        queue = new ArrayList();
        // size mirrors the number of elements on the stack, and the loop ends when it reaches 0.
        size = 1;
        stack.push(start);
        visited.add(start);

        while (size != 0) {
            v = (IVertex)stack.pop();
            queue.add(v);
            size--;
            IEdge[] outs = v.outs();
            for (i=0, max=outs.length; i < max; i++) {
                // For example, if A has outs to B then C and B->D exists, the stack becomes [B, C]
                // after A. C pops first, then B pops and pushes D, so the result is [A, C, B, D].
                v = outs[i].getHead();
                if (visited.add(v)) {
                    stack.push(v);
                    size++;
                }
            }
        }

        return queue;
    }

    public Object walk(IVertex start, IVertexVisitor visitor, Object data)
    {
        IVertex v;
        Set visited;
        Stack stack;
        int i, size, max;

        // visited=vertces visited
        visited = new HashSet();

        // stack=vertices stack
        stack = new Stack();
        size = 1;
        stack.push(start);
        visited.add(start);

        while (size != 0) {
            v = (IVertex)stack.pop();
            // A vertex is visited on pop, before its successors are pushed. A false return leaves
            // the vertices still on the stack unvisited.
            if (!visitor.visit(v, visited, data)) {
                return data;
            }
            size--;
            IEdge[] outs = v.outs();
            for (i=0, max=outs.length; i < max; i++) {
                v = outs[i].getHead();
                if (visited.add(v)) {
                    stack.push(v);
                    size++;
                }
            }
        }

        return data;
    }
}
