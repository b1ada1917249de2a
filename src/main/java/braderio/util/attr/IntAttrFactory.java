/*
 * Parses and prints Integer attribute values, as one instance shared through getInstance.
 */
package braderio.util.attr;

/**
 * Integer attribute values.
 */
public class IntAttrFactory implements IAttrFactory
{
  private static IntAttrFactory instance = null;

  public static IntAttrFactory getInstance() {
    if (instance == null)
      instance = new IntAttrFactory();
    return instance;
  }

  private IntAttrFactory() {}

  /// null if the text is not an integer
  public Object createObject(String value) {
    try {
      // Only whole numbers in int range parse; "2.5" or "3000000000" throws and gives null.
      return Integer.valueOf(value.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public boolean isValid(Object obj) {
    return (obj instanceof Integer);
  }

  public String toString(Object attr) {
    return attr.toString();
  }

  public Object promptUser(String prompt) {
    return null;
  }
}
