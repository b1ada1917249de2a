package braderio.graph.dot.impl;

import java.util.Arrays;

import braderio.util.Debug;
import braderio.util.msg;
import braderio.util.sprint;
import braderio.util.struct.IntList;

//-----------------------------------------------------------------
// GridFactory
//-----------------------------------------------------------------
public class GridFactory {
	
	private static final String NAME = "GridFactory";
	private static final boolean DEBUG = false;
	private static boolean CHECK = Debug.isCheck();
	
	private static final int CAPACITY = 4196;			// initial capacity
	private static int fMAXSIZE = 0;						// max size of fPool
		
	// pool of grids
	VirtualGraph fGraph;
	Grid[] fPool;			// pre-allocated Grids
	Grid fSpare;			// 1-element pool
	int fSize;				// number of used Grids in fPool
	
	// borders of the vertices at each rank
	int[][] fSpaceTable;
	
	// table of valid x coordinates at each rank
	IntList[] fValidXTable;		// valid X-coordinates at a rank
	Grid [][] fGridTable;		// Grid table at a rank, co-indexed with fValidXTable
	
	// right border of the graph
	int fMaxX = 0;
	
	// source & dest vertices for current edge
	VirtualVertex fSrc;
	VirtualVertex fDest;		// dest vertex or null if a bus-vertex
	
	// some local fast access variables
	private int fXDIV_EDGES;					// #grids between alternate vertices
	private int fXDIV_XEDGE;					// #grids horizonal space between at same vertex pos/neg edges
	private int fCELL_DISTFACTOR;					// factor to weight the distance cost
	
	private int fXESpacing;						// fGraph.getVertexSpacing / fXDIV_XEDGE
	private int fESpacing;						// fGraph.getVertexSpacing / fXDIV_EDGES
	private int fHalfESpacing;					// fESpacing / 2
	private int fVVWidth;
	
	private int fStep;							// fESpacing / gridDiv
	
	GridFactory() {
		
	}
	
	//-----------------------------------------------------------------
	// Construction
	//-----------------------------------------------------------------	
	
	/**
		Creates a GridFactory for a Dot-embedding.
		@param graph	the VirtualGraph to be embedded
		@param griddiv	sets the fineness of the grid -commadline -grid option
	*/
	public GridFactory(VirtualGraph graph, int griddiv) {
		fGraph = graph;
		
		fXDIV_EDGES = fGraph.fXDIV_EDGES;
		fXDIV_XEDGE = fGraph.fXDIV_XEDGE;
		fCELL_DISTFACTOR = fGraph.fCELL_DISTFACTOR;
		
		int vspacing = graph.getVertexSpacing();
		fXESpacing = vspacing / fXDIV_XEDGE;
		fESpacing = vspacing / fXDIV_EDGES;
		fHalfESpacing = fESpacing / 2;
		// fStep must be nonzero, since ValidXIterator takes srcx % fStep. This needs griddiv <=
		// fESpacing.
		fStep = fESpacing / griddiv;
		
		// initalize grid pool
		fPool = new Grid[0];
		growTo(CAPACITY);		// factory has initially room for CAPACITY grids
		
		// initalize table of available grids
		int height = graph.maxRank + 1;
		
		fSpaceTable = new int[height][];
		fValidXTable = new IntList[height];
		fGridTable = new Grid[height][];
		
		initSpaceTable();
		
		for (int r = graph.minRank; r <= graph.maxRank; r++) {
			// Ranks below minRank get no IntList, and initGrid expects only ranks in
			// minRank..maxRank.
			fValidXTable[r] = new IntList(1<<8);
		}
	}
	
