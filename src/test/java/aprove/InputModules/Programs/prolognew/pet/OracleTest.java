/*
 * Checks Oracle, which stores facts about PrologAbstractVariables (ground, no variable, unequal,
 * unifiable and not unifiable with a term) and answers questions about terms from them. Listeners
 * hear each ground and no-variable fact as it is set, and contradicting facts raise
 * InconsistencyException with a fixed message. Copies, the facts about one variable, differences
 * and merges are also checked, with toString used to show what is stored. Each test builds its own
 * Oracle; the fields give shared abstract variables T1 to T3, an ordinary variable X and a
 * constant a.
 */
package aprove.InputModules.Programs.prolognew.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import aprove.InputModules.Programs.prolognew.structure.PrologTerm;
import aprove.InputModules.Programs.prolognew.structure.PrologVariable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OracleTest {
    private final PrologAbstractVariable t1 = new PrologAbstractVariable("T1");
    private final PrologAbstractVariable t2 = new PrologAbstractVariable("T2");
    private final PrologAbstractVariable t3 = new PrologAbstractVariable("T3");
    private final PrologVariable x = new PrologVariable("X");
    private final PrologTerm a = new PrologTerm("a");

    /**
     * Builds a term with functor f over any number of arguments, so f(t1) and f(t1, x) differ in
     * arity.
     */
    private static PrologTerm f(final PrologTerm... args) {
        return new PrologTerm("f", args);
    }

    @Test
    public void groundnessFollowsArgumentsAndIsAnnounced() {
        final Oracle oracle = new Oracle();
        final List<String> heard = new ArrayList<String>();
        // The listener records only ground and no-variable notices, in the order they arrive; the
        // other callbacks are left empty.
        oracle.addListener(new OracleListener() {
            public void notifyGroundInfo(final PrologAbstractVariable t, final Boolean b) {
                heard.add(t + " " + b);
            }
            public void notifyNoVariable(final PrologAbstractVariable t, final Boolean b) {
                heard.add(t + " nv " + b);
            }
            public void notifyUnequal(final PrologAbstractVariable t, final PrologTerm term) {
            }
            public void notifyUnify(final PrologAbstractVariable t, final PrologTerm term) {
            }
            public void notifyNonUnify(final PrologAbstractVariable t, final PrologTerm term) {
            }
        });
        // f(T1, f(T2, a)) contains two abstract variables, so it becomes ground only after both
        // are set ground.
        final PrologTerm term = f(this.t1, f(this.t2, this.a));
        assertFalse(oracle.isGround(term));
        oracle.setGround(this.t1, true);
        oracle.setGround(this.t2, true);
        assertTrue(oracle.isGround(term));
        // X is an ordinary variable, so f(T1, X) is not ground even though T1 is.
        assertFalse(oracle.isGround(f(this.t1, this.x)));
        oracle.setGround(this.t2, false);
        assertFalse(oracle.isGround(term));
        oracle.setNoVariable(this.t3, true);
        assertTrue(oracle.isNoVariable(this.t3));
        // There is one notice per call, the false one for T2 included, in call order, and
        // setNoVariable gives the nv form.
        assertEquals("[T1 true, T2 true, T2 false, T3 nv true]", heard.toString());
    }

    @Test
    public void relationsAreStoredBothWaysAndAnsweredByMatching() throws Exception {
        final Oracle oracle = new Oracle();
        oracle.setUnequal(this.t1, this.t2);
        oracle.setUnequal(this.t1, f(this.x));
        oracle.setUnify(this.t3, f(this.x));
        oracle.setNonUnify(this.t2, f(this.a));
        // setUnequal(T1, T2) also answers the question asked the other way round.
        assertTrue(oracle.isNotEqual(this.t2, this.t1));
        // The stored T1 != f(X) does not settle T1 against the instance f(a).
        assertFalse(oracle.isNotEqual(this.t1, f(this.a)));
        assertTrue(oracle.isUnifiable(this.t3, f(this.a)));
        assertTrue(oracle.isUnifiable(this.t1, this.t1));
        assertFalse(oracle.isUnifiable(this.t3, this.a));
        assertTrue(oracle.isNotUnifiable(this.t2, f(this.a)));
        // T2 !=? f(a) does not cover f(X), since the pattern f(a) does not match f(X).
        assertFalse(oracle.isNotUnifiable(this.t2, f(this.x)));
        // The expected string lists unequal facts keyed by abstract variable only (T2 != T1
        // appears, but nothing under f(X)), then unify facts, then non-unify facts.
        assertEquals("T1 != [T2, f(X)]; T2 != [T1]; T3 =? [f(X)]; T2 !=? [f(a)]; ", oracle.toString());
    }

    @Test
    public void unifyingTwoTermsRecordsOnlyAbstractBindings() throws Exception {
        final Oracle oracle = new Oracle();
        // Unifying f(T1, X) with f(X, f(T2)) binds X to T1 and then to f(T2), so T1 =? f(T2) is
        // the only fact kept; X gets no entry of its own.
        oracle.setUnify(f(this.t1, this.x), f(this.x, f(this.t2)));
        assertEquals("T1 =? [f(T2)]; ", oracle.toString());
    }

    @Test
    public void forbiddenUnifierUnderClosedWorldAssumption() throws Exception {
        final Oracle oracle = new Oracle();
        oracle.setUnify(this.t3, f(this.x));
        oracle.setNonUnify(this.t2, this.a);
        // Different functors, or a stored T2 !=? a under f, make a pair not unifiable whatever the
        // flag is.
        assertTrue(oracle.isNotUnifiable(f(this.a), this.a, false));
        assertTrue(oracle.isNotUnifiable(f(this.t2), f(this.a), false));
        // With no facts about T1, the flag alone decides: true treats T1 as not unifiable with a,
        // false does not.
        assertTrue(oracle.isNotUnifiable(this.t1, this.a, true));
        assertFalse(oracle.isNotUnifiable(this.t1, this.a, false));
        // Even with the flag true, T3 =? f(X) covers f(a), and an ordinary variable X unifies with
        // T1, so both answers are false.
        assertFalse(oracle.isNotUnifiable(f(this.t3), f(f(this.a)), true));
        assertFalse(oracle.isNotUnifiable(this.t1, this.x, true));
    }

    @Test
    public void variantsAreNotStoredTwice() throws Exception {
        final Oracle oracle = new Oracle();
        oracle.setUnequal(this.t1, f(this.x));
        oracle.setUnequal(this.t1, f(new PrologVariable("Y")));
        oracle.setUnequal(this.t1, f(this.t2));
        oracle.setUnequal(this.t1, f(this.t3));
        assertEquals("T1 != [f(X), f(T2), f(T3)]; ", oracle.toString());
    }

    @Test
    public void contradictingFactsThrow() throws Exception {
        final Oracle oracle = new Oracle();
        oracle.setNonUnify(this.t1, f(this.x));
        oracle.setUnify(this.t2, f(this.x));
        // The stored T1 !=? f(X) covers f(a), so claiming T1 =? f(a) contradicts it, just as T2 =?
        // f(X) rules out T2 !=? f(a) on the next line.
        assertInconsistent(oracle, this.t1, f(this.a), true, "T1 is not unifiable with f(a)!");
        assertInconsistent(oracle, this.t2, f(this.a), false, "T2 must be unifiable with f(a)!");
        assertInconsistent(oracle, this.t3, this.t3, false, "T3 must be unifiable with T3!");
        try {
            oracle.setUnequal(this.t3, this.t3);
            fail();
        } catch (final Oracle.InconsistencyException e) {
            assertEquals("A term cannot be unequal to itself!", e.getMessage());
        }
        try {
            // The second arguments a and f(a) clash, so the two terms cannot be unified at all.
            oracle.setUnify(f(this.t3, this.a), f(this.a, f(this.a)));
            fail();
        } catch (final Oracle.InconsistencyException e) {
            assertEquals("f(T3,a) is not unifiable with f(a,f(a))!", e.getMessage());
        }
        // The failed calls left nothing behind: only the two facts set before them remain.
        assertEquals("T2 =? [f(X)]; T1 !=? [f(X)]; ", oracle.toString());
    }

    /**
     * Calls setUnify or setNonUnify as the flag selects and expects an InconsistencyException with
     * exactly the given message.
     */
    private static void assertInconsistent(final Oracle oracle, final PrologAbstractVariable v,
            final PrologTerm term, final boolean unify, final String message) {
        try {
            if (unify) {
                oracle.setUnify(v, term);
            } else {
                oracle.setNonUnify(v, term);
            }
            fail();
        } catch (final Oracle.InconsistencyException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void copyInfosMinusAndAddInfos() throws Exception {
        final Oracle oracle = new Oracle();
        oracle.setGround(this.t1, true);
        oracle.setUnequal(this.t1, this.t2);
        oracle.setUnify(this.t1, f(this.x));
        oracle.setNonUnify(this.t3, this.a);
        // The copy equals the original and has the same hash, yet setting a fact on the copy
        // leaves the original unchanged.
        final Oracle copy = oracle.copy();
        assertEquals(oracle, copy);
        assertEquals(oracle.hashCode(), copy.hashCode());
        copy.setGround(this.t2, true);
        assertFalse(oracle.isGround(this.t2));

        // The facts about T1 include its groundness, its unify fact and its unequal fact in both
        // directions, so T2 != T1 comes along too.
        final Oracle about = oracle.getInfosAbout(this.t1);
        assertEquals("T1 is ground; T1 != [T2]; T2 != [T1]; T1 =? [f(X)]; ", about.toString());
        // Removing those facts leaves only T3 !=? a, and none of them mentions T1 any longer.
        final Oracle rest = oracle.minus(about);
        assertEquals("T3 !=? [a]; ", rest.toString());
        assertFalse(rest.containsInfoAbout(this.t1));

        rest.addInfos(about);
        // Adding the facts back gives an oracle that holds the same facts as the original, since
        // each is a subset of the other.
        assertTrue(oracle.isSubsetOf(rest));
        assertTrue(rest.isSubsetOf(oracle));
        final Oracle other = new Oracle();
        other.setNonUnify(this.t1, f(new PrologVariable("Y")));
        try {
            // T1 !=? f(Y) covers f(X), so adding T1 =? f(X) throws; the expected text below shows
            // that the ground and unequal facts added before the conflict stay in place.
            other.addInfos(about);
            fail();
        } catch (final Oracle.InconsistencyException e) {
            assertEquals("T1 is not unifiable with f(X)!", e.getMessage());
        }
        assertEquals("T1 is ground; T1 != [T2]; T2 != [T1]; T1 !=? [f(Y)]; ", other.toString());
    }
}
