/*
 * Assigns layout coordinates to the vertices of a ranked VirtualGraph and sets the graph's width
 * and height. position() copies spacing constants from the graph, then runs yPosition and
 * xPosition. yPosition stacks the ranks top to bottom. xPosition gets an auxiliary DotGraph from
 * initGraph and solves it with NetworkSimplex.dotRank. It then reads each solved rank value back
 * as an x coordinate. fVertexMap links virtual vertices and edges to their DotVertex only while
 * initGraph runs. saveResult copies the final positions of real vertices into their originals'
 * "pos" attribute.
 */
package braderio.graph.dot.impl;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import braderio.graph.IEdge;
import braderio.graph.IVertex;
import braderio.util.Debug;
import braderio.util.StopWatch;
import braderio.util.msg;

/**
 * Assigns the x and y coordinates of the vertices of a ranked VirtualGraph.
 */
public  class  Position {

    private static final String NAME = "Position";
    private static final boolean DEBUG   = false;
    /**
     * Read once when the class loads; when it is true, the methods print spacing, sizes and
     * timings.
     */
    private static final boolean VERBOSE = Debug.isVerbose();

    private int fXMargin;
    private int fYMargin;

    /**
     * A temporary stub edge that initGraph adds when the first rank's middle vertex has no edges.
     * xPosition detaches it from both of its ends after solving.
     */
    private VirtualEdge fDummy = null;
    /**
     * Maps each VirtualVertex or VirtualEdge key to its DotVertex. It is built in initGraph and
     * set to null at its end, so createDotVertex only works during initGraph.
     */
    Map             fVertexMap = null;

    // copied from the VirtualGraph in position()
    private int fXDIV_EDGES;
    private int fXDIV_XEDGE;
    private int fYSPACING_BUSBUS;
    private int fYSPACING_XBUS;
    /**
     * In initGraph, this multiplies the weight of edges whose head and tail are both virtual.
     */
    private int fWEIGHT_VIRTUALFACTOR;

    public Position(){
    }

    public static int
    dotPosition(VirtualGraph g){
	// Uses a fresh instance for each layout, so fields such as fDummy and fVertexMap never carry
	// over between graphs.
	return (new Position()).position(g);
    }

    public static void
    saveResult(VirtualGraph g){
	VirtualVertex[] vertices = g.getVertices();
	for(int i = 0; i < vertices.length; i++){
	    VirtualVertex v = vertices[i];
	    // Only real vertices get a "pos" attribute; virtual vertices are skipped.
	    if(v.isReal()){
		IVertex iv = (IVertex)v.getOriginal();
		iv.setAttr("pos", new Point2D.Double(v.x, v.y));
	    }
	}
    }

    public static void
    printPositionGraph(VirtualGraph g){
	int scale = 2;

	StringBuffer ret = new StringBuffer("digraph "+g.getName()+"_xposition {\n");
	int w = g.getWidth() * scale;
	int h = g.getHeight() * scale;
	ret.append("  graph [ bb=\"0,0,"+w+","+h+"\"];\n");

	VirtualVertex[] vertices = g.getVertices();
	for(int i = 0; i < vertices.length; i++){
	    VirtualVertex v = vertices[i];
	    String name = v.getName();
	    ret.append("  \"" + name + "\" [label=\"" + name + "\"");
	    if(name.startsWith("$")){
		ret.append(",style=dotted");
	    }else{
		ret.append(",style=filled,fillcolor=yellow");
	    }
	    // Doubles each coordinate and flips y as h minus the scaled y, so the layout's downward y
	    // shows top-down in dot's bottom-up coordinates.
	    ret.append(",pos=\""+(v.x*scale)+","+(h-(v.y*scale))
		       +"\",width=\""+((v.leftWidth+v.rightWidth)/80.0)
		       +"\",height=\""+((v.top+v.bottom)/80.0)+"\"");
	    ret.append("];\n");
	}
	ret.append("}\n");
	msg.println(ret.toString());
    }

