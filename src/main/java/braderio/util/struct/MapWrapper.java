/*
 * Wraps a Map to offer typed lookups by string key, each with a default value. The numeric and
 * boolean getters convert only String values: a missing key returns the default silently, a string
 * that does not parse returns the default (silently for a NumberFormatException), and a value of
 * any other type is logged with msg.err before the default is returned. getHex also accepts a
 * leading two-character hex prefix and warns instead of erroring.
 */
package braderio.util.struct;

import java.util.Map;

import braderio.util.msg;

public class MapWrapper {
  private Map       _map = null;

  public MapWrapper(Map map)				{  _map = map; }

  public Object get(String key)				{  return _map.get(key); }

  /**
   * Uses toString on any value type, so a non-String value such as an Integer comes back as its
   * text; null only when the key is absent or maps to null.
   */
  public String getText(String key) {
    Object object = _map.get(key);
    if (object != null) return object.toString();
    return null;
  }
  /***************************************************************************
   * returns true is map = "true"/"false"
   ***************************************************************************/
  public boolean getBoolean(String key,boolean def) {
    Object object = _map.get(key);
    if (object == null) return def;

    if (object instanceof String) {
      boolean ret;
      try {
	// Boolean.valueOf does not throw on a bad string: "TRUE" in any case gives true, and every
	// other string, such as "yes", gives false rather than the default.
	ret = Boolean.valueOf((String)object).booleanValue();
      } catch (java.lang.NumberFormatException e) {
	ret = def;
      } catch (Exception e) {
	msg.err("MapWrapper.getBoolean(): " + key + ": " + ((String)object),e);
	ret = def;
      }
      return ret;
    }

    msg.err("MapWrapper.getBoolean(): " + key + ": " + object.toString());
    return def;
  }
  /***************************************************************************
   * returns integer if string is a numeric value (else return def)
   ***************************************************************************/
  public int getInt(String key,int def) {
    Object object = _map.get(key);
    if (object == null) return def;

    if (object instanceof String) {
      int ret;
      try {
	// "42" parses to 42; "4.2" or " 42" throw NumberFormatException and quietly yield def.
	ret = Integer.parseInt((String)object);
      } catch (java.lang.NumberFormatException e) {
	ret = def;
      } catch (Exception e) {
	msg.err("MapWrapper.getInt(): " + key + ": " + ((String)object),e);
	ret = def;
      }
      return ret;
    }

    // A non-String value, even an Integer, is not converted: it is logged and def is returned.
    msg.err("MapWrapper.getInt(): " + key + ": " + object.toString());
    return def;
  }
  /***************************************************************************
   * returns long if string is a numeric value (else return def)
   ***************************************************************************/
  public long getLong(String key,long def) {
    Object object = _map.get(key);
    if (object == null) return def;

    if (object instanceof String) {
      long ret;
      try {
	ret = Long.parseLong((String)object);
      } catch (java.lang.NumberFormatException e) {
	ret = def;
      } catch (Exception e) {
	msg.err("MapWrapper.getLong(): " + key + ": " + ((String)object),e);
	ret = def;
      }
      return ret;
    }

    msg.err("MapWrapper.getLong(): " + key + ": " + object.toString());
    return def;
  }
  /***************************************************************************
   * returns float if string is a numeric value (else return def)
   ***************************************************************************/
  public float getFloat(String key,float def) {
    Object object = _map.get(key);
    if (object == null) return def;

    if (object instanceof String) {
      float ret;
      try {
	ret = Float.parseFloat((String)object);
      } catch (java.lang.NumberFormatException e) {
	ret = def;
      } catch (Exception e) {
	msg.err("MapWrapper.getFloat(): " + key + ": " + ((String)object),e);
	ret = def;
      }
      return ret;
    }

    msg.err("MapWrapper.getFloat(): " + key + ": " + object.toString());
    return def;
  }
  /***************************************************************************
   * returns double if string is a numeric value (else return def)
   ***************************************************************************/
  public double getDouble(String key,double def) {
    Object object = _map.get(key);
    if (object == null) return def;

    if (object instanceof String) {
      double ret;
      try {
	ret = Double.parseDouble((String)object);
      } catch (java.lang.NumberFormatException e) {
	ret = def;
      } catch (Exception e) {
	msg.err("MapWrapper.getDouble(): " + key + ": " + ((String)object),e);
	ret = def;
      }
      return ret;
    }

    msg.err("MapWrapper.getDouble(): " + key + ": " + object.toString());
    return def;
  }
  /***************************************************************************
   * returns hex value, with optional 0x prefix (else return def)
   ***************************************************************************/
  public int getHex(String key,int def) {
    int   ret = def;
    Object object = _map.get(key);
    // Covers a missing key as well as a non-String value, returning def without logging.
    if (!(object instanceof String)) return def;
    String a = (String)object;
    // When the second character is x or X, the first two characters are dropped, so "0x1F" becomes
    // "1F".
    if (a.length() > 1 && (a.charAt(1) == 'x' || a.charAt(1) == 'X'))
      a = a.substring(2);
    try {
      // Parses in base 16, so "1F" gives 31 and "ff" gives 255; anything unparsable is warned
      // about and yields def.
      ret = Integer.parseInt(a,16);
    } catch (Exception e) {
      msg.warn("MapWrapper.getHex(): Error parsing: " + key + ": " + a);
      return def;
    }
    return ret;
  }
}
