package braderio.graph.dot.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The open list of the A* search.
 */
public class GridHeapTest {

    @Test
    public void yieldsTheLowestEstimateFirstAndRequeuesACheaperGrid() {
        final GridHeap heap = new GridHeap(2);
        final float[] est = { 5, 3, 9, 3, 7 };
        final Grid[] grids = new Grid[est.length];
        for (int i = 0; i < est.length; i++) {
            // of the two grids with estimate 3 the one further along (higher cost) comes first
            grids[i] = Grid.newSpaceGrid(0, i, i, est[i]);
            heap.enqueue(grids[i]);
        }
        grids[2].estTotal = 1;
        heap.requeue(grids[2]);
        final int[] expected = { 2, 3, 1, 0, 4 };
        for (int i = 0; i < expected.length; i++) {
            final Grid g = heap.dequeue();
            assertEquals(grids[expected[i]], g);
            assertEquals(0, g.heapIndex);
        }
        assertNull(heap.dequeue());
        assertEquals(5, heap.getMaxSize());
    }
}