	//-----------------------------------------------------------------
	// space table methods
	//-----------------------------------------------------------------	
	/**
		Initializes the table of spaces, such that every vertex at a rank  has
		exactly 2 position entries [left,right]. The left position is the left
		border of the vts branches. There is no entry for the vertex's x-coordiante
		
		@see #fSpaceTable
	*/
	void initSpaceTable() {
		
		int maxvts = 0;		// maximum nVts
		int maxx = 0;
		
		for (int r = fGraph.minRank; r <= fGraph.maxRank; r++) {
			VirtualGraph.Rank rank = fGraph.ranks[r];
			VirtualGraph.Rank rank1;
			if (r < fGraph.maxRank)
				rank1 = fGraph.ranks[r+1];
			else
				rank1 = null;
			if (rank.nVts > maxvts)
				maxvts = rank.nVts;
			
			// first position:0, 2 entries per vertex, last position:2*nVts+1
			int spaces[] = new int[rank.nVts * 2 + 2];
			spaces[0] = 0;
			
			// add left border and right border
			int cn = 0;
			for (int i = 0; i < rank.nVts ; i++) {
				VirtualVertex v = rank.vts[i];
				
				// add left border from v-branches
				cn++;
				spaces[cn] = leftBorder(v);
				
				// add right border from v-branches
				cn++;
				spaces[cn] = rightBorder(v);
			}
			fSpaceTable[r] = spaces;
			
			// keep track of right border
			if (spaces[cn] > fMaxX)		// cn last index !
				fMaxX = spaces[cn]; 
		}
		// Every rank's last slot gets the same right end, which is the widest right border plus
		// two horizontal edge spacings. ValidXIterator stops there.
		fMaxX += fXESpacing * 2;
		
		for (int r = fGraph.minRank; r <= fGraph.maxRank; r++) {
			int[] spaces = fSpaceTable[r];
			spaces[spaces.length-1] = fMaxX;
			if (CHECK)
				TestUtil.checkMonotonic(spaces, "r="+r);
		}
	}
	
	/**
		Returns the left border of v, i.e. the closest points to v where
		a branch ends.
		@param v	vertex, whose border to test
		@return		left border of v
	*/
	public int leftBorder(VirtualVertex v) {
		if (v.isReal()) {
			// A real vertex's border also keeps half an edge spacing and its left neighbour's
			// padding. For x 100, leftWidth 20, fXESpacing 10 and padding 4, the border is 71.
			int x = v.x - v.leftWidth - fXESpacing / 2;
			VirtualGraph.Rank rank = fGraph.ranks[v.rank];
			if (v.order > 0)
				x -= rank.vts[v.order-1].padding;
			return x;
		}
		else
			return v.x - v.leftWidth;
	}
	
	/**
		Returns the right border of v, i.e. the closest points to v where
		a branch ends.
		@param v	vertex, whose border to test
		@return		right border of v
	*/
	public int rightBorder(VirtualVertex v) {
		if (v.isReal()) {
			int x = v.x + v.rightWidth + fXESpacing / 2;
			VirtualGraph.Rank rank = fGraph.ranks[v.rank];
			if (v.order < rank.nVts-1)
				x += rank.vts[v.order+1].padding;
			return x;
		}
		else
			return v.x + v.rightWidth;
	}
	
	//-----------------------------------------------------------------
	// init methods
	//-----------------------------------------------------------------	
		
	/**
		Initializes the table of valid grids for an edge.
		To be called once per edge before any {@link #get}.
		Iterates over the ranks after src's rank up to dest's rank and initalizes
		the validXTable and the gridTable at these ranks.
		@param src		source vertex
		@param dest		dest vertex, or null for none: then no rank is initialized
	*/
	public void initGrid(VirtualVertex src, VirtualVertex dest) {
		fSrc = src;
		// A bus vertex as dest is handled like no dest, so its x is not forced.
		fDest = dest == null ? null : (dest.isBus() ? null : dest);
				
		// Resets the pool, so every Grid handed out for an earlier edge is reused and overwritten
		// by later get() calls.
		clear();
		
		int[] forced;
		if (fDest == null || fDest.x == fSrc.x) {
			// don't force dest
			forced = new int[] {fSrc.x};
		}
		else {
			// force dest
			if (fSrc.x < fDest.x)
				forced = new int[] {fSrc.x, fDest.x};
			else
				forced = new int[] {fDest.x, fSrc.x};
		}
		
		// iterate from start
		int start = src.rank;
		int end   = dest == null ? start : dest.rank;
		int dir = (end > start) ? 1 : -1;
		// Visits the ranks after src's rank up to and including dest's rank, in either direction.
		// When both ranks are equal, no rank is visited.
		for (int r = start+dir; r != end + dir; r += dir) {
			IntList valids = fValidXTable[r];
			valids.clear();
			int[] spaces = fSpaceTable[r];
			
			VirtualVertex[] vts = fGraph.ranks[r].vts;
			
			// look for erased vertex
			int erasedindex = -1;
			// Only the first erased vertex of a rank is bridged.
			for (int i = 0; i < fGraph.ranks[r].nVts; i++) {
				if (vts[i].isErased()) {
					erasedindex = i;
					break;
				}
			}
			
			// find all x-positions with possible grids
			ValidXIterator it = new ValidXIterator(spaces, forced, erasedindex, fSrc.x, fESpacing, fStep);
			for (int i = it.first(); i < fMaxX; i = it.next())
				valids.add(i);
			
			// The array is reused when large enough. All slots are nulled, so no Grid from an
			// earlier edge survives.
			if (fGridTable[r] != null && valids.size() <= fGridTable[r].length)
				Arrays.fill(fGridTable[r], null);
			else
				fGridTable[r] = new Grid[valids.size()];
		}
	}
	
	
	//-----------------------------------------------------------------
	// other methods
	//-----------------------------------------------------------------	
	
