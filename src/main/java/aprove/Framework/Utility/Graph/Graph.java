package aprove.Framework.Utility.Graph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A directed graph whose nodes hold objects of type N and whose edges carry objects of type E.
 * There is at most one edge from one node to another; nodes and edges keep the order in which
 * they were added.
 *
 * @param <N> the type of the node objects
 * @param <E> the type of the edge objects
 */
public class Graph<N, E> implements Serializable {

    /** For each node, its outgoing edges by end node. */
    private final Map<Node<N>, Map<Node<N>, Edge<E, N>>> outEdges;

    /** For each node, its incoming edges by start node. */
    private final Map<Node<N>, Map<Node<N>, Edge<E, N>>> inEdges;

    /**
     * Creates an empty graph.
     */
    public Graph() {
        this.outEdges = new LinkedHashMap<Node<N>, Map<Node<N>, Edge<E, N>>>();
        this.inEdges = new LinkedHashMap<Node<N>, Map<Node<N>, Edge<E, N>>>();
    }

    /**
     * Adds a node; a node already in the graph is left as it is.
     *
     * @param node the node
     */
    public void addNode(final Node<N> node) {
        if (!this.outEdges.containsKey(node)) {
            this.outEdges.put(node, new LinkedHashMap<Node<N>, Edge<E, N>>());
            this.inEdges.put(node, new LinkedHashMap<Node<N>, Edge<E, N>>());
        }
    }

    /**
     * Adds an edge carrying the given object from one node to another, adding the nodes that
     * are not in the graph yet. An edge already there is replaced, keeping its place.
     *
     * @param from the start node
     * @param to the end node
     * @param object the edge object
     */
    public void addEdge(final Node<N> from, final Node<N> to, final E object) {
        this.addNode(from);
        this.addNode(to);
        final Edge<E, N> edge = new Edge<E, N>(from, to, object);
        this.outEdges.get(from).put(to, edge);
        this.inEdges.get(to).put(from, edge);
    }

    /**
     * Removes a node together with all its edges.
     *
     * @param node the node
     */
    public void removeNode(final Node<N> node) {
        if (!this.outEdges.containsKey(node)) {
            return;
        }
        for (final Node<N> succ : this.outEdges.remove(node).keySet()) {
            if (succ != node) {
                this.inEdges.get(succ).remove(node);
            }
        }
        for (final Node<N> pred : this.inEdges.remove(node).keySet()) {
            if (pred != node) {
                this.outEdges.get(pred).remove(node);
            }
        }
    }

    /**
     * @return the nodes of this graph, as a live view (copy it before removing nodes while iterating)
     */
    public Set<Node<N>> getNodes() {
        return this.outEdges.keySet();
    }

    /**
     * @param node a node of this graph
     * @return the end nodes of the edges leaving the node (empty for a node not in the graph)
     */
    public Set<Node<N>> getOut(final Node<N> node) {
        final Map<Node<N>, Edge<E, N>> edges = this.outEdges.get(node);
        return edges == null ? new LinkedHashSet<Node<N>>() : new LinkedHashSet<Node<N>>(edges.keySet());
    }

    /**
     * @param node a node of this graph
     * @return the edges leaving the node
     */
    public Collection<Edge<E, N>> getOutEdges(final Node<N> node) {
        final Map<Node<N>, Edge<E, N>> edges = this.outEdges.get(node);
        return edges == null ? new ArrayList<Edge<E, N>>() : new ArrayList<Edge<E, N>>(edges.values());
    }

    /**
     * @param node a node of this graph
     * @return the edges entering the node
     */
    public Collection<Edge<E, N>> getInEdges(final Node<N> node) {
        final Map<Node<N>, Edge<E, N>> edges = this.inEdges.get(node);
        return edges == null ? new ArrayList<Edge<E, N>>() : new ArrayList<Edge<E, N>>(edges.values());
    }

    /**
     * @param from the start node
     * @param to the end node
     * @return the object of the edge from one node to the other, or null if there is no such
     *         edge or it carries no object
     */
    public E getEdgeObject(final Node<N> from, final Node<N> to) {
        final Map<Node<N>, Edge<E, N>> edges = this.outEdges.get(from);
        final Edge<E, N> edge = edges == null ? null : edges.get(to);
        return edge == null ? null : edge.getObject();
    }

    /**
     * Computes the non-trivial strongly connected components with Tarjan's algorithm, run
     * without recursion. A component is non-trivial if it has more than one node or its one
     * node has an edge to itself.
     *
     * @return the non-trivial strongly connected components
     */
    public Set<Cycle<N>> getSCCs() {
        final Set<Cycle<N>> sccs = new LinkedHashSet<Cycle<N>>();
        final Map<Node<N>, Integer> index = new LinkedHashMap<Node<N>, Integer>();
        final Map<Node<N>, Integer> lowLink = new LinkedHashMap<Node<N>, Integer>();
        final List<Node<N>> sccStack = new ArrayList<Node<N>>();
        final Set<Node<N>> onStack = new LinkedHashSet<Node<N>>();
        // The depth-first path: each node with the iterator over its successors not yet visited.
        final List<Node<N>> path = new ArrayList<Node<N>>();
        final List<Iterator<Node<N>>> pathSuccs = new ArrayList<Iterator<Node<N>>>();
        for (final Node<N> root : this.outEdges.keySet()) {
            // the node to visit next, if it is not visited yet
            Node<N> next = index.containsKey(root) ? null : root;
            while (next != null || !path.isEmpty()) {
                if (next != null) {
                    index.put(next, index.size());
                    lowLink.put(next, index.get(next));
                    sccStack.add(next);
                    onStack.add(next);
                    path.add(next);
                    pathSuccs.add(this.outEdges.get(next).keySet().iterator());
                    next = null;
                    continue;
                }
                final Node<N> node = path.get(path.size() - 1);
                final Iterator<Node<N>> succs = pathSuccs.get(pathSuccs.size() - 1);
                if (succs.hasNext()) {
                    final Node<N> succ = succs.next();
                    if (!index.containsKey(succ)) {
                        next = succ;
                    } else if (onStack.contains(succ)) {
                        lowLink.put(node, Math.min(lowLink.get(node), index.get(succ)));
                    }
                    continue;
                }
                path.remove(path.size() - 1);
                pathSuccs.remove(pathSuccs.size() - 1);
                if (!path.isEmpty()) {
                    final Node<N> parent = path.get(path.size() - 1);
                    lowLink.put(parent, Math.min(lowLink.get(parent), lowLink.get(node)));
                }
                if (lowLink.get(node).equals(index.get(node))) {
                    final Cycle<N> scc = new Cycle<N>();
                    Node<N> member;
                    do {
                        member = sccStack.remove(sccStack.size() - 1);
                        onStack.remove(member);
                        scc.add(member);
                    } while (member != node);
                    if (scc.size() > 1 || this.outEdges.get(node).containsKey(node)) {
                        sccs.add(scc);
                    }
                }
            }
        }
        return sccs;
    }
}
