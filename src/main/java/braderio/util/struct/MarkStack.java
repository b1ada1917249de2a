/*
 * Provides a LinkedList used as a stack, whose top is the end of the list, plus a second stack of
 * marks that record earlier stack sizes. mark saves the current size; popMark, markedSize and
 * unmark then measure or discard the elements pushed since the most recent mark, so marks nest in
 * last-in, first-out order. push, pop and pop(int) work on the element stack alone and leave the
 * marks untouched. The test method traces a sequence of marks, pushes and unmarks and checks sizes
 * and returned values.
 */
package braderio.util.struct;

import java.util.LinkedList;
import java.util.List;

import braderio.util.msg;
import braderio.util.sprint;

public class MarkStack extends LinkedList {
  /**
   * Holds Integer stack sizes, one per outstanding mark, with the latest mark at the end.
   */
  private List	marks = new LinkedList();
  /***************************************************************************
   * remember the current stack size as a mark
   ***************************************************************************/
  public int mark() {
    // Marks are not tied to distinct elements: marking twice without pushing records the same size
    // twice.
    marks.add(new Integer(this.size()));
    return this.size();
  }
  /***************************************************************************
   * drop everything above the last mark, return its first element
   ***************************************************************************/
  public Object unmark() {
    int n =  this.size();
    // popMark has already removed the mark here, so the mark is consumed even when nothing is
    // above it. With five elements and a mark at 3, markSize is 2; the element at index 3 is
    // returned and indexes 3 and 4 are removed, leaving three elements.
    int markSize = popMark();
    if (markSize <= 0) return null;
    Object ret = this.get(n - markSize);
    this.removeRange(n - markSize,n);
    n -= markSize;
    return ret;
  }
  /***************************************************************************
   * remove the last mark, return number of elements above it
   ***************************************************************************/
  public int popMark() {
    if (marks.size() <= 0) {
      msg.warn("MarkStack.markedSize(): mark stack is empty.");
      return 0;
    }

    int n = this.size();
    // The difference is negative when elements below the mark were popped after marking; a warning
    // is logged and the negative count is still returned.
    int mark = ((Integer)marks.remove(marks.size()-1)).intValue();

    if (mark > n) 
      msg.warn("MarkStack.unmark(): mark is beyond end of stack: " + mark);

    return n - mark;
  }

  public int peekMark() {
    // Unlike markedSize, this has no empty check, so calling it with no marks makes the list
    // access fail.
    return ((Integer)marks.get(marks.size()-1)).intValue();
  }
  /***************************************************************************
   * number of elements above the last mark, -1 on error
   ***************************************************************************/
  public int markedSize() {
    if (marks.size() <= 0) {
      msg.warn("MarkStack.markedSize(): mark stack is empty.");
      return -1;
    }

    // Reads the latest mark without removing it, and returns -1 both when no mark exists and when
    // the stack has shrunk below the mark.
    int mark = ((Integer)marks.get(marks.size()-1)).intValue();

    int n = this.size();

    if (mark > n) {
      msg.warn("MarkStack.markedSize(): mark is beyond end of stack: " + mark);
      return -1;
    }
    
    return n - mark;
  }

  public void push(Object a) { this.add(a); }

  /**
   * Removes and returns the last element; on an empty stack the index is -1 and the removal fails.
   */
  public Object pop() {	return this.remove(this.size()-1);  }
  /***************************************************************************
   * remove the top n elements, return the lowest of them
   ***************************************************************************/
  public Object pop(int n) {	
    if (n <= 0) { msg.err("MarkStack.pop(int): underflow"); return  null; }
    // Returns the deepest of the n removed elements, so with stack 1,2,3 pop(2) removes 2 and 3
    // and returns 2; n larger than the size makes the index negative and the access fails.
    Object ret = this.get(this.size()-n);
    this.removeRange(this.size()-n,this.size());
    return ret;
  }

  public String toString() {	
    StringBuffer ret = new StringBuffer("### MarkStack:\n\t");
    // Lists elements from top to bottom, each followed by a newline and tab.
    for(int i=this.size()-1;i>=0;--i) ret.append(this.get(i) + "\n\t");
    return ret.toString();	
  }

  static public void main(String args[]) {
    int ret = test(args);
    System.out.println("### exitcode= " + ret);
    System.exit(ret);
  }

  static private int ntest = 0;
  static private boolean fail(boolean ok,String desc) {
    msg.println(sprint.f("%04d...%s (" + desc + ")").a(ntest).a(ok?"pass":"fail").end());
    ++ntest;
    return !ok;
  }

  static private boolean check(boolean ok,String desc) {
    return !fail(ok,desc);
  }

  static private int test(String args[]) {
    MarkStack s1 = new MarkStack();
    int errs = 0;
    int n = 0;

    s1.mark();	// 0
    s1.push("1");
    s1.push("2");
    s1.push("3");
    s1.push("4");

    s1.mark();	// 4
    s1.mark();	// 4
    s1.push("5");
    s1.push("6");
    s1.push("7");

    s1.mark();	// 7
    // Marks are now [0,4,4,7] with seven elements: the first popMark removes 7 and gives 0, the
    // next removes 4 and gives 3, and markedSize reads the remaining 4 and also gives 3.
    if (fail((n=s1.popMark()) == 0,"popMark: " + n)) ++errs;
    if (fail((n=s1.popMark()) == 3,"popMark: " + n)) ++errs;
    if (fail((n=s1.markedSize()) == 3,"markedSize: " + n)) ++errs;

    s1.unmark();
    if (fail(s1.size() == 4,"size: " + s1.size())) ++errs;

    s1.pop();

    s1.mark();	// 3
    if (fail(s1.size() == 3,"size: " + s1.size())) ++errs;

    s1.push("100");
    s1.mark();	// 4
    s1.mark();	// 4

    s1.unmark();

    if (fail((n=s1.peekMark()) == 4,"peekMark: " + n)) ++errs;
    if (fail(s1.size() == 4,"size: " + s1.size())) ++errs;

    // Marks are [0,3,4] with four elements: unmark removes mark 4 with nothing above it and
    // returns null. The next unmark removes mark 3 and returns and removes "100", and the last
    // removes mark 0, returning "1" and emptying the stack.
    if (fail((String)s1.unmark() == null,"unmark==null")) ++errs;
    if (fail(((String)s1.unmark()).equals("100"),"unmark==100")) ++errs;

    if (fail(s1.size() == 3,"size: " + s1.size())) ++errs;
    if (fail(((String)s1.pop(1)).equals("3"),"pop(1)")) ++errs;
    if (fail((n=s1.size()) == 2,"size: " + n)) ++errs;
    if (fail(((String)s1.unmark()).equals("1"),"unmark==1")) ++errs;
    if (fail((n=s1.size()) == 0,"size: " + n)) ++errs;

    if (args.length > 0) msg.println(s1 + "");
    return errs;
  }
}
