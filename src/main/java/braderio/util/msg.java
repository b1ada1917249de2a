package braderio.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import braderio.util.struct.FloatList;

/**
 * Static helpers: printing to the console, command line options, and small array and string
 * utilities.
 */
public class msg
{
  public static void print(String s) {
    System.out.print(s);
    System.out.flush();
  }

  public static void println(String s) {
    System.out.println(s);
  }

  /// label, then the values each followed by a blank
  public static void println(String label, int[] a) {
    println(sprint.array(label, "%d ", a));
  }

  public static void err(String s) {
    System.err.println("ERROR: " + s);
  }

  public static void err(String s, Throwable t) {
    err(s + ": " + t);
  }

  public static void err(Throwable t) {
    err(t.toString());
  }

  public static void warn(String s) {
    System.err.println("WARNING: " + s);
  }

  /// Prints the usage text and exits with status 100.
  public static void usage(String text) {
    print(text);
    System.exit(100);
  }

  /**
   * Reads the options in args. spec lists the option names separated by blanks; "name=x" also
   * accepts the short form "-x". Each given option is put into opts under its full name, with the
   * argument as written as its value, so an option not given reads as null. An unknown option is
   * reported and skipped.
   * @param name program name for messages
   * @return the other arguments, in order
   */
  public static String[] getArgs(Map opts, String name, String[] args, String spec) {
    Map names = new HashMap();
    StringTokenizer st = new StringTokenizer(spec);
    while (st.hasMoreTokens()) {
      String word = st.nextToken();
      int eq = word.indexOf('=');
      String longName = eq < 0 ? word : word.substring(0, eq);
      names.put(longName, longName);
      if (eq >= 0)
        names.put(word.substring(eq + 1), longName);
    }
    List ret = new ArrayList();
    for (int i = 0; i < args.length; i++) {
      String a = args[i];
      if (a.length() > 1 && a.charAt(0) == '-') {
        String longName = (String) names.get(a.substring(1));
        if (longName == null)
          err(name + ": unknown option: " + a);
        else
          opts.put(longName, a);
      } else {
        ret.add(a);
      }
    }
    return (String[]) ret.toArray(new String[ret.size()]);
  }

  /// s with '"', '\' and newlines escaped for a quoted dot string
  public static String escString(String s) {
    StringBuffer ret = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '"' || c == '\\')
        ret.append('\\').append(c);
      else if (c == '\n')
        ret.append("\\n");
      else
        ret.append(c);
    }
    return ret.toString();
  }

  /// The file, with its missing parent directories made.
  public static File createFile(String fname) {
    File ret = new File(fname);
    File dir = ret.getAbsoluteFile().getParentFile();
    if (dir != null)
      dir.mkdirs();
    return ret;
  }

  /// Index of the first non-blank character of s in [from, end), or end.
  public static int skipWS(String s, int from, int end) {
    while (from < end && Character.isWhitespace(s.charAt(from)))
      from++;
    return from;
  }

  /// The numbers in s, separated by commas and/or blanks.
  public static FloatList parseFloats(String s) {
    FloatList ret = new FloatList();
    StringTokenizer st = new StringTokenizer(s, ", \t\n\r");
    while (st.hasMoreTokens())
      ret.add(Float.parseFloat(st.nextToken()));
    return ret;
  }

  /// Takes a[from] out and puts it in at index to; the elements between shift by one.
  public static void move(int[] a, int from, int to) {
    int x = a[from];
    if (from < to)
      System.arraycopy(a, from + 1, a, from, to - from);
    else
      System.arraycopy(a, to, a, to + 1, from - to);
    a[to] = x;
  }

  /// In an ascending array, the number of elements <= x: the index of the first one > x.
  public static int insertionIndex(int[] a, int x) {
    return insertionIndex(a, a.length, x);
  }

  /// The same over the first n elements of a.
  public static int insertionIndex(int[] a, int n, int x) {
    int lo = 0;
    int hi = n;
    while (lo < hi) {
      int mid = (lo + hi) >>> 1;
      if (a[mid] <= x)
        lo = mid + 1;
      else
        hi = mid;
    }
    return lo;
  }
}
