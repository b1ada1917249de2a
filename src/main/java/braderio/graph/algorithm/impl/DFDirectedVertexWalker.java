/*
 * Recursive depth-first walk over the vertices reachable from a start vertex along out-edges. Each
 * vertex is reported after all vertices first reached through it (post-order). The public walk
 * methods seed a visited set with the start and pass it to the matching private dfWalk. A vertex
 * is marked before recursing into it, so each is entered once. The IDFVertexVisitor form also
 * calls preVisit on entry, giving pre-order and post-order hooks in a single pass.
 */
package braderio.graph.algorithm.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import braderio.graph.IDFVertexVisitor;
import braderio.graph.IEdge;
import braderio.graph.IVertex;
import braderio.graph.IVertexVisitor;
import braderio.graph.algorithm.IVertexWalker;

/**
 ** Depth first vertex walker.
 ** Walks the graph produce by forward DFS.
 **
 **/

public class DFDirectedVertexWalker
    implements IVertexWalker
{
    public static List walks(IVertex start)
    {
        return (new DFDirectedVertexWalker()).walk(start);
    }

    public static Object walks(IVertex start, IVertexVisitor visitor, Object data)
    {
        return (new DFDirectedVertexWalker()).walk(start, visitor, data);
    }

    /**
     * Overload resolution selects this method when the visitor's static type is IDFVertexVisitor.
     */
    public static Object walks(IVertex start, IDFVertexVisitor visitor, Object data)
    {
        return (new DFDirectedVertexWalker()).walk(start, visitor, data);
    }

    public List walk(IVertex start)
    {
        List ret = new ArrayList();
        Set visited = new HashSet();
        visited.add(start);
        return dfWalk(start, visited, ret);
    }

    public Object walk(IVertex start, IVertexVisitor visitor, Object data)
    {
        Set visited = new HashSet();
        visited.add(start);
        return dfWalk(start, visited, visitor, data);
    }

    public Object walk(IVertex start, IDFVertexVisitor visitor, Object data)
    {
        Set visited = new HashSet();
        visited.add(start);
        return dfWalk(start, visited, visitor, data);
    }

    /**
     * For example, with edges A->B and B->C, dfWalk(A) recurses into B and then C. C is added
     * first, so the list is [C, B, A], and the start vertex always comes last.
     */
    private List dfWalk(IVertex start, Set visited, List ret)
    {
        IVertex v;

        IEdge[] outs = start.outs();
        int max = outs.length;
        for(int i = 0; i < max; i++) {
            v = outs[i].getHead();
            if(visited.add(v)) {
                dfWalk(v, visited, ret);
            }
        }

        ret.add(start);

        return ret;
    }

    private Object dfWalk(IVertex start, Set visited, IVertexVisitor visitor, Object data)
    {
        IVertex v;

        IEdge[] outs = start.outs();
        int max = outs.length;
        for(int i = 0; i < max; i++) {
            v = outs[i].getHead();
            if(visited.add(v)) {
                dfWalk(v, visited, visitor, data);
            }
        }

        // The boolean result of visit is ignored here, so the visitor cannot stop this walk early.
        visitor.visit(start, visited, data);

        return data;
    }

    private Object dfWalk(IVertex start, Set visited, IDFVertexVisitor visitor, Object data)
    {
        IVertex v;

        // preVisit fires before any successor is explored and visit fires after all of them. As
        // above, neither return value is checked.
        visitor.preVisit(start, visited, data);

        IEdge[] outs = start.outs();
        int max = outs.length;
        for(int i = 0; i < max; i++) {
            v = outs[i].getHead();
            if(visited.add(v)) {
                dfWalk(v, visited, visitor, data);
            }
        }

        visitor.visit(start, visited, data);

        return data;
    }
}
