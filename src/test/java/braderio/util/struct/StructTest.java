/*
 * Checks that a Heap built on a reversed comparator dequeues in ascending number order, and that
 * IntList's insertionIndex and binarySearch work over a list that holds duplicates.
 */
package braderio.util.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

/**
 * The heap's order and the sorted int list's searches.
 */
public class StructTest {

    @Test
    public void heapYieldsTheGreatestFirst() {
        final Heap heap = new Heap(Collections.reverseOrder(), 2);
        final int[] in = {5, 2, 9, 2, 7, 0};
        for (int i = 0; i < in.length; i++) {
            heap.enqueue(Integer.valueOf(in[i]));
        }
        // reversed comparator: the greatest is the smallest number
        assertEquals(0, heap.dequeue());
        assertEquals(2, heap.dequeue());
        // An entry added between dequeues still comes out in order, ahead of the remaining 2.
        heap.enqueue(Integer.valueOf(1));
        assertEquals(1, heap.dequeue());
        assertEquals(2, heap.dequeue());
        // 5, 7 and 9 are still queued.
        assertEquals(3, heap.size());
        heap.clear();
        // Dequeuing from an empty heap gives null.
        assertNull(heap.dequeue());
    }

    @Test
    public void intListSearches() {
        final IntList l = new IntList(1);
        l.add(10);
        l.add(20);
        l.add(20);
        l.add(30);
        // Both 20s count, so 20 would be inserted at 3.
        assertEquals(3, l.insertionIndex(20));
        assertEquals(0, l.insertionIndex(9));
        assertEquals(3, l.binarySearch(30));
        assertEquals(-1, l.binarySearch(5));
        // A missing value gives minus its insertion point minus one: 25 belongs at 3, so -4; 5
        // belongs at 0, so -1.
        assertEquals(-4, l.binarySearch(25));
    }
}
