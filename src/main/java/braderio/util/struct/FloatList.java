/*
 * Keeps floats in an array of eight slots that doubles whenever it is full; size counts the used
 * front part, which get reads by index.
 */
package braderio.util.struct;

/**
 * A growable list of floats.
 */
public class FloatList {
  private float[] data;
  private int size = 0;

  public FloatList() {
    data = new float[8];
  }

  public void add(float v) {
    if (size == data.length) {
      float[] a = new float[size * 2];
      System.arraycopy(data, 0, a, 0, size);
      data = a;
    }
    data[size++] = v;
  }

  public float get(int i) {
    return data[i];
  }

  public int size() {
    return size;
  }
}