    public int
    position(VirtualGraph g){
	int nvts = g.getVertices().length;
	if(nvts == 0){
	    // An empty graph returns cost 0 and leaves its width and height unchanged.
	    return 0;
	}

	fYSPACING_XBUS = g.fYSPACING_XBUS;
	fYSPACING_BUSBUS = g.fYSPACING_BUSBUS;
	fXDIV_EDGES = g.fXDIV_EDGES;
	fXDIV_XEDGE = g.fXDIV_XEDGE;
	fWEIGHT_VIRTUALFACTOR = g.fWEIGHT_VIRTUALFACTOR;

	int xspacing = g.vertexSpacing;
	int yspacing = g.getRankSpacing();
	int margin   = g.getMargin();
	// The margin is a multiple of the spacing; for example, xspacing 20 with margin 2 gives
	// fXMargin 40.
	fXMargin = xspacing * margin;
	fYMargin = yspacing * margin;

	// y
	if(VERBOSE){
	    msg.println((NAME+".position(): ")
			+"xspacing="+xspacing
			+", yspacing="+yspacing
			+", margin="+margin
			+", xmargin="+fXMargin+", ymargin="+fYMargin);
	}
	// expandGraph, cleanupGraph and aspectRatio have empty bodies, so only yPosition and xPosition
	// change the graph.
	expandGraph(g);
	yPosition(g);

	// x
	int cost = xPosition(g);
	cleanupGraph(g);
	aspectRatio(g);
	return cost;
    }

    private void
    expandGraph(VirtualGraph g){
    }

    private void
    yPosition(VirtualGraph g){
	// set rank top and bottom
	int maxheight = 0;
	// A rank's top and bottom only grow here, to the largest top and bottom of its vertices.
	// maxheight is the tallest rank's total.
	for(int r=g.minRank; r<=g.maxRank; r++){
	    VirtualGraph.Rank rank = g.ranks[r];
	    for(int iv=0; iv<rank.nVts; iv++){
		VirtualVertex v = rank.vts[iv];
		if(v.top > rank.top){
		    rank.top = v.top;
		}
		if(v.bottom > rank.bottom){
		    rank.bottom = v.bottom;
		}
	    }
	    int max = rank.top + rank.bottom;
	    if(max > maxheight){
		maxheight = max;
	    }
	}

	// assign to y
	int y = fYMargin;
	int rankspacing = g.getRankSpacing();
	int bus = 0;
	int halfmaxheight = maxheight/2;
	VirtualGraph.Rank rank = g.ranks[g.minRank];
	for(int r=g.minRank; r<=g.maxRank; r++){
	    if(r != g.minRank){
		if(rankspacing != 0){
		    // y moves past the previous rank's bottom, then the gap, then this rank's top, so each
		    // rank's y is its dividing line. For example, margin 10, rank 0 with top 15 and bottom
		    // 15, and spacing 50 give y 25. A next rank with top 20 then gets 25+15+50+20=110.
		    y += rank.bottom;

		    rank = g.ranks[r];
		    // Bit 0x2 marks that this rank holds a bus vertex, and after the shift bit 0x1 marks
		    // that the previous rank did. 0x3 means both ranks hold one, 0x1 or 0x2 means one side
		    // does, and 0 uses the plain rank spacing.
		    bus >>= 1;

		    // check bus
		    for(int i=0; i<rank.nVts; i++){
			if(rank.vts[i].isBus()){
			    bus |= 0x02;
			    break;
			}
		    }

		    switch(bus){
		    case 0x1:
		    case 0x2:
			y += fYSPACING_XBUS;
			break;
		    case 0x3:
			y += fYSPACING_BUSBUS;
			break;
		    case 0x0:
		    default:
			y += rankspacing;
			break;
		    }
		}else{
		    // if rankspacing == 0
		    // add half max height below the previous rank here and
		    // above this rank below, so rank centers are maxheight apart
		    y += halfmaxheight;
		    rank = g.ranks[r];
		}
	    }

	    if(rankspacing == 0){
		// Overwrites each rank's own extent. With integer halving, a maxheight of 41 puts centers
		// 40 apart.
		rank.top = halfmaxheight;
		rank.bottom = halfmaxheight;
	    }
	    y += rank.top;

	    for(int i=0; i<rank.nVts; i++){
		rank.vts[i].y = y;
	    }
	}

	// set the height of the graph
	y += rank.bottom + fYMargin;
	// The height is the last rank's y, plus its bottom, plus the bottom margin.
	g.setHeight(y);

	if(VERBOSE){
	    msg.println((NAME+".yPosition(): ")
			+"graph yMargin="+fYMargin+", height="+y);
	}
    }