	/**
		Updates the borders of v in the spaceTable.
		@param v		vertex whose borders have changed
	*/
	public void updateSpaceTable(VirtualVertex v) {
		int[] spaces = fSpaceTable[v.rank];
		// Vertex at order k owns slots 2k+1 and 2k+2.
		int index = v.order * 2 + 1;
		spaces[index] = leftBorder(v);
		spaces[index+1] = rightBorder(v);
	}
	
	/**
		Moves v from oldorder to neworder
	*/
	void moveVertex(VirtualVertex v, int from, int to) {
		if (to == from)
			return;
		int[] spaces = fSpaceTable[v.rank];
		from = from * 2 + 1;
		to = to * 2 + 1;
		// increments below are needed to move past a grid containing v
		if (to > from)
			to++;
		else
			from++;
		msg.move(spaces, from, to);
		msg.move(spaces, from, to);
	}
	
	/**
		Returns the spacetable
	*/
	int[][] getSpaceTable() {
		return fSpaceTable;
	}
	
	//-----------------------------------------------------------------
	// GridIterator implementation
	//-----------------------------------------------------------------	
	class GridIterator {
		int fR;			// rank
		int fX;			// x-coordinate
		int[] fSpaces;
		Grid[] fGrids;
		IntList fValidX;
		int fIndex;
		VirtualVertex[] fVts;
		
		/**
			Returns all grids at rank r with <b>drawcost<i>less or equal</i> than distcost</b>
		*/
		public GridIterator(int r, int x, float distcost) {
			fR = r;
			fX = x;
			
			// Starts the search at the left-most x still reachable within distcost, clamped to 0.
			int dx = Grid.distCostToX(distcost);
			dx = x - dx;
			if (dx <= 0)
				dx = 0;
			
			fSpaces = fSpaceTable[r];
			fGrids = fGridTable[r];
			fValidX = fValidXTable[r];
			fIndex = fValidX.insertionIndex(dx);
			fVts = fGraph.ranks[r].vts;
		}
		
		boolean hasNext() {
			if (fIndex < fValidX.size())
				return true;
			else
				return false;
		}
		
		/**
			@return		a valid Grid or null if no more Grid available.
		*/
		Grid next() {
			if (fIndex >= fValidX.size())
				return null;
			
			// Grids are cached per valid x, so each rank/x pair yields one Grid per edge.
			Grid ret = fGrids[fIndex];
			if (ret != null) {
				fIndex++;
				return ret;
			}
			
			int x = fValidX.get(fIndex);
			int index = msg.insertionIndex(fSpaces, x);
			VirtualVertex v = null;
			// Insertion index 2k or 2k+1 lies at or after vertex k-1's left border. Indices 0 and
			// 1 lie left of the first vertex.
			if (index > 1)
				v = fVts[index / 2 - 1];	// left vertex
			else
				v = null;
			// 0 .. no node at all, 1 .. left of first vertex
			
			ret = get();		// get a pooled Grid
			ret.init();
			if (v == null) {
				ret.vertex = null;
				ret.leftVertex = null;
			}
			else if (x < v.x) {
				ret.vertex = null;
				if (v.order > 0)
					ret.leftVertex = fVts[v.order-1];
				else
					ret.leftVertex = null;
			}
			else if (x > v.x) {
				ret.vertex = null;
				ret.leftVertex = v;
			}
			else {
				ret.vertex = v;			// if: x==v.x
				ret.leftVertex = v;
			}
			ret.rank = fR;
			ret.x = x;
			
			fGrids[fIndex] = ret;
			fIndex++;
			
			return ret;
		}
	}
	
