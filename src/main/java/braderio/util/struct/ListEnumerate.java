/*
 * Enumerates every combination formed by taking one element from each inner list of a list of
 * lists, and can return the combinations sorted by a caller-supplied comparator. enumerateIndex
 * builds an odometer-style table of index rows, getItem turns one index row into the matching
 * element values, and the sorted* methods sort either the index rows or the value rows. The two
 * comparators order rows by the sum of their entries, so they suit either index rows or rows of
 * Integer values. The main method and test1 check the sort order on a fixed three-list sample.
 */
package braderio.util.struct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import braderio.util.msg;
import braderio.util.sprint;

/**
 * Given a list of list, return a list of all combinations.  <p>
 *
 * For instance, if you pass in a list of list: <pre>
 * - { 1,2,4,3 }
 * - { 1,200}
 * - { 8 }
 * </pre>You will get a list of combinations:
 * <pre>
 * { 1,1,8 }
 * { 1,200,8 }
 * { 2,1,8 }
 * { 2,200,8 }
 * ......
 * { 3,1,8 }
 * { 3,200,8 }
 * </pre>
 *
 */
public class ListEnumerate {
  /***************************************************************************
   * Instance data
   ***************************************************************************/
  private List input;
  /***************************************************************************
   * comparator
   ***************************************************************************/
  static public class ascendingIntegerComparator implements Comparator {
    /**
     * Sums the Integer entries of each Object[] row and orders rows by ascending sum; a row
     * holding anything other than an Integer fails the cast. Only a1.length is used as the bound,
     * so both rows must be the same length, which holds for rows from one enumeration.
     */
    public int compare(Object o1,Object o2) {
      Object a1[] = (Object[])o1;
      Object a2[] = (Object[])o2;
      int sum1 = 0;
      int sum2 = 0;
      for(int i=0;i<a1.length;++i) {
        sum1 += ((Integer)a1[i]).intValue();
        sum2 += ((Integer)a2[i]).intValue();
      }
      return( (sum1 == sum2   )?  0 :
              (sum1 <  sum2   )?  -1 :
              1);
    }
    public boolean equals(Object cmp)	{ return false; }
  }

  /***************************************************************************
   * comparator
   ***************************************************************************/
  static public class ascendingIndexComparator implements Comparator {
    /**
     * Orders int[] index rows by the sum of their indexes, so {0,0,0} (sum 0) sorts before {1,0,0}
     * (sum 1), which sorts before {3,1,0} (sum 4).
     */
    public int compare(Object o1,Object o2) {
      int a1[] = (int[])o1;
      int a2[] = (int[])o2;
      int sum1 = 0;
      int sum2 = 0;
      for(int i=0;i<a1.length;++i) {
        sum1 += a1[i];
        sum2 += a2[i];
      }
      return( (sum1 == sum2   )?  0 :
              (sum1 <  sum2   )?  -1 :
              1);
    }
    public boolean equals(Object cmp)	{ return false; }
  }
  /***************************************************************************
   * listoflist: is a list of list of objects
   ***************************************************************************/
  public ListEnumerate(List listoflist) {
    input = listoflist;
  }

  static public ListEnumerate newInstance(List listoflist) {
    return new ListEnumerate(listoflist);
  }
  /***************************************************************************
   * return sorted index array
   ***************************************************************************/
  public int[][] sortedIndex(Comparator compare) {
    int[][] indexes = enumerateIndex();
    // Arrays.sort on an object array is stable, so rows with equal sums keep their enumeration
    // order.
    Arrays.sort(indexes,compare);
    return indexes;
  }
  /***************************************************************************
   * return combos in the order of the sorted index array
   ***************************************************************************/
  public Object[][] sortedIndexObjects(Comparator compare) {
    int[][] indexes = sortedIndex(compare);
    // Each combination is ordered by its index row but returned as values; every preallocated row
    // is replaced by the fresh array from getItem.
    Object objects[][] = new Object[indexes.length][input.size()];
    for(int i=0;i<indexes.length;++i) objects[i] = getItem(indexes[i]);
    return objects;
  }
  /***************************************************************************
   * return sorted combos
   ***************************************************************************/
  public Object[][] sortedObjects(Comparator compare) {
    int[][] indexes = enumerateIndex();
    Object objects[][] = new Object[indexes.length][input.size()];
    for(int i=0;i<indexes.length;++i) objects[i] = getItem(indexes[i]);
    // Unlike sortedIndexObjects, this sorts the value rows themselves, so the comparator must
    // accept Object[] rows, such as ascendingIntegerComparator for Integer elements.
    Arrays.sort(objects,compare);
    return objects;
  }
  /***************************************************************************
   * return indexes.
   * each index points to list location.
   ***************************************************************************/
  public int[][] enumerateIndex() {
    // step..... get counters, and max
    int len = input.size();

    // The combination count is the product of the inner list sizes: sizes {4,2,1} give 4*2*1 = 8.
    // An empty inner list makes the count 0 and yields no rows; an empty outer list leaves the
    // count at 1 and yields one zero-length row.
    int totalCount = 1;
    int sizes[] = new int[len];
    int counts[] = new int[len];

    for(int i=0;i<len;++i) {
      List l = (List)input.get(i);
      totalCount *= l.size();
      sizes[i] = l.size();
      counts[i] = 0;
    }
    // create results
    int indexes[][] = new int[totalCount][len];

    // iterate... and counts
    boolean done = false;
    // Each row is a clone of counts because counts keeps changing in place; storing counts itself
    // would leave every row pointing at the same final array.
    for(int n=0;n<totalCount;++n) {
      // copy down result...
      indexes[n] = counts.clone();
      // increment list...
      for(int i = len-1;i>=0;--i)  {
        // Increments the rightmost index and carries leftward like an odometer. With sizes
        // {4,2,1}, {0,1,0} becomes {0,2,0}, then {0,2,1} after index 2 overflows and resets; index
        // 1 overflows and resets in turn, so index 0 goes to 1, giving {1,0,0}. After the final
        // row every index wraps back to 0.
        ++counts[i];
        if (counts[i] < sizes[i]) {
          // done if not reaching max
          break;
        }
        counts[i] = 0;
      }
    }
    return indexes;
  }
  /***************************************************************************
   * return an object given the index array
   ***************************************************************************/
  private Object[] getItem(int counts[]) {
    Object item[] = new Object[counts.length];
    for(int i=0;i<counts.length;++i) {
      List a = (List)input.get(i);
      // Index i selects from the i-th inner list, so the index row must have one entry per inner
      // list, each within that list's size.
      item[i] = a.get(counts[i]);
    }
    return item;
  }