    private int
    xPosition(VirtualGraph g){
	String METHOD = "Position.xPosition(): ";
 	DotGraph dotgraph = initGraph(g);

	// position
	double nslimit = g.getOriginal().getAttrDouble("nslimit", 1.0);
	// In the auxiliary graph, the "rank" that network simplex assigns to each DotVertex is used as
	// its x coordinate.
	int cost = NetworkSimplex.dotRank(dotgraph, nslimit, false);

	// compute the graph width
	// the minimum x may be < 0
	if(fDummy != null){
	    // Removes the stub edge so it does not stay in the VirtualGraph's edge lists.
	    fDummy.tail.removeOut(fDummy);
	    fDummy.head.removeIn(fDummy);
	}
	DotVertex[] vts = dotgraph.getVertices();
	int minx = Integer.MAX_VALUE;
	int maxx = 0;
	int nv = 0;	// number of vertices with a virtual vertex as original
	int nvv = 0;	// number of vertices counted for the margins
	for(int i=0; i<vts.length; i++){
	    DotVertex v = vts[i];
	    VirtualVertex vv = (VirtualVertex)v.getOriginal();
	    if(vv != null){
		// null for the dummy vertices of edges
		nv++;
		vv.x = v.rank;
		// Vertices with no edges at all are left out of the extent, so they cannot widen the
		// graph.
		if((vv.ins.length == 0) && (vv.outs.length == 0)){
		    // do not consider floating vertices for margins
		}else{
		    nvv++;
		    int min = vv.x - vv.leftWidth;
		    int max = vv.x + vv.rightWidth;
		    if(min < minx){
			minx = min;
		    }
		    if(max > maxx){
			maxx = max;
		    }
		}
	    }
	}
	// If no vertex was counted, minx is still Integer.MAX_VALUE, so both bounds collapse to 0.
	if(minx > maxx){
	    minx = maxx;
	}

	// counted vertices should be == vvts.length
	VirtualVertex[] vvts = g.getVertices();
	if(nv != vvts.length){
	    msg.err(METHOD+"nv!=vvts.length:  vvts.length="+vvts.length+", nv="+nv);
	}

	// if the first rank has only floating nodes (no edges)
	// center them
	VirtualGraph.Rank rank = g.ranks[g.minRank];
	VirtualVertex vv = rank.vts[0];
	// Only the first vertex of the first rank is checked to decide that the whole rank floats.
	if((vv.ins.length == 0) && (vv.outs.length == 0)){
	    nvv += rank.nVts;
	    int leftmargin = vv.x-vv.leftWidth-minx;	// may be < 0
	    vv = rank.vts[rank.nVts-1];
	    int rightmargin = maxx-vv.x-vv.rightWidth;	// may be < 0
	    // Centers the rank within the other ranks' extent. For example, minx 0, maxx 100 and a
	    // rank spanning 10..50 give margins 10 and 50. The offset is then (10+50)/2-10=20, so the
	    // rank moves to 30..70.
	    int offset = (leftmargin+rightmargin)/2-leftmargin;	// may be < 0
	    if(offset != 0){
		for(int i=0; i<rank.nVts; i++){
		    rank.vts[i].x += offset;
		}
	    }
	    // The shifted rank can stick out past the old bounds, so the extent is widened to cover
	    // it.
	    if(vv.x+vv.rightWidth > maxx){
		maxx = vv.x+vv.rightWidth;
	    }
	    vv = rank.vts[0];
	    if(vv.x-vv.leftWidth < minx){
		minx = vv.x-vv.leftWidth;
	    }
	}
	if(nvv != vvts.length){
	    msg.err(METHOD+"number of vertices counted for margin, nvv!=vvts.length"
		    +": vvts.length="+vvts.length+", nvv="+nvv);
	    for(int i=0; i<rank.nVts; i++){
		vv = rank.vts[i];
		msg.println("\t"+vv.ins.length+","+vv.outs.length+": "+rank.vts[i]);
	    }
	    
	}
 
	// assign final x
	for(int i=0; i<vvts.length; i++){
	    // Shifts every vertex so the leftmost extent lands at fXMargin. For example, minx -30 and
	    // fXMargin 40 add 70 to each x.
	    vvts[i].x -= minx - fXMargin;
	}
	maxx -= minx - fXMargin;
	g.setWidth(maxx + fXMargin);
	if(VERBOSE){
	    msg.println((NAME+".xPosition(): ")
			+"graph width,height="+g.getWidth()+","+g.getHeight()
			+", cost="+cost);
	}
	return cost;
    }

