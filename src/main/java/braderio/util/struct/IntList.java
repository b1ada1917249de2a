package braderio.util.struct;

import braderio.util.msg;

/**
 * A growable list of ints. binarySearch and insertionIndex need the list in ascending order.
 */
public class IntList {
  private int[] data;
  private int size = 0;

  public IntList() {
    this(8);
  }

  public IntList(int capacity) {
    data = new int[capacity > 0 ? capacity : 1];
  }

  public void add(int v) {
    if (size == data.length) {
      int[] a = new int[size * 2];
      System.arraycopy(data, 0, a, 0, size);
      data = a;
    }
    data[size++] = v;
  }

  public int get(int i) {
    return data[i];
  }

  public int size() {
    return size;
  }

  public void clear() {
    size = 0;
  }

  /// The index of x if present, else (-(insertion index) - 1).
  public int binarySearch(int x) {
    int lo = insertionIndex(x);
    if (lo > 0 && data[lo - 1] == x)
      return lo - 1;
    return -lo - 1;
  }

  /// The number of elements <= x: the index of the first one > x.
  public int insertionIndex(int x) {
    return msg.insertionIndex(data, size, x);
  }

  public String toString() {
    StringBuffer ret = new StringBuffer("[");
    for (int i = 0; i < size; i++) {
      if (i > 0)
        ret.append(",");
      ret.append(data[i]);
    }
    return ret.append("]").toString();
  }
}
