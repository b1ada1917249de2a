package braderio.graph.dot.impl;

/**
 * The open list of the A* search: a binary heap of Grids that yields the Grid with the lowest
 * estimated total cost first (Grid.lowerCostThan()). Each Grid keeps its place in
 * Grid.heapIndex, 0 when it is not in the heap.
 */
public class GridHeap {

	private static final String NAME = "GridHeap";

	private Grid[] fHeap;		// fHeap[1..fSize]
	private int fSize = 0;
	private int fMaxSize = 0;	// largest size seen

	public GridHeap(int capacity) {
		fHeap = new Grid[capacity + 1];
	}

	public void enqueue(Grid g) {
		if (fSize + 1 >= fHeap.length) {
			Grid[] a = new Grid[fHeap.length * 2];
			System.arraycopy(fHeap, 0, a, 0, fHeap.length);
			fHeap = a;
		}
		fSize++;
		fHeap[fSize] = g;
		g.heapIndex = fSize;
		siftUp(fSize);
		if (fSize > fMaxSize) fMaxSize = fSize;
	}

	/**
	 * @return		the Grid with the lowest cost, or null if the heap is empty
	 */
	public Grid dequeue() {
		if (fSize == 0) return null;
		Grid ret = fHeap[1];
		fHeap[1] = fHeap[fSize];
		fHeap[1].heapIndex = 1;
		fHeap[fSize] = null;
		fSize--;
		if (fSize > 0) siftDown(1);
		ret.heapIndex = 0;
		return ret;
	}

	/**
	 * Moves g to its place after its cost has dropped.
	 */
	public void requeue(Grid g) {
		siftUp(g.heapIndex);
	}

	public int size() { return fSize; }

	public int getMaxSize() { return fMaxSize; }

	public void clear() {
		for (int i = 1; i <= fSize; i++) {
			fHeap[i].heapIndex = 0;
			fHeap[i] = null;
		}
		fSize = 0;
	}

	private void siftUp(int i) {
		Grid g = fHeap[i];
		while (i > 1 && g.lowerCostThan(fHeap[i / 2]) > 0) {
			fHeap[i] = fHeap[i / 2];
			fHeap[i].heapIndex = i;
			i /= 2;
		}
		fHeap[i] = g;
		g.heapIndex = i;
	}

	private void siftDown(int i) {
		Grid g = fHeap[i];
		while (2 * i <= fSize) {
			int c = 2 * i;
			if (c < fSize && fHeap[c + 1].lowerCostThan(fHeap[c]) > 0) c++;
			if (fHeap[c].lowerCostThan(g) <= 0) break;
			fHeap[i] = fHeap[c];
			fHeap[i].heapIndex = i;
			i = c;
		}
		fHeap[i] = g;
		g.heapIndex = i;
	}
}