    private void
    cleanupGraph(VirtualGraph g){
    }

    private void
    aspectRatio(VirtualGraph g){
    }

    private DotGraph
    initGraph(VirtualGraph g){
	String METHOD = "Position.initGraph(): ";
	StopWatch timer = null;
	if(VERBOSE){
	    timer = (new StopWatch()).start();
	}

	VirtualVertex[] vvts = g.getVertices();
	int xspacing = g.vertexSpacing;
	g.getRankSpacing();
	// Spacing next to virtual vertices is a fraction of the vertex spacing.
	int espacing = xspacing/fXDIV_EDGES;
	int xespacing = xspacing/fXDIV_XEDGE;

	// map vertices
	fVertexMap = new HashMap();
	VirtualGraph.Rank rank = g.ranks[g.minRank];
	VirtualVertex v = rank.vts[rank.nVts/2];
	// The stub edge is taken from the middle vertex chosen before sorting, and it goes to the
	// middle vertex of the next rank. This ties an edgeless first rank to the rest of the graph.
	// The first rank is also sorted by name and renumbered.
	if((g.maxRank > g.minRank) &&
	   (v.ins.length == 0) &&
	   (v.outs.length == 0)){
	    Arrays.sort(rank.vts, new VirtualVertex.NameComparator());
	    for(int i=0; i<rank.nVts; i++){
		rank.vts[i].order = i;
	    }
	    rank = g.ranks[g.minRank + 1];
	    VirtualVertex head = rank.vts[rank.nVts/2];
	    fDummy = VirtualEdge.newStubEdge(head, v, null, g);
	}

	//create the DotGraph
	for(int r=g.minRank; r<=g.maxRank; r++){
	    rank = g.ranks[r];
	    if(rank.nVts <= 0){
		msg.err(METHOD+"rank.nVts<=0: r="+r);
		continue;
	    }

	    int xpos = 0;
	    int rankheight = rank.top + rank.bottom;
	    int width;
	    VirtualVertex left;
	    VirtualVertex right;
	    left = rank.vts[0];
	    // Each pair of neighbours in a rank gets an edge of weight 0 whose minimum length is their
	    // required separation. This keeps the rank's left-to-right order without pulling the
	    // vertices together.
	    DotVertex tail = createDotVertex(left);
	    for(int vi=1; vi<rank.nVts; vi++){
		right = rank.vts[vi];
		DotVertex head;

		if(left.isVirtual() && right.isVirtual()){
		    // For example, a real left vertex with rightWidth 20, a real right vertex with
		    // leftWidth 15 and xspacing 30 need 65 plus padding. When both are virtual, only their
		    // half-widths count, with espacing as the floor.
		    width = left.rightWidth + right.leftWidth;
		    width = Math.max(width, espacing);
		}else if(left.isVirtual()){
		    width = right.leftWidth + left.rightWidth + espacing;
		}else if(right.isVirtual()){
		    width = left.rightWidth + right.leftWidth + espacing;
		}else{
		    width = left.rightWidth + right.leftWidth + xspacing;
		}
		width += left.padding + right.padding;

		// self edges
		for(int i=0; i<left.selves.length; i++){
		    IEdge se = left.selves[i].getOriginals()[0];
		    int lw=0, rw=0;
		    Rectangle2D bound = (Rectangle2D)se.getAttr("-bounds");
		    if(bound != null){
			lw = (int)(bound.getWidth()/2);
			rw = lw;
		    }
		    // Each self loop on the left vertex adds room, using half of its "-bounds" label width
		    // on each side, or 0 without bounds. For example, a label width of 40, selfEdgeSize 18
		    // and xspacing 30 give lw=rw=20, and max(38, 70) adds 70.
		    width += Math.max(g.selfEdgeSize + rw, xspacing + lw + rw);
		}

		head = createDotVertex(right);
		createDotEdge(head, tail, width, 0);

		// flat edges
		if(left.hasFlat()){
		    for(int i=0; i<left.flatIns.length; i++){
			VirtualEdge e = left.flatIns[i];
			// A flat edge whose tail is the left vertex adds a further separation edge to the
			// right neighbour, including its label width and weight. Otherwise, a minlen-0 edge
			// from the tail's DotVertex pulls the left vertex, so that tail must already be
			// mapped.
			if(e.tail.equals(left)){
			    IEdge[] a = e.getOriginals();
			    IEdge se = a[0];
			    int lw=0, rw=0;
			    Rectangle2D bound = (Rectangle2D)se.getAttr("-bounds");
			    if(bound != null){
				lw = (int)(bound.getWidth()/2);
				rw = lw;
			    }
			    createDotEdge(head, tail, width+lw+rw, e.weight);
			}else{
			    DotVertex dotv = (DotVertex)fVertexMap.get(e.tail);
			    if(dotv == null){
				msg.err(METHOD+"dotv==null: e.tail="+e.tail);
			    }
			    createDotEdge(tail, dotv, 0, e.weight);
			}
		    }
		}
		xpos += width;
		left = right;
		tail = head;
	    }
	}
		    
	// edges
	for(int vi=0; vi<vvts.length; vi++){
	    v = vvts[vi];
	    DotVertex tail = (DotVertex)fVertexMap.get(v);
	    for(int ei=0; ei<v.outs.length; ei++){
		VirtualEdge e = v.outs[ei];

		int weight = e.weight;
		if(e.head.isVirtual() && e.tail.isVirtual()){
		    weight *= fWEIGHT_VIRTUALFACTOR;
		}

		// one dummy vertex per edge, with minimum lengths
		// taken from the head and tail port offsets
		int offset = e.getHeadPortDx() - e.getTailPortDx();
		DotVertex dotv = createDotVertex(e);
		int x;
		if(offset > 0){
		    x = 0;
		}else{
		    x = -offset;
		    offset = 0;
		}
		DotVertex head = (DotVertex)fVertexMap.get(e.head);
		createDotEdge(tail, dotv, offset+1, weight);
		createDotEdge(head, dotv, x+1, weight);
	    }
	}

	// to make the DotGraph, convert the Map values to DotVertex[]
	DotVertex[] vts = new DotVertex[fVertexMap.size()];
	int nvts = 0;
	for(Iterator it = fVertexMap.values().iterator(); it.hasNext();){
	    vts[nvts++] = (DotVertex)it.next();
	}
	fVertexMap = null;
	if(VERBOSE){
	    timer.stop();
	    msg.println((NAME+".initGraph(): ")+nvts+" DotVertex: elapsed="+timer.toString());
	}
	return new DotGraph(g.getName(), vts);
    }