	//-----------------------------------------------------------------
	// ValidXIterator implementation
	//-----------------------------------------------------------------	
	/**
		Iterates over the valid x-coordinates at a rank.
	*/
	static final class ValidXIterator {
		private static final String NAME = "ValidXIterator";
		private static final boolean DEBUG = false;
		
		int[] fSpaces;		// spaceTable-entry at a rank
		int[] fForced;		// forced coordinates
		int fErasedIndex;	// spaceTable index of the right border of an erased vertex or -1
		int fESpacing;		// distance between 2 edges
		int fStep;			// step width, i.e. (edgespacing / griddiv)
		
		int fX;				// current x-Position
		int fPrevX;			// prev-x position
		
		int fOffset;		// offset to align x to fStep
		
		int fHalfESpacing;	// fESpacing / 2
		int fMaxX;
		
		ValidXIterator(int[] spaces, int[] forced, int erasedindex, int srcx, int espacing, int step) {
			fSpaces = spaces;
			// Vertex i keeps its left border at index 2i+1 and its right border at 2i+2. Storing
			// the right-border index lets first() compare directly against insertion indices.
			fErasedIndex = erasedindex >= 0 ? erasedindex * 2 + 2 : -1;
			fForced = forced;
			fESpacing = espacing;
			fHalfESpacing = espacing / 2;
			fMaxX = spaces[spaces.length-1];
			fStep = step;
			// Aligns the raster to src.x so that src.x is itself a raster point. For example, step
			// 4 and srcx 10 give offset 2 and points 6, 10, 14 and so on.
			fOffset = srcx % fStep;
			fX = fESpacing + fOffset;
			fPrevX = 0;
		}
		
		/**
			@return		current X-coordinate iff valid, else next valid x-coordinate
		*/
		int first() {
			while (fX < fMaxX) {
				int index = msg.insertionIndex(fSpaces, fX);
				// An odd index places fX in a gap between vertices, after 0 or a right border and
				// before a left border. An even index means fX lies inside a vertex's borders.
				if (index % 2 == 1) {
					// off a vertex
					int left;
					// If the gap's left side is the erased vertex's right border, the gap widens
					// to that vertex's left border.
					if (index - 1 == fErasedIndex)
						left = fSpaces[index-2];
					else
						left = fSpaces[index-1];
					int right;
					// If the gap's right side is the erased vertex's left border, the gap extends
					// across it to its right border.
					if (index + 1 == fErasedIndex)
						right = fSpaces[index+1];
					else
						right = fSpaces[index];
					if (fitBetween(left,right))
						break;
				}
				else {
					// fX lies inside the erased vertex. The usable gap runs from the previous
					// right border (index-2) to the next left border (index+1). Both stay in range
					// because index is at least 2 and below the last slot.
					if (index == fErasedIndex)
						// between erased vertex, special code
						if (fitBetween(fSpaces[index-2],fSpaces[index+1]))
							break;
				}
				nextX();
			}
			return fX;
		}
		
		public int next() {
			nextX();
			return first();
		}
		
		/**
			Iterates to the next x-Pos not yet visited. This method does
			not test at the inside of a vertex.
			@return		next x-coordinate, or fMaxX if the position did not advance
		*/
		int nextX() {
			fPrevX = fX;
			// Snaps to the next raster point strictly after fPrevX. With step 4 and offset 2, fX
			// 13 becomes 14, while fX 14 becomes 18.
			fX -= fX % fStep;
			fX += fOffset;
			if (fX <= fPrevX)
				fX += fStep;
			// align to forced positions
			for (int i = 0; i < fForced.length; i++) {
				// The first forced x crossed in (fPrevX, fX] replaces fX. Forced is sorted
				// ascending, so the nearest one wins and src.x and dest.x are never stepped over.
				if (fPrevX - fForced[i] < 0 && fX - fForced[i] >= 0) {
					fX = fForced[i];
					break;
				}
			}
			if (fX <= fPrevX) {
				msg.err("ValidXIterator.first(): fX<=fPrevX: fPrevX="+fPrevX+", fX="+fX);
				return fMaxX;
			}
			// fX has improved and will not get smaller, thus it can be used
			// as fPrevX in the next invocation, too
			return fX;
		}
		
		
		/**
			Tests if x might be changed between left, right borders.<br>
			If x-space is less than fESpacing then test, if a point between rastered
			at fESpacing fits between the borders.<br>
			Test, if x fits exactly between the borders.
			<br>
			Note: upon call fX MUST be >= left AND <= right !
			@return		true if there is a valid place between left and right (no overlapp).
						If true, iterator is set to the pixel.
						If false, next position is not changed.
		*/
		boolean fitBetween(int left, int right) {
			int x = fX;
			
			// Keeps at least half an edge spacing to the left border. With left 40, fHalfESpacing
			// 5 and fX 42, x becomes 45.
			if (x - left < fHalfESpacing)
				x = left + fHalfESpacing;	// FORCE TO fHalfESpacing !
			
			if (right - x >= fHalfESpacing) {
				fX = x;
				return true;
			}
			
			// x too close to right, but there is space between left and right
			// test right corner
			if (right - left >= fESpacing && right < fMaxX) {
				x = right - fHalfESpacing;
				if (x > fPrevX) {
					fX = x;
					return true;
				}
			}
			return false;
		}
		
	} // ValidXIterator
	
