/*
 * Assigns integer ranks to the vertices of a DotGraph with the network simplex method, so that the
 * total weighted edge length is as small as possible while every edge keeps at least its minimum
 * length. rank() first gives each vertex its longest-path rank from the sources. It then grows a
 * spanning tree of tight (zero-slack) edges, shifting tree ranks until the tree spans the graph,
 * and computes cut values. Next it repeatedly swaps a tree edge that has a negative cut value for
 * the minimum-slack non-tree edge across the same cut. Each swap re-ranks one subtree and patches
 * cut values, and this repeats until no cut value is negative or an iteration cap is reached.
 * Finally the ranks are balanced. All tree state lives in instance fields and in fields of
 * DotVertex and DotEdge (treeIos, nTreeIos, treeIndex, cutValue, upper, lower, treeParent), so
 * these steps must run in this order.
 */
package braderio.graph.dot.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import braderio.util.Debug;
import braderio.util.StopWatch;
import braderio.util.msg;
import braderio.util.sprint;

@SuppressWarnings("all")
public class NetworkSimplex {
    private static final String NAME = "NetworkSimplex";

    private static final String USAGE = "\nusage: java NetworkSimplex < file> [ < file>...]\n\n";

    private static final boolean DEBUG = false;

    private static boolean VERBOSE = Debug.isVerbose();

    /**
     * Number of tree edges with a negative cut value that leaveEdge collects before it stops
     * scanning and returns the most negative of them.
     */
    private static final int SEARCHSIZE = 30;

    private static NetworkSimplex instance = null;

    /**
     * Returns a fresh object on every call, so fRoots (which initRank only appends to) and the
     * other search fields start empty.
     */
    public static NetworkSimplex getInstance() {
        return new NetworkSimplex();
    }

    public static int dotRank(DotGraph g,
            double nslimit,
            boolean tbmode) {
        return getInstance().rank(g, nslimit, tbmode);
    }

    /**
     * Returns the total weighted edge length from checkRanks, or Integer.MAX_VALUE for a graph
     * with no vertices. The pivot cap is the vertex count times nslimit, truncated: 40 vertices
     * with nslimit 2.5 allow 100 pivots. The cap is tested after each pivot, so even nslimit 0
     * runs one pivot when a leaving edge exists.
     */
    public int rank(DotGraph g,
            double nslimit,
            boolean tbmode) {
        StopWatch timer1 = null;
        if (VERBOSE) {
            timer1 = new StopWatch().start();
        }

        int iter = 0;
        int cost = Integer.MAX_VALUE;

        grVertices = g.getVertices();
        if (grVertices.length > 0) {
            int maxiter = (int) (grVertices.length * nslimit);
            treeEdges = new DotEdge[grVertices.length]; // MAX edges that belong to the tree = length of vertices[]
            treeVts = new DotVertex[grVertices.length]; // Final DotVertices belong to the tree.
            nTreeVts = 0;
            nTreeEdges = 0;
            searchSize = SEARCHSIZE;

            initRank();
            feasibleTree();

            DotEdge leave, enter;
            // A null leaving edge means no tree edge has a negative cut value, so the tree is
            // optimal and no further pivot can lower the cost.
            while ((leave = leaveEdge()) != null) {
                enter = enterEdge(leave);
                update(leave, enter);
                iter++;
                
                if (iter >= maxiter) break;

                if (!VERBOSE) continue;

                if (iter % 1000 == 1) msg.print(NAME + ": ");
                if (iter % 10 == 0) {
                    msg.print(".");
                    if (iter % 1000 == 0) msg.println("");
                }
            }

            // The cost is taken before balancing, so it reflects the ranks the simplex loop
            // produced; the balancing step may still move vertices.
            if (VERBOSE)
                cost = sanityChecks();
            else
                cost = checkRanks();

            // tbBalance moves single vertices toward sparsely filled ranks, while lrBalance shifts
            // subtrees across tree edges with zero cut value; both leave every rank non-negative.
            if (tbmode)
                tbBalance();
            else
                lrBalance();
        }
        if (VERBOSE) {
            msg.println(sprint
                    .f("\n * %s: %d vertices %d edges %d iter: elapsed=%.2f sec\n")
                    .a(NAME).a(nTreeVts).a(nTreeEdges).a(iter)
                    .a(timer1.stop().elapsed())
                    .end());
        }
        // Runs even for an empty graph and drops the treeIos arrays that initRank allocated.
        cleanup();

        return cost;
    }

