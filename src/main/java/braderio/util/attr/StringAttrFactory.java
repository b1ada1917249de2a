/*
 * Passes plain string attribute values through unchanged, as one instance shared through
 * getInstance.
 */
package braderio.util.attr;

/**
 * Attribute values that are plain strings.
 */
public class StringAttrFactory implements IAttrFactory
{
  private static StringAttrFactory instance = null;

  public static StringAttrFactory getInstance() {
    if (instance == null)
      instance = new StringAttrFactory();
    return instance;
  }

  private StringAttrFactory() {}

  public Object createObject(String value) {
    // The text is kept as given, untrimmed, so blanks around it survive.
    return value;
  }

  public boolean isValid(Object obj) {
    return (obj instanceof String);
  }

  public String toString(Object attr) {
    return (String) attr;
  }

  public Object promptUser(String prompt) {
    return null;
  }
}
