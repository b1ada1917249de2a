package braderio.util.struct;

import java.util.HashMap;

/**
 * A map from int keys to objects.
 */
public class IntKeyHashMap {
  private HashMap map;

  public IntKeyHashMap(int capacity) {
    map = new HashMap(capacity);
  }

  /// returns the previous value, or null
  public Object put(int key, Object value) {
    return map.put(Integer.valueOf(key), value);
  }

  /// null if the key is absent
  public Object get(int key) {
    return map.get(Integer.valueOf(key));
  }
}