    /**
     * Its length sizes the tree arrays and the iteration cap, and its first entry becomes the root
     * for cut values.
     */
    private DotVertex[] grVertices;

    /**
     * Holds vertices in the order addTreeEdge first touched them; only the first nTreeVts entries
     * are current.
     */
    private DotVertex[] treeVts;

    private DotEdge[] treeEdges;

    private int nTreeVts;

    private int nTreeEdges;

    /**
     * Copied from SEARCHSIZE at the start of each rank call.
     */
    private int searchSize;

    /* initRank data */
    private List fRoots = new ArrayList();

    /* enterEdge data */
    private DotVertex cutChild;

    /**
     * Holds the best entering edge found so far by dfEnterInEdge or dfEnterOutEdge; its slack is
     * kept in minSlack.
     */
    private DotEdge bestEnter;

    /**
     * Starts at Integer.MAX_VALUE so that any candidate wins; once it reaches 0 the searches stop
     * descending, because no edge can be tighter.
     */
    private int minSlack;

    /* leaveEdge data */
    private int searchIndex = 0;

    /**
     * Computes longest-path ranks in topological (Kahn) order. counter holds a vertex's in-edges
     * whose tails are not yet processed, and the vertex is queued only after its last predecessor
     * is dequeued. So all tails are ranked before its rank becomes the maximum of tail.rank +
     * minLength, or 0 for a source. Sources also become fRoots, where tightTree starts. If a cycle
     * leaves vertices unqueued, ctr falls short and the unvisited vertices are reported.
     */
    private void initRank() {
        int ctr = 0;
        List queue = new LinkedList();
        Set notvisited = new HashSet(); // For debugging

        for (int i = 0; i < grVertices.length; i++) {
            DotVertex v = grVertices[i];
            v.rank = 0;
            // Sized to the vertex's full degree, which is the most tree edges it can ever hold.
            v.treeIos = new DotEdge[v.inSize() + v.outSize()];
            v.counter = v.inSize();
            if (!notvisited.add(v))
                msg.err(NAME + ".initRank(): Duplicated DotVertex: v="
                        + v.getName());
            if (v.counter == 0) { // predecessor nodes = DotVertex in-degree
                fRoots.add(v);
                queue.add(v);
            }
        }
        while (queue.size() != 0) {
            DotVertex v = (DotVertex) queue.remove(0);
            notvisited.remove(v); // For debugging
            ctr++;
            int i;
            for (i = 0; i < v.inSize(); i++) {
                DotEdge e = v.ins[i];
                int rank = e.tail.rank + e.minLength;
                if (rank > v.rank) v.rank = rank;
            }
            for (i = 0; i < v.outSize(); i++) {
                DotEdge e = v.outs[i];
                // Testing for 1 before the decrement queues the head exactly on its last in-edge:
                // a head with two in-edges goes from 2 to 1 on the first, then is queued and drops
                // to 0 on the second.
                if (e.head.counter == 1) {
                    queue.add(e.head);
                }
                if (e.head.counter > 0) --e.head.counter; // Keep it non-negative.
            }
        }
        if (ctr != grVertices.length || queue.size() != 0) {
            msg.println(NAME
                    + ".initRank(): notvisied=");
            for (Iterator it = notvisited.iterator(); it.hasNext(); msg
                    .println("\t" + it.next().toString()))
                ;
            msg.err(NAME
                    + ".initRank(): trouble in initRank::"
                    + " ctr=" + ctr
                    + ": vertices.length=" + grVertices.length
                    + ": queue.size=" + queue.size()
                    + "\n\t: vertices=" + grVertices
                    + "\n\t: queue=" + queue);
        }
    }

