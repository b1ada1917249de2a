package braderio.util.struct;

/**
 * A priority queue.
 */
public interface IHeap {
  public void enqueue(Object o);

  /// Removes and returns the element of highest priority, or null if empty.
  public Object dequeue();

  public int size();

  public void clear();
}