    private DotVertex
    createDotVertex(VirtualVertex v){
	DotVertex ret = new DotVertex(v.getName(), DotVertex.VERTEX);
	// The original is what lets xPosition read the solved value back. A duplicate key is reported,
	// and the new vertex replaces the old one in the map.
	ret.setOriginal(v);	// save virtual vertex
	DotVertex old;
	if((old = (DotVertex)fVertexMap.put(v, ret)) != null){
	    msg.err("Position.createDotVertex(VirtualVertex): "
		    +"duplicated mapping: v=\n\t"+v
		    +"\n, old=\n\t"+old+", new=\n\t"+ret);
	}
	return ret;
    }

    private DotVertex
    createDotVertex(VirtualEdge e){
	// This vertex has no original, so xPosition sees null and skips it when assigning x.
	DotVertex ret = new DotVertex(DotVertex.VERTEX);
	DotVertex old;
	if((old = (DotVertex)fVertexMap.put(e, ret)) != null){
	    msg.err("Position.createDotVertex(VirtualEdge): "
		    +"duplicated mapping: e=\n\t"+e+"+\n"
		    +", old=\n\t"+old+", new=\n\t"+ret);
	}
	return ret;
    }

    private DotEdge
    createDotEdge(DotVertex head, DotVertex tail, int minlen, int weight){
	DotEdge ret = new DotEdge(head, tail, minlen, weight);
	head.addIn(ret);
	tail.addOut(ret);
	return ret;
    }

