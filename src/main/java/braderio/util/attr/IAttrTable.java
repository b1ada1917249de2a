package braderio.util.attr;

import java.util.Set;

/**
 * A table of named attributes. A name that is not set in the table is looked up in the table it
 * inherits from. Each name may have a registered factory that parses and prints its values.
 */
public interface IAttrTable
{
  /// Value of the attribute, or null if neither this table nor an inherited one has it.
  public Object getAttr(String name);

  /// The parsed internal form "-name" of the attribute name, made and cached on first use.
  public Object getAttrCached(String name);

  /// The value as text.
  public String getAttrString(String name);

  /// The value printed by its registered factory, null if absent.
  public String getAttrAsString(String name);

  /// The value as a number, 0 if absent.
  public int getAttrInt(String name);

  public int getAttrInt(String name, int def);

  public double getAttrDouble(String name);

  public double getAttrDouble(String name, double def);

  /// The value as a boolean, false if absent.
  public boolean getAttrBool(String name);

  /// True if the attribute is set here or in an inherited table.
  public boolean hasAttr(String name);

  /// A copy of the names set in this table itself (inherited ones are left out).
  public Set attrKeySet();

  /// The factory registered for name here or in an inherited table, or null.
  public IAttrFactory getAttrFactory(String name);

  /// Each setter returns the value the name had in this table before.
  public Object setAttr(String name, Object value);

  public Object setAttr(String name, boolean value);

  public Object setAttr(String name, int value);

  public Object setAttr(String name, long value);

  public Object setAttr(String name, float value);

  public Object setAttr(String name, double value);

  /// Parses value with the registered factory; an unregistered name keeps the string.
  public Object setAttrFromString(String name, String value);

  public Object removeAttr(String name);
}