	//-----------------------------------------------------------------
	// GridFactory methods
	//-----------------------------------------------------------------	
	
	/**
		Returns a pooled grid. If called twice in a row (without put back)
		will allocate a new grid.
	*/
	public Grid get() {
		if (fSpare != null) {
			Grid ret = fSpare;
			fSpare = null;
			return ret;
		}
		else {
			// Capacity roughly doubles and is never shrunk, so the pool fits the largest edge
			// seen.
			if (fSize >= fPool.length) {
				// grow capacity of pool
				// Note: capacity remains for an edge => grown as needed for all edges !!
				growTo(fPool.length * 2 + 1);
			}
			return fPool[fSize++];
		}
	}
	
	/**
		Returns a grid containing v.
	*/
	public Grid get(VirtualVertex v) {
		Grid ret = get();
		ret.rank = v.rank;
		ret.x = v.x;
		ret.vertex = v;
		ret.leftVertex = v;
		return ret;
	}
		
	/**
		Adds spare Grid to pool.
	*/
	public void unget(Grid spare) {
		// Only one spare is kept. Further grids passed in are dropped while a spare is held.
		if (fSpare == null)
			fSpare = spare;
	}
	
	/**
		@return		number of grids in pool
	*/
	public int size() {
		return fSize;
	}
	
	/**
		Returns the max. size ever needed
	*/
	public int getMaxSize() {
		// fMAXSIZE is static, so it tracks the maximum across all factories.
		if (fSize > fMAXSIZE)
			fMAXSIZE = fSize;
		return fMAXSIZE;
	}
	
	/**
		Sets size to 0
	*/
	public void clear() {
		if (fSize > fMAXSIZE)
			fMAXSIZE = fSize;
		fSize = 0;
	}
	
	/**
		Enlarges the factory, i.e. increases capcacity to n grids.
	*/
	private void growTo(int n) {
		Grid[] grown = new Grid[n];
		System.arraycopy(fPool, 0, grown, 0, fPool.length);
		for (int i = fPool.length; i < grown.length; i++)
			grown[i] = new Grid();
		fPool = grown;
	}
	
	/**
		Sanity Check: tests, if every vertex has its coordinates between
		its borders at all ranks.
		@return		true if there no vertex outside its borders at all ranks 
	*/
	public boolean sanityCheck() {
		boolean ret = true;
		for (int r = fGraph.minRank; r <= fGraph.maxRank; r++) {
			VirtualGraph.Rank rank = fGraph.ranks[r];
			int[] spaces = fSpaceTable[r];
			
			for (int i = 0, index = 1; i < rank.nVts; i++, index+=2) {
				int x    = rank.vts[i].x;
				int left = spaces[index];
				int right = spaces[index+1];
				if (left >= x || x >= right) {
					msg.err(NAME+".sanityCheck(): vertex out of bounds: r="+r+
							", left="+left+", right="+right+", x="+x+"\nv="+rank.vts[i]+
							", spaces[r]:"+sprint.array("", "%6d ", spaces));
					ret = false;
				}
			}
		}
		msg.println(NAME+".sanityCheck(): pool size="+fSize+", OK");
		return ret;
	}
	
}	// GridFactory
