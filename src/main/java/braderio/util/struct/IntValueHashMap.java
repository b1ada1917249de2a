package braderio.util.struct;

import java.util.HashMap;

/**
 * A map from objects to int values.
 */
public class IntValueHashMap {
  private HashMap map;

  public IntValueHashMap(int capacity) {
    map = new HashMap(capacity);
  }

  public void put(Object key, int value) {
    map.put(key, Integer.valueOf(value));
  }

  /// 0 if the key is absent
  public int get(Object key) {
    Integer ret = (Integer) map.get(key);
    return ret == null ? 0 : ret.intValue();
  }
}
