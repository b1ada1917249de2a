package braderio.util.struct;

import java.util.Comparator;

/**
 * Binary heap ordered by a Comparator. dequeue() returns the element that compares greatest, so a
 * comparator that sorts descending makes the heap yield ascending order.
 */
public class Heap implements IHeap {
  private Comparator comparator;
  private Object[] data;
  private int size = 0;

  public Heap(Comparator comparator) {
    this(comparator, 16);
  }

  public Heap(Comparator comparator, int capacity) {
    this.comparator = comparator;
    data = new Object[capacity > 0 ? capacity : 1];
  }

  public void enqueue(Object o) {
    if (size == data.length) {
      Object[] a = new Object[size * 2];
      System.arraycopy(data, 0, a, 0, size);
      data = a;
    }
    // sift up: the parent of i is (i-1)/2
    int i = size++;
    while (i > 0 && comparator.compare(data[(i - 1) / 2], o) < 0) {
      data[i] = data[(i - 1) / 2];
      i = (i - 1) / 2;
    }
    data[i] = o;
  }

  public Object dequeue() {
    if (size == 0)
      return null;
    Object ret = data[0];
    Object last = data[--size];
    data[size] = null;
    if (size > 0) {
      // sift down: move the greater child up until last fits
      int i = 0;
      int child;
      while ((child = 2 * i + 1) < size) {
        if (child + 1 < size && comparator.compare(data[child + 1], data[child]) > 0)
          child++;
        if (comparator.compare(data[child], last) <= 0)
          break;
        data[i] = data[child];
        i = child;
      }
      data[i] = last;
    }
    return ret;
  }

  public int size() {
    return size;
  }

  public void clear() {
    for (int i = 0; i < size; i++)
      data[i] = null;
    size = 0;
  }
}
