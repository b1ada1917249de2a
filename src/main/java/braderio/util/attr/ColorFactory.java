package braderio.util.attr;

import java.awt.Color;

/**
 * Color attribute values, written "#rrggbb". Reads "#rrggbb" or a color name of java.awt.Color
 * such as "red" or "lightGray".
 */
public class ColorFactory implements IAttrFactory
{
  private static ColorFactory instance = null;

  public static ColorFactory getInstance() {
    if (instance == null)
      instance = new ColorFactory();
    return instance;
  }

  private ColorFactory() {}

  /// null for text that is neither "#rrggbb" nor a known name
  public Object createObject(String value) {
    value = value.trim();
    try {
      if (value.startsWith("#")) {
        return new Color(Integer.parseInt(value.substring(1), 16));
      }
      return (Color) Color.class.getField(value).get(null);
    } catch (Exception e) {
      return null;
    }
  }

  public boolean isValid(Object obj) {
    return (obj instanceof Color);
  }

  public String toString(Object attr) {
    String hex = Integer.toHexString(((Color) attr).getRGB() & 0xffffff);
    return "#" + "000000".substring(hex.length()) + hex;
  }

  public Object promptUser(String prompt) {
    return null;
  }
}