    /**
     * Prints the solver graph in dot form. Each label shows the solved value and, for
     * vertex-backed nodes, the virtual rank and order. Edges are gathered from each out-list and
     * its next chain.
     */
    private void
    printXPositionGraph(DotGraph g){
	StringBuffer ret = new StringBuffer("digraph "+g.getName()+"_xposition {\n");
	DotVertex[] vertices = g.getVertices();
	for(int i = 0; i < vertices.length; i++){
            DotVertex v = vertices[i];
	    String name = v.getName();
	    VirtualVertex vv = (VirtualVertex)v.getOriginal();
	    ret.append("  \"" + name + "\" [label=\"" + name + "(" + v.rank);
	    if(vv != null){
		ret.append(",r="+vv.rank+",o="+vv.order);
	    }
	    if(name.startsWith("$")){
		ret.append(")\",style=dotted];\n");
	    }else{
		ret.append(")\",style=filled,fillcolor=gray");
	    }
	    ret.append("];\n");
	}
	ret.append("\n");
	for(int i = 0; i < vertices.length; i++){
            DotVertex v = vertices[i];
	    for(int en=0; en < v.outSize(); en++){
		DotEdge e = v.outs[en];
		sprintXPositionEdge(ret, e);
		while((e = e.next) != null){
		    sprintXPositionEdge(ret, e);
		}
	    }
	}
	ret.append("}\n");
	msg.println(ret.toString());
    }

    private void
    sprintXPositionEdge(StringBuffer ret, DotEdge e){
	DotVertex head = e.head;
	DotVertex tail = e.tail;

	ret.append("  \""+tail.getName()+"\"->\""+head.getName()+"\" [label=\""+e.cutValue
		   +",l="+e.minLength
		   +",w="+e.weight+"\"");
	if(e.isReversed()){
	    ret.append(",color=red");
	}
	if(e.treeIndex < 0){
	    ret.append(",style=dotted");
	}
	ret.append("];\n");
    }

    private void
    appendAttr(StringBuffer ret, IVertex v, String name){
	// Appends a quoted name=value pair only when the vertex has a string form for the attribute.
	String s = v.getAttrAsString(name);
	if(s != null){
	    ret.append(", \""+name+"\"=\""+s+"\"");
	}
    }

    private void
    appendAttr(StringBuffer ret, IEdge e, String name){
	// Appends a quoted name=value pair only when the edge has a string form for the attribute.
	String s = e.getAttrAsString(name);
	if(s != null){
	    ret.append(", \""+name+"\"=\""+s+"\"");
	}
    }
}
