/*
 * Checks three operations of PrologTerm: one-way matching, where only the pattern's ordinary
 * variables may be bound; variant equality up to renaming of ordinary variables; and the most
 * general unifier, which returns a substitution or null. Abstract variables behave like constants
 * when matching or renaming, but they can receive bindings in a unifier.
 */
package aprove.InputModules.Programs.prolognew.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aprove.InputModules.Programs.prolognew.pet.PrologAbstractVariable;

import org.junit.Test;

public class PrologTermTest {
    private final PrologAbstractVariable t1 = new PrologAbstractVariable("T1");
    private final PrologAbstractVariable t2 = new PrologAbstractVariable("T2");
    private final PrologVariable x = new PrologVariable("X");
    private final PrologVariable y = new PrologVariable("Y");
    private final PrologTerm a = new PrologTerm("a");
    private final PrologTerm b = new PrologTerm("b");

    private static PrologTerm f(final PrologTerm... args) {
        return new PrologTerm("f", args);
    }

    @Test
    public void matchingInstantiatesOnlyOrdinaryVariablesOfThePattern() {
        // The receiver is the pattern: f(X) matches f(a), but f(a) does not match f(X).
        assertTrue(f(this.x).matches(f(this.a)));
        assertFalse(f(this.a).matches(f(this.x)));
        // One variable keeps one binding, so X cannot be bound to both a and b; f(X, Y) does match
        // f(Y, a) with X bound to Y and Y to a.
        assertFalse(f(this.x, this.x).matches(f(this.a, this.b)));
        assertTrue(f(this.x, this.y).matches(f(this.y, this.a)));
        // The abstract T1 is not instantiated by matching, so it matches only itself.
        assertFalse(this.t1.matches(this.a));
        assertTrue(f(this.t1).matches(f(this.t1)));
        assertFalse(new PrologTerm("g", this.x).matches(f(this.a)));
        // An ordinary variable named T1 is not equal to the abstract T1.
        assertFalse(new PrologVariable("T1").equals(this.t1));
    }

    @Test
    public void variantsRenameOnlyOrdinaryVariables() {
        assertTrue(f(this.x, this.y).equalsWithVarNameChanging(f(this.y, this.x)));
        assertFalse(f(this.x, this.y).equalsWithVarNameChanging(f(this.x, this.x)));
        // T1 and T2 are abstract, so they are not renamings of each other.
        assertFalse(this.t1.equalsWithVarNameChanging(this.t2));
    }

    @Test
    public void mostGeneralUnifier() {
        // The ordinary X is bound to the abstract T1.
        assertEquals("{X=T1}", this.t1.calculateMGU(this.x).toString());
        // X gets T1 from the first argument, then T1 and f(Y) meet in the second, so both X and T1
        // end up bound to f(Y).
        assertEquals("{X=f(Y), T1=f(Y)}",
                new PrologTerm("g", this.t1, this.x).calculateMGU(new PrologTerm("g", this.x, f(this.y))).toString());
        assertEquals("{}", f(this.a).calculateMGU(f(this.a)).toString());
        // T1 cannot be both a and b, different arities cannot unify, and X cannot unify with f(X)
        // because X occurs in it; each of these gives null.
        assertNull(f(this.t1, this.t1).calculateMGU(f(this.a, this.b)));
        assertNull(f(this.a).calculateMGU(f(this.a, this.a)));
        assertNull(this.x.calculateMGU(f(this.x)));
    }
}
