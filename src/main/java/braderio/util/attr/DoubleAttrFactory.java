/*
 * Parses and prints Double attribute values, as one instance shared through getInstance.
 */
package braderio.util.attr;

/**
 * Double attribute values.
 */
public class DoubleAttrFactory implements IAttrFactory
{
  private static DoubleAttrFactory instance = null;

  public static DoubleAttrFactory getInstance() {
    if (instance == null)
      instance = new DoubleAttrFactory();
    return instance;
  }

  private DoubleAttrFactory() {}

  /// null if the text is not a number
  public Object createObject(String value) {
    try {
      // Trimming lets " 2.5 " parse; Double.valueOf also takes forms such as "1e3" and "NaN".
      return Double.valueOf(value.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public boolean isValid(Object obj) {
    return (obj instanceof Double);
  }

  public String toString(Object attr) {
    // Double.toString prints 24 as "24.0", which createObject reads back.
    return attr.toString();
  }

  public Object promptUser(String prompt) {
    return null;
  }
}
