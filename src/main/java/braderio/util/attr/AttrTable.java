package braderio.util.attr;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import braderio.util.msg;

/**
 * Attribute table that inherits from a parent table. A name not set here is looked up in the
 * parent chain, e.g. vertex -> graph's vertex table -> vertex factory. Factories are looked up in
 * this table's registry first, then in the parent chain, so a table without a registry parses and
 * prints with the factories of the defaults it inherits.
 */
public class AttrTable implements IAttrTable
{
  protected IAttrTable parentAttrTable;

  protected AttrRegistry registry;

  protected Map attrs = new HashMap();

  public AttrTable(IAttrTable parent) {
    this(parent, null);
  }

  public AttrTable(IAttrTable parent, AttrRegistry registry) {
    this.parentAttrTable = parent;
    this.registry = registry;
  }

  //-----------------------------------------------------------------------------
  // Registration of names and defaults. The values go straight into the table, so the read-only
  // subclasses can fill it from their constructors.

  protected void initAttr(String name, IAttrFactory factory) {
    registry.register(name, factory);
  }

  protected void initAttr(String name, IAttrFactory factory, Object def) {
    registry.register(name, factory);
    if (def != null) {
      attrs.put(name, def);
    }
  }

  protected void initAttr(String name, String def) {
    initAttr(name, StringAttrFactory.getInstance(), def);
  }

  protected void initAttr(String name, int def) {
    initAttr(name, IntAttrFactory.getInstance(), Integer.valueOf(def));
  }

  protected void initAttr(String name, double def) {
    initAttr(name, DoubleAttrFactory.getInstance(), Double.valueOf(def));
  }

  protected void initAttr(String name, boolean def) {
    initAttr(name, BooleanAttrFactory.getInstance(), Boolean.valueOf(def));
  }

  //-----------------------------------------------------------------------------
  // Lookup

  public Object getAttr(String name) {
    Object ret = attrs.get(name);
    if (ret == null && parentAttrTable != null) {
      ret = parentAttrTable.getAttr(name);
    }
    return ret;
  }

  public boolean hasAttr(String name) {
    return getAttr(name) != null;
  }

  public IAttrFactory getAttrFactory(String name) {
    IAttrFactory ret = null;
    if (registry != null) {
      ret = registry.getFactory(name);
    }
    if (ret == null && parentAttrTable != null) {
      ret = parentAttrTable.getAttrFactory(name);
    }
    return ret;
  }

  /// Parses the text of "name" with the factory of "-name" and keeps the result here as "-name".
  public Object getAttrCached(String name) {
    String cached = "-" + name;
    Object ret = getAttr(cached);
    if (ret == null) {
      String s = getAttrAsString(name);
      IAttrFactory factory = getAttrFactory(cached);
      if (s != null && factory != null) {
        ret = factory.createObject(s);
        if (ret != null) {
          attrs.put(cached, ret);
        }
      }
    }
    return ret;
  }

  public String getAttrAsString(String name) {
    Object value = getAttr(name);
    if (value == null) {
      return null;
    }
    IAttrFactory factory = getAttrFactory(name);
    // A value stored as given, such as the string "24" for a double attribute, prints as it is.
    if (factory != null && factory.isValid(value)) {
      return factory.toString(value);
    }
    return value.toString();
  }

  public String getAttrString(String name) {
    return getAttrAsString(name);
  }

  public int getAttrInt(String name) {
    return getAttrInt(name, 0);
  }

  public int getAttrInt(String name, int def) {
    Object value = getAttr(name);
    if (value == null) {
      return def;
    }
    if (value instanceof Number) {
      return ((Number) value).intValue();
    }
    return (int) Double.parseDouble(value.toString().trim());
  }

  public double getAttrDouble(String name) {
    return getAttrDouble(name, 0.0);
  }

  public double getAttrDouble(String name, double def) {
    Object value = getAttr(name);
    if (value == null) {
      return def;
    }
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    return Double.parseDouble(value.toString().trim());
  }

  public boolean getAttrBool(String name) {
    Object value = getAttr(name);
    if (value == null) {
      return false;
    }
    if (value instanceof Boolean) {
      return ((Boolean) value).booleanValue();
    }
    return Boolean.valueOf(value.toString().trim()).booleanValue();
  }

  public Set attrKeySet() {
    return new HashSet(attrs.keySet());
  }

  //-----------------------------------------------------------------------------
  // Mutators

  public Object setAttr(String name, Object value) {
    return attrs.put(name, value);
  }

  public Object setAttr(String name, boolean value) {
    return setAttr(name, Boolean.valueOf(value));
  }

  public Object setAttr(String name, int value) {
    return setAttr(name, Integer.valueOf(value));
  }

  public Object setAttr(String name, long value) {
    return setAttr(name, Long.valueOf(value));
  }

  public Object setAttr(String name, float value) {
    return setAttr(name, Float.valueOf(value));
  }

  public Object setAttr(String name, double value) {
    return setAttr(name, Double.valueOf(value));
  }

  public Object setAttrFromString(String name, String value) {
    IAttrFactory factory = getAttrFactory(name);
    if (factory == null) {
      return setAttr(name, value);
    }
    Object obj = factory.createObject(value);
    if (obj == null) {
      msg.err("AttrTable.setAttrFromString(): invalid value: " + name + "=" + value);
      return null;
    }
    return setAttr(name, obj);
  }

  public Object removeAttr(String name) {
    return attrs.remove(name);
  }

  public void removeUnregistered() {
    for (Iterator it = attrKeySet().iterator(); it.hasNext(); ) {
      String name = (String) it.next();
      if (getAttrFactory(name) == null) {
        removeAttr(name);
      }
    }
  }

  public void clearAttrs() {
    attrs.clear();
  }
}
