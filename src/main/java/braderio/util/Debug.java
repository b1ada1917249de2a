package braderio.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Debug switches. enable() switches on tags given as comma-separated regular expressions, e.g.
 * "verbose" or ".*". Classes read the switches into static fields when they load, so enable()
 * must come first.
 */
public class Debug
{
  private static List enabled = new ArrayList();

  /// Classes announce themselves when they load; no switch depends on their names.
  public static void add(String className) {
  }

  public static void enable(String spec) {
    String[] names = spec.split(",");
    for (int i = 0; i < names.length; i++)
      enabled.add(Pattern.compile(names[i].trim()));
  }

  /// true once "verbose" is enabled
  public static boolean isVerbose() {
    return isEnabled("verbose");
  }

  /// true once "check" is enabled
  public static boolean isCheck() {
    return isEnabled("check");
  }

  private static boolean isEnabled(String tag) {
    for (int i = 0; i < enabled.size(); i++) {
      if (((Pattern) enabled.get(i)).matcher(tag).matches())
        return true;
    }
    return false;
  }
}
