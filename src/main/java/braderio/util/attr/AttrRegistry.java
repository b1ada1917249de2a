package braderio.util.attr;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps attribute names to the factories that parse and print their values.
 */
public class AttrRegistry
{
  private Map factories = new HashMap();

  public AttrRegistry() {}

  public void register(String name, IAttrFactory factory) {
    factories.put(name, factory);
  }

  /// The factory registered for name, or null.
  public IAttrFactory getFactory(String name) {
    return (IAttrFactory) factories.get(name);
  }
}