    /**
     * Rebuilds the tight tree; while it spans fewer than all vertices, picks the minimum-slack
     * edge with exactly one end in the tree and shifts all tree ranks by that slack. The next
     * rebuild can then absorb the edge's outer end. Edges are scanned only through out lists, so
     * each edge is seen once. The method ends by computing cut values for the spanning tree.
     */
    private void feasibleTree() {
        int i, nVertices = grVertices.length;

        // With zero or one vertex there is no tree edge to find, and no cut values are computed.
        if (nVertices <= 1) {
            return;
        }
        while (tightTree() < nVertices) {
            DotEdge e, enter = null;
            DotVertex v;
            int nout, slack, enterslack = Integer.MAX_VALUE;

            for (i = 0; i < nVertices; i++) {
                v = grVertices[i];
                for (nout = 0; nout < v.outSize(); nout++) {
                    e = v.outs[nout];
                    if (e.treeIndex < 0 && incident(e) != null) {
                        if (((slack = e.slack()) < enterslack) || (enter == null)) {
                            enter = e;
                            enterslack = slack;
                        }
                    }
                }
            }
            if (enter == null) {
                msg.err(NAME + ": no tight tree:"
                        + " nVertices=" + nVertices
                        + ": nTreeVts=" + nTreeVts
                        + ": nTreeEdges=" + nTreeEdges
                        + ": treeVts=" + sprintTreeVts());
            }
            if (enterslack != 0) {
                // Shift the ranks of all tree vertices so the entering edge becomes tight.
                if (incident(enter) == enter.head) enterslack = -enterslack;
                for (i = 0; i < nTreeVts; i++)
                    treeVts[i].rank += enterslack;
            }
        }
        initCutValues();
    }

    /**
     * Discards the previous tree by clearing the membership marks of its vertices and edges, then
     * grows a new tree from the roots in order. The loop stops after the first root that yields at
     * least one tight edge. Returns the tree's vertex count, which is 0 if no root has a tight
     * edge.
     */
    private int tightTree() {
        int i;

        // Membership is marked only by nTreeIos and treeIndex, so resetting them is enough; the
        // treeIos entries are overwritten as edges are added again.
        for (i = 0; i < nTreeVts; i++)
            treeVts[i].nTreeIos = 0;
        for (i = 0; i < nTreeEdges; i++)
            treeEdges[i].treeIndex = -1;
        nTreeVts = 0;
        nTreeEdges = 0;
        for (i = 0; i < fRoots.size() && nTreeEdges == 0; i++) {
            DotVertex v = (DotVertex) fRoots.get(i);
            treeSearch(v);
        }
        return nTreeVts;
    }

