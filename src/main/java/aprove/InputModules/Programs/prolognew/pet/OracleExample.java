/*
 * Runs a fixed script against one Oracle and prints each query with its answer on standard output.
 * A listener registered first echoes every notification the oracle sends, so those lines appear,
 * indented, between the script's own lines. The four numbered sections build on the facts recorded
 * earlier. Only the calls in section 3 catch InconsistencyException; one thrown anywhere else ends
 * main, which declares it.
 */
package aprove.InputModules.Programs.prolognew.pet;

import aprove.InputModules.Programs.prolognew.structure.PrologTerm;
import aprove.InputModules.Programs.prolognew.structure.PrologVariable;

/**
 * Example: builds a few terms, records facts about abstract variables in an Oracle and prints the
 * answers to its queries. Abstract variables are T1, T2, T3; X and Y are ordinary variables.
 */
public class OracleExample {

    public static void main(final String[] args) throws Oracle.InconsistencyException {
        final PrologAbstractVariable t1 = new PrologAbstractVariable("T1");
        final PrologAbstractVariable t2 = new PrologAbstractVariable("T2");
        final PrologAbstractVariable t3 = new PrologAbstractVariable("T3");
        final PrologVariable x = new PrologVariable("X");
        final PrologVariable y = new PrologVariable("Y");
        final PrologTerm a = new PrologTerm("a");
        final PrologTerm b = new PrologTerm("b");
        final Oracle oracle = new Oracle();
        // Registered before any fact is recorded, so it prints every notification caused by the
        // setters below.
        oracle.addListener(new OracleListener() {
            public void notifyGroundInfo(final PrologAbstractVariable t, final Boolean g) {
                System.out.println("  heard: " + t + " ground " + g);
            }
            public void notifyNoVariable(final PrologAbstractVariable t, final Boolean nv) {
                System.out.println("  heard: " + t + " no variable " + nv);
            }
            public void notifyUnequal(final PrologAbstractVariable t, final PrologTerm term) {
                System.out.println("  heard: " + t + " != " + term);
            }
            public void notifyUnify(final PrologAbstractVariable t, final PrologTerm term) {
                System.out.println("  heard: " + t + " =? " + term);
            }
            public void notifyNonUnify(final PrologAbstractVariable t, final PrologTerm term) {
                System.out.println("  heard: " + t + " !=? " + term);
            }
        });

        System.out.println("1. Groundness");
        final PrologTerm overAbstract = new PrologTerm("f", t1, new PrologTerm("g", t2));
        final PrologTerm overOrdinary = new PrologTerm("f", t1, x);
        // Both abstract variables in overAbstract are marked ground. overOrdinary also contains
        // the ordinary variable X, so the two queries set the two kinds of term side by side.
        oracle.setGround(t1, true);
        oracle.setGround(t2, true);
        System.out.println("isGround(" + overAbstract + ") = " + oracle.isGround(overAbstract));
        System.out.println("isGround(" + overOrdinary + ") = " + oracle.isGround(overOrdinary));
        // Marks T2, recorded ground just above, as not ground, then repeats the first query on the
        // same term.
        oracle.setGround(t2, false);
        System.out.println("isGround(" + overAbstract + ") = " + oracle.isGround(overAbstract));

        System.out.println("2. Unequal, unifiable, not unifiable");
        final PrologTerm fx = new PrologTerm("f", x);
        final PrologTerm fa = new PrologTerm("f", a);
        final PrologTerm gx = new PrologTerm("g", x);
        final PrologTerm gb = new PrologTerm("g", b);
        // The two unequal facts about T1 use f(X) and f(Y), which differ only in their ordinary
        // variable.
        oracle.setUnequal(t1, t2);
        oracle.setUnequal(t1, fx);
        oracle.setUnequal(t1, new PrologTerm("f", y));
        oracle.setUnify(t3, gx);
        oracle.setNonUnify(t2, fx);
        // Both sides are compound terms sharing X, so this fact is not one abstract variable
        // against a term.
        oracle.setUnify(new PrologTerm("h", t1, x), new PrologTerm("h", x, new PrologTerm("k", y)));
        System.out.println("oracle: " + oracle);
        // The arguments are reversed from the earlier setUnequal(t1, t2).
        System.out.println("isNotEqual(T2, T1) = " + oracle.isNotEqual(t2, t1));
        // gb is g(X) with X replaced by b, and fa is f(X) with X replaced by a. Each query thus
        // asks about an instance of a term that a fact above mentions.
        System.out.println("isUnifiable(T3, " + gb + ") = " + oracle.isUnifiable(t3, gb));
        System.out.println("isUnifiable(T3, " + fa + ") = " + oracle.isUnifiable(t3, fa));
        System.out.println("isNotUnifiable(T2, " + fa + ") = " + oracle.isNotUnifiable(t2, fa));
        System.out.println("isNotUnifiable(T3, " + gb + ") = " + oracle.isNotUnifiable(t3, gb));
        final PrologTerm hT3 = new PrologTerm("h", t3);
        final PrologTerm hk = new PrologTerm("h", new PrologTerm("k"));
        final PrologTerm hgb = new PrologTerm("h", gb);
        // This call and the third one differ only in the boolean third argument; hk holds the
        // constant k with no arguments.
        System.out.println("isNotUnifiable(" + hT3 + ", " + hk + ", cwa) = " + oracle.isNotUnifiable(hT3, hk, true));
        System.out.println("isNotUnifiable(" + hT3 + ", " + hgb + ", cwa) = " + oracle.isNotUnifiable(hT3, hgb, true));
        System.out.println("isNotUnifiable(" + hT3 + ", " + hk + ", no cwa) = " + oracle.isNotUnifiable(hT3, hk, false));

        System.out.println("3. Contradictions");
        // Each attempt prints the exception message only when the call throws. A call that
        // succeeds prints nothing and leaves its fact recorded for section 4.
        try {
            oracle.setUnify(t2, fa);
        } catch (final Oracle.InconsistencyException e) {
            System.out.println("setUnify(T2, " + fa + "): " + e.getMessage());
        }
        try {
            oracle.setNonUnify(t3, gb);
        } catch (final Oracle.InconsistencyException e) {
            System.out.println("setNonUnify(T3, " + gb + "): " + e.getMessage());
        }
        try {
            oracle.setUnequal(t1, t1);
        } catch (final Oracle.InconsistencyException e) {
            System.out.println("setUnequal(T1, T1): " + e.getMessage());
        }
        try {
            oracle.setUnify(fa, new PrologTerm("f", b));
        } catch (final Oracle.InconsistencyException e) {
            System.out.println("setUnify(" + fa + ", f(b)): " + e.getMessage());
        }

        System.out.println("4. copy, getInfosAbout, minus, addInfos");
        // Compared right after it is made, before anything else changes oracle.
        final Oracle copy = oracle.copy();
        System.out.println("copy equals oracle = " + copy.equals(oracle));
        final Oracle aboutT1 = oracle.getInfosAbout(t1);
        System.out.println("getInfosAbout(T1): " + aboutT1);
        // The argument was taken from this same oracle.
        System.out.println("minus getInfosAbout(T1): " + oracle.minus(aboutT1));
        // other starts empty and gets its own facts on T3 and T1. The facts about T1 from oracle
        // are then merged in, and it is printed before and after for comparison.
        final Oracle other = new Oracle();
        other.setNoVariable(t3, true);
        other.setNonUnify(t1, gx);
        System.out.println("other: " + other);
        other.addInfos(aboutT1);
        System.out.println("other after addInfos(getInfosAbout(T1)): " + other);
    }
}
