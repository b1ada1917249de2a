package braderio.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Debug switches. Classes register their names when they load; enable() switches on names or tags
 * given as comma-separated regular expressions, e.g. "verbose" or ".*". Classes read the switches
 * into static fields when they load, so enable() must come first.
 */
public class Debug
{
  private static Set classes = new HashSet();
  private static List enabled = new ArrayList();

  public static void add(String className) {
    classes.add(className);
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
