package braderio.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * printf-like string builder: sprint.f("%04d...%s").a(n).a("pass").end(). The arguments are used
 * in order. Each conversion takes what it can: %d, %x and %o print the whole part of any number
 * (a float too), %f, %e and %g print any number as a double, %s prints anything.
 */
public class sprint
{
  private String fmt;
  private List args = new ArrayList();

  private sprint(String fmt) {
    this.fmt = fmt;
  }

  public static sprint f(String fmt) {
    return new sprint(fmt);
  }

  public sprint a(Object arg) {
    args.add(arg);
    return this;
  }

  public sprint a(long arg) {
    return a(Long.valueOf(arg));
  }

  public sprint a(double arg) {
    return a(Double.valueOf(arg));
  }

  /// The formatted text; a conversion without an argument prints "null".
  public String end() {
    StringBuffer ret = new StringBuffer();
    int n = 0;
    int len = fmt.length();
    for (int i = 0; i < len; i++) {
      char c = fmt.charAt(i);
      if (c != '%') {
        ret.append(c);
        continue;
      }
      // flags, width and precision
      int j = i + 1;
      while (j < len && "-+ 0#.123456789".indexOf(fmt.charAt(j)) >= 0)
        j++;
      if (j >= len) {
        ret.append(fmt.substring(i));
        break;
      }
      char conv = fmt.charAt(j);
      if (conv == '%') {
        ret.append('%');
      } else {
        Object arg = n < args.size() ? args.get(n++) : null;
        if (arg instanceof Number && "dxo".indexOf(conv) >= 0) {
          arg = Long.valueOf(((Number) arg).longValue());
        } else if (arg instanceof Number && "feg".indexOf(conv) >= 0) {
          arg = Double.valueOf(((Number) arg).doubleValue());
        }
        ret.append(String.format(Locale.US, fmt.substring(i, j + 1), new Object[] { arg }));
      }
      i = j;
    }
    return ret.toString();
  }

  /// prefix, then each element of a in the format fmt
  public static String array(String prefix, String fmt, int[] a) {
    StringBuffer ret = new StringBuffer(prefix);
    for (int i = 0; i < a.length; i++)
      ret.append(sprint.f(fmt).a(a[i]).end());
    return ret.toString();
  }
}
