/*
 * Parses and prints Boolean attribute values, as one instance shared through getInstance.
 */
package braderio.util.attr;

/**
 * Boolean attribute values, written "true" or "false"; any other text reads as false.
 */
public class BooleanAttrFactory implements IAttrFactory
{
  private static BooleanAttrFactory instance = null;

  public static BooleanAttrFactory getInstance() {
    if (instance == null)
      instance = new BooleanAttrFactory();
    return instance;
  }

  private BooleanAttrFactory() {}

  public Object createObject(String value) {
    // The text is trimmed first, so " true " gives true; Boolean.valueOf never returns null, so no
    // text is rejected.
    return Boolean.valueOf(value.trim());
  }

  public boolean isValid(Object obj) {
    return (obj instanceof Boolean);
  }

  public String toString(Object attr) {
    return attr.toString();
  }

  public Object promptUser(String prompt) {
    return null;
  }
}
