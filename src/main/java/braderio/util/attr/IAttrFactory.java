package braderio.util.attr;

/**
 * Parses and prints the values of one kind of attribute.
 */
public interface IAttrFactory
{
  /// The value for the given text, or null if the text is not valid.
  public Object createObject(String value);

  /// True if obj is a value of this factory's kind.
  public boolean isValid(Object obj);

  /// The text of a value; createObject reads it back.
  public String toString(Object attr);

  /// Asks the user for a value; null where no dialog exists.
  public Object promptUser(String prompt);
}