    /**
     * Searches depth-first over tight edges in both directions, adding each edge whose far end is
     * not yet in the tree (nTreeIos == 0). Returns true once n-1 edges are placed, so every caller
     * unwinds at once.
     */
    private boolean treeSearch(DotVertex v) {
        int i;
        DotEdge e;

        for (i = 0; i < v.outSize(); i++) {
            e = v.outs[i];
            if (e.head.nTreeIos == 0 && e.slack() == 0) {
                addTreeEdge(e);
                if (nTreeEdges == grVertices.length - 1) return true;
                if (treeSearch(e.head)) return true;
            }
        }
        for (i = 0; i < v.inSize(); i++) {
            e = v.ins[i];
            if (e.tail.nTreeIos == 0 && e.slack() == 0) {
                addTreeEdge(e);
                if (nTreeEdges == grVertices.length - 1) return true;
                if (treeSearch(e.tail)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the one endpoint already in the tree; null, when both or neither are, marks an edge
     * that does not cross the tree boundary.
     */
    private DotVertex incident(DotEdge e) {
        boolean tail = e.tail.nTreeIos > 0;
        boolean head = e.head.nTreeIos > 0;
        if (tail && !head) return e.tail;
        if (head && !tail) return e.head;
        return null;
    }

    /**
     * The edge's position becomes its treeIndex. An endpoint joins treeVts on its first tree edge,
     * and the edge is stored in the treeIos of both ends, so the nTreeIos counts sum to twice the
     * edge count.
     */
    private void addTreeEdge(DotEdge e) {
        if (e.treeIndex >= 0) {
            msg.err(NAME + ".addTreeEdge(): already a tree edge:"
                    + " e=" + e);
            return;
        }
        e.treeIndex = nTreeEdges;
        treeEdges[nTreeEdges++] = e;
        DotVertex v = e.tail;
        if (v.nTreeIos == 0) treeVts[nTreeVts++] = v;
        v.treeIos[v.nTreeIos++] = e;
        v = e.head;
        if (v.nTreeIos == 0) treeVts[nTreeVts++] = v;
        v.treeIos[v.nTreeIos++] = e;
    }

    /**
     * Roots the tree at the first graph vertex: initRange runs first with no parent edge and start
     * value 1, then dfCutValue walks the same tree from the same root.
     */
    private void initCutValues() {
        DotVertex root = grVertices[0];
        root.initRange(null, 1);
        dfCutValue(root, null);
    }

    /**
     * A post-order walk: every child subtree is finished before initCutValue runs on v's parent
     * edge, so each edge is computed after all tree edges below it.
     */
    private void dfCutValue(DotVertex v, DotEdge parent) {
        int i;
        DotEdge e;

        for (i = 0; i < v.nTreeIos; i++) {
            e = v.treeIos[i];
            if (e != parent) dfCutValue(e.getOpposite(v), e);
        }
        if (parent != null) parent.initCutValue();
    }

    /**
     * Scans tree edges circularly from searchIndex, at most one full lap, and keeps the most
     * negative cut value; e.g. cut values -1, -4, -2 return the -4 edge. After an early stop
     * searchIndex is not advanced, so the next call starts at that same edge. Returns null when no
     * cut value is negative.
     */
    private DotEdge leaveEdge() {
        DotEdge e, rv = null;
        int i, count;

        // i<nTreeEdges: implies a single loop shall traverse at most all edges
        // within the tree. Note: searchIndex persists between calls.
        for (i = 0, count=0; i < nTreeEdges; i++) {
            e = treeEdges[searchIndex];
            if (e.cutValue < 0) {
                if (rv == null || rv.cutValue > e.cutValue) rv = e;
                count++;
                if (count >= searchSize) // Found <searchSize> edges that fullfill this condition
                    break;
            }
            if (++searchIndex >= nTreeEdges) searchIndex = 0;
        }
        return rv;
    }

    /**
     * Walks the tree away from v's parent edge, keeping the minimum-slack non-tree out-edge whose
     * head fails isDecendent(cutChild). Branches are no longer entered once minSlack is 0.
     */
    private void dfEnterOutEdge(DotVertex v) {
        int i;
        DotEdge e;

        for (i = 0; i < v.outSize(); i++) {
            e = v.outs[i];
            if (e.treeIndex < 0 &&
                    !e.head.isDecendent(cutChild) &&
                    e.slack() < minSlack) {
                bestEnter = e;
                minSlack = e.slack();
            }
        }
        int max = v.nTreeIos;
        for (i = 0; i < max && minSlack > 0; i++) {
            e = v.treeIos[i];
            if (e != v.treeParent) dfEnterOutEdge(e.getOpposite(v));
        }
    }

    /**
     * Mirrors dfEnterOutEdge for in-edges, testing each edge's tail against cutChild.
     */
    private void dfEnterInEdge(DotVertex v) {
        int i;
        DotEdge e;

        for (i = 0; i < v.inSize(); i++) {
            e = v.ins[i];
            if (e.treeIndex < 0 &&
                    !e.tail.isDecendent(cutChild) &&
                    e.slack() < minSlack) {
                bestEnter = e;
                minSlack = e.slack();
            }
        }
        int max = v.nTreeIos;
        for (i = 0; i < max && minSlack > 0; i++) {
            e = v.treeIos[i];
            if (e != v.treeParent) dfEnterInEdge(e.getOpposite(v));
        }
    }

    /**
     * Takes the endpoint of e with the smaller upper value as cutChild. It searches in-edges from
     * there when that endpoint is the tail, and out-edges when it is the head. Returns null when
     * no candidate exists.
     */
    private DotEdge enterEdge(DotEdge e) {
        minSlack = Integer.MAX_VALUE;
        bestEnter = null;
        if (e.tail.upper < e.head.upper) {
            cutChild = e.tail;
            dfEnterInEdge(cutChild);
        } else {
            cutChild = e.head;
            dfEnterOutEdge(cutChild);
        }
        return bestEnter;
    }

    /* exchangeTreeEdges:
     * Replaces the leaving tree edge by the entering edge, both in the
     * tree edge list and in the tree edges of their end vertices.
     */
    private void exchangeTreeEdges(DotEdge leave, DotEdge enter) {
        // The entering edge reuses the leaving edge's slot, so treeEdges stays dense and
        // searchIndex stays within nTreeEdges.
        enter.treeIndex = leave.treeIndex;
        treeEdges[leave.treeIndex] = enter;
        leave.treeIndex = -1;
        leave.tail.removeTreeEdge(leave);
        leave.head.removeTreeEdge(leave);
        enter.tail.addTreeEdge(enter);
        enter.head.addTreeEdge(enter);
    }

    /**
     * Climbs from v, at each step moving to the end of the parent edge with the larger upper
     * value, until w satisfies isDecendent(v). Along the way it adds cutvalue to or subtracts it
     * from each parent edge. Returns the vertex where the climb stops; update calls this from both
     * ends of the entering edge and expects the same vertex.
     */
    private DotVertex treeUpdate(DotVertex v, DotVertex w,
            int cutvalue, boolean fromtail) {
        while (!w.isDecendent(v)) {
            DotEdge e = v.treeParent;
            // For example, climbing from the entering tail (fromtail true) with cutvalue -3: an
            // edge whose tail is v gets -3 added, and an edge whose head is v gets 3 added.
            boolean dir = (v == e.tail ? fromtail : !fromtail);
            if (dir) e.cutValue += cutvalue;
            else e.cutValue -= cutvalue;
            if (e.tail.upper > e.head.upper)
                v = e.tail;
            else v = e.head;
        }
        return v;
    }

    /**
     * Performs one pivot: shifts one side so the entering edge becomes tight, corrects cut values
     * on the paths from both of its ends, swaps the edges, then renumbers the subtree at the
     * meeting vertex.
     */
    private void update(DotEdge leave,
            DotEdge enter) {
        int cutvalue, delta;
        delta = enter.slack();
        // All vertices in this subtree are changed.
        if (delta > 0) {
            // The end with the smaller upper value is the side below the leaving edge. A tail-side
            // subtree moves down by delta and a head-side one up, e.g. delta 2 lowers each
            // tail-side rank by 2.
            if (leave.tail.upper < leave.head.upper)
                rerank(leave.tail, delta);
            else rerank(leave.head, -delta);
        }
        // Read before the swap zeroes it.
        cutvalue = leave.cutValue;
        DotVertex lca = treeUpdate(enter.tail, enter.head, cutvalue, true);
        if (treeUpdate(enter.head, enter.tail, cutvalue, false) != lca)
            msg.err(NAME
                    + ".update(): lca for enter edge head and tail not match:"
                    + " enter=" + enter
                    + ": leave=" + leave);
        enter.cutValue = -cutvalue;
        leave.cutValue = 0;
        exchangeTreeEdges(leave, enter);
        // Renumbers the subtree under lca, starting from its old lower value and keeping its
        // parent edge.
        lca.initRange(lca.treeParent, lca.lower);
    }

    /**
     * Subtracts delta from v and from each vertex reached through tree edges other than a vertex's
     * treeParent, so a negative delta raises ranks.
     */
    private void rerank(DotVertex v, int delta) {
        int i;
        DotEdge e;

        v.rank -= delta;
        int max = v.nTreeIos;
        for (i = 0; i < max; i++) {
            e = v.treeIos[i];
            if (e != v.treeParent)
                rerank(e.getOpposite(v), delta);
        }
    }

    /* ****** Balance part */
    private void lrBalance() {
        DotEdge e, enter;

        int i, delta;

        // A zero cut value means shifting the edge's subtree leaves the cost unchanged, so the
        // subtree moves by half the entering edge's slack (integer division: slack 5 moves it by
        // 2).
        for (i = 0; i < nTreeEdges; i++) {
            e = treeEdges[i];
            if (e.cutValue == 0) {
                enter = enterEdge(e);
                if (enter != null) {
                    delta = enter.slack();
                    // A slack of 1 halves to 0, so only slacks above 1 move anything.
                    if (delta > 1) {
                        if (e.tail.upper < e.head.upper)
                            rerank(e.tail, delta / 2);
                        else rerank(e.head, -delta / 2);
                    }
                }
            }
        }
        for (i = 0; i < grVertices.length; i++) {
            DotVertex v = grVertices[i];
            v.treeIos = null; // Set them all to null.
        }
        /* normalize */
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (i = 0; i < grVertices.length; i++) {
            DotVertex v = grVertices[i];
            if (v.rank < min) min = v.rank;
            if (v.rank > max) max = v.rank;
        }
        // Shifts all ranks so the smallest becomes 0, e.g. ranks -2..3 become 0..5.
        if (min != 0) {
            for (i = 0; i < grVertices.length; i++)
                grVertices[i].rank -= min;
            max -= min;
            min = 0;
        }
    }

    /**
     * Normalizes ranks to start at 0, then moves each vertex whose in-edge and out-edge weights
     * are equal to the least-populated rank its edges allow. A histogram of rank counts is kept in
     * step with every move.
     */
    private void tbBalance() {
        // find range of ranks
        int i, min, max;
        min = Integer.MAX_VALUE;
        max = Integer.MIN_VALUE;
        for (i = 0; i < grVertices.length; i++) {
            DotVertex v = grVertices[i];
            if (v.rank < min) min = v.rank;
            if (v.rank > max) max = v.rank;
        }
        if (min != 0) {
            for (i = 0; i < grVertices.length; i++)
                grVertices[i].rank -= min;
            max -= min;
            min = 0;
        }

        int [] ranks = new int[max+1];
        for (i = 0; i < grVertices.length; i++) {
            // build histogram
            DotVertex v = grVertices[i];
            ranks[v.rank]++; // = rank histogram
        }
        for (int vn = 0; vn < grVertices.length; vn++) {
            DotVertex v = grVertices[vn];
            int inweight = 0;
            int outweight = 0;
            int low = 0;
            int high = max;
            DotEdge e;
            for (i = 0; i < v.inSize(); i++) {
                e = v.ins[i];
                inweight += e.weight;
                // low is the smallest rank that keeps every in-edge at its minimum length, and
                // high the largest for every out-edge; both use the current, possibly already
                // moved, neighbour ranks.
                low = Math.max(low, e.tail.rank + e.minLength);
            }
            for (i = 0; i < v.outSize(); i++) {
                e = v.outs[i];
                outweight += e.weight;
                high = Math.min(high, e.head.rank - e.minLength);
            }
            if (low < 0) low = 0;
            // Moving v by d changes weighted length by d times inweight minus outweight, so with
            // equal weights any rank in the range costs the same.
            if (inweight == outweight) {
                int choice = low;
                // Ties go to the lowest rank: counts 4, 2, 2 for ranks 1 to 3 choose rank 2. If
                // high is below low, the vertex goes to low.
                for (i = low + 1; i <= high; i++) {
                    if (ranks[i] < ranks[choice])
                        choice = i;
                }
                ranks[v.rank]--;
                ranks[choice]++;
                v.rank = choice;
            }
        }
    }

    private void cleanup() {
        for (int i = 0; i < grVertices.length; i++) {
            DotVertex v = grVertices[i];
            v.treeIos = null;
        }
    }

    /* ****** Sanity checking */

    /* checkTight: checks all tree edges are tight and the tree sizes match.
     */
    private void checkTight() {
        int i, nv = 0, ne = 0;
        for (nv = 0; nv < grVertices.length; nv++) { // Checking treeEdges for every vertex
            DotVertex v = grVertices[nv];
            ne += v.nTreeIos;
            int max = v.nTreeIos;
            for (i = 0; i < max; i++) {
                if (v.treeIos[i].slack() > 0)
                    msg.err(NAME +
                        ".checkTight(): not a tight tree: " + v.treeIos[i]);
            }
        }
        // nv ends equal to the vertex count, so this requires the tree to span every vertex and
        // each tree edge to appear in the treeIos of both its ends.
        if (nv != nTreeVts || ne != nTreeEdges * 2)
            msg.err(NAME +
                    ".checkTight(): sizes not match:" +
                    " nv=" + nv +
                    ": nTreeVts=" + nTreeVts +
                    ": ne=" + ne +
                    ": nTreeEdges=" + nTreeEdges);
    }

    /**
     * Recomputes every tree edge's cut value from scratch and reports any that differs from the
     * value kept up incrementally; each edge is checked from both ends.
     */
    private void checkCutValues() {
        int nv, i;
        
        for (nv = 0; nv < grVertices.length; nv++) {
            DotVertex v = grVertices[nv];
            for (i = 0; i < v.nTreeIos; i++) {
                DotEdge e = v.treeIos[i];
                int save = e.cutValue;
                e.initCutValue();
                if (e.cutValue != save) msg
                        .err(NAME
                                + ".checkCutValues(): mismatch:"
                                + " save="
                                + save
                                + ": new="
                                + e.cutValue);
            }
        }
    }

    /**
     * Sums weight times absolute length over all edges, each seen once through its tail's out
     * list, and reports any edge with negative slack.
     */
    private int checkRanks() {
        int nv, i, cost = 0;

        // Even one edge slack<0 means the constraint has not been satisfied.
        for (nv = 0; nv < grVertices.length; nv++) {
            DotVertex v = grVertices[nv];
            for (i = 0; i < v.outSize(); i++) {
                DotEdge e = v.outs[i];
                cost += (e.weight * Math.abs(e.length()));
                if (e.slack() < 0)
                    msg.err(NAME + ".checkRanks(): slack<0:"
                            + " e.slack()=" + e.slack() + ":e=" + e);
            }
        }
        if (VERBOSE) msg.println("rank cost=" + cost);
        return cost;
    }

    /**
     * Each tree edge sits in two treeIos lists, so the counts must total twice nTreeEdges.
     */
    private void checkTree() {
        int i, ne = 0;
        for (i = 0; i < grVertices.length; i++)
            ne += grVertices[i].nTreeIos;
        if (ne != nTreeEdges * 2)
            msg.err(NAME + ".checkTree(): ne==nTreeEdges:"
                    + " ne=" + ne
                    + ": nTreeEdges=" + nTreeEdges);
    }

    /**
     * Used in verbose mode in place of checkRanks alone, adding the tree, cut-value and tightness
     * checks; returns the same cost.
     */
    private int sanityChecks() {
        checkTree();
        int cost = checkRanks();
        checkCutValues();
        checkTight();
        return cost;
    }

    /**
     * Lists the current tree vertices for the error reported by feasibleTree.
     */
    private String sprintTreeVts() {
        int i;
        StringBuffer ret = new StringBuffer("\n");
        for (i = 0; i < nTreeVts; i++)
            ret.append(treeVts[i].toString());
        return ret.toString();
    }
}