  static public void main(String args[]) {
    int exitcode = 0;
    exitcode += test1(args);

    System.out.println("### exitcode= " + exitcode);
    System.exit(exitcode);
  }

  static public int test1(String args[]) {
    List data = testGenerateData();
    ListEnumerate instance = ListEnumerate.newInstance(data);
    int ret = 0;

    // The sample lists have sizes 4, 2 and 1, so 8 combinations are expected. Their value sums
    // range from 1+1+8 = 10 up to 4+200+8 = 212.
    Object cnt[] = instance.sortedObjects(new ascendingIntegerComparator());
    if (args.length > 0) dumpObjects(cnt);
    if (fail(cnt.length == 8,"sort objects size")) ++ret;

    boolean ok = true;
    int sum = -1;
    for(int i=0;i<cnt.length;++i) {
      int newsum = testSumObject(cnt[i]);
      // The order check passes when each row's sum is at least the previous one; starting from -1
      // lets the first row always pass.
      if (newsum < sum) { ok = false; break; }
      sum = newsum;
    }

    if (fail(ok,"sort objects order")) ++ret;

    int ix[][] = instance.sortedIndex(new ascendingIndexComparator());

    // check
    if (args.length > 0) dumpIndex(ix);
    if (fail(ix.length == 8,"sort index size")) ++ret;

    ok = true;  sum = -1;
    for(int i=0;i<ix.length;++i) {
      int newsum = testSumIndex(ix[i]);
      if (newsum < sum) { ok = false; break; }
      sum = newsum;
    }
    if (fail(ok,"sort index order")) ++ret;

    if (args.length > 0) {
      cnt = instance.sortedIndexObjects(new ascendingIndexComparator());
      dumpObjects(cnt);
    }

    return ret;
  }
  /***************************************************************************
   * test data
   ***************************************************************************/
  static private List testGenerateData() {
    int a[] = {1,2,4,3};
    int b[] = {1,200};
    int c[] = {8};
    List la = new ArrayList();
    List lb = new ArrayList();
    List lc = new ArrayList();
    for(int i=0;i<a.length;++i) la.add(new Integer(a[i]));
    for(int i=0;i<b.length;++i) lb.add(new Integer(b[i]));
    for(int i=0;i<c.length;++i) lc.add(new Integer(c[i]));
    List ret = new ArrayList();
    ret.add(la);
    ret.add(lb);
    ret.add(lc);
    return ret;
  }
  /***************************************************************************
   * test code
   ***************************************************************************/
  static private int testSumIndex(int a[]) {
    int sum =0;
    for(int i=0;i<a.length;++i) sum+= a[i];
    return sum;
  }
  /***************************************************************************
   * test code
   ***************************************************************************/
  static private int testSumObject(Object item) {
    Object a[] = (Object[])item;
    int sum =0;
    for(int i=0;i<a.length;++i) sum += ((Integer)a[i]).intValue();
    return sum;
  }
  /***************************************************************************
   * test code
   ***************************************************************************/
  static private void dumpIndex(int aa[][]) {
    for(int i=0;i<aa.length;++i) {
      int a[] = aa[i];
      for(int j=0;j<a.length;++j)
        System.out.print(aa[i][j]);
      System.out.println("");
    }
  }
  /***************************************************************************
   * test code
   ***************************************************************************/
  static private void dumpObjects(Object objects[]) {
    for(int n=0;n<objects.length;++n) {
      Object a[] = (Object[])objects[n];
      for(int i=0;i<a.length;++i) {
        if (i != 0) System.out.print(",");
        System.out.print(((Integer)a[i]).intValue());
      }
      System.out.println("");
    }
  }
  /***************************************************************************
   * fail/check support
   ***************************************************************************/
  static private int ntest = 0;
  /**
   * Prints a numbered pass or fail line and returns true on failure, so callers can add one to
   * their error count; ntest is a static counter shared by all calls.
   */
  static private boolean fail(boolean ok,String desc) {
    msg.println(sprint.f("%04d...%s (" + desc + ")").a(ntest).a(ok?"pass":"fail").end());
    ++ntest;
    return !ok;
  }

  static private boolean check(boolean ok,String desc) {
    return !fail(ok,desc);
  }
}
