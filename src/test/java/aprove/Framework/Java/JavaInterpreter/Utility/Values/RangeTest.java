/*
 * Checks range values one operation at a time. Each assertion is a small worked case whose
 * expected interval is given either as printed text or as a range built through the factory. Int
 * ranges take double bounds so that infinity can mark an open end.
 */
package aprove.Framework.Java.JavaInterpreter.Utility.Values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Interval arithmetic with unbounded ends, the comparisons and boolean operators on ranges, meet,
 * containment and widening.
 */
public class RangeTest {

    /**
     * Upper bound that leaves a range open above; ranges print such an end as inf.
     */
    private static final double INF = Double.POSITIVE_INFINITY;

    private static IntRange ints(final double lower, final double upper) {
        return RangeFactory.intRange(lower, upper);
    }

    @Test
    public void arithmeticKeepsUnboundedEnds() {
        // Bounds add end to end: 1 + -3 gives -2 below, and infinity plus 2 stays infinity above.
        assertEquals("[-2, inf]", RangeTest.ints(1, INF).plus(RangeTest.ints(-3, 2)).toString());
        assertEquals("[-inf, -1]", RangeTest.ints(1, INF).negate().toString());
        assertEquals("[-1, inf]", RangeTest.ints(1, INF).minus(RangeTest.ints(0, 2)).toString());
        // The product's ends are the extremes of the end products: 3 * -1 = -3 is the least, and 2
        // or 3 times infinity makes the top unbounded.
        assertEquals("[-3, inf]", RangeTest.ints(2, 3).times(RangeTest.ints(-1, INF)).toString());
        // 0 times anything is 0, unbounded or not
        assertEquals("[0, 0]", RangeTest.ints(0, 0).times(RangeFactory.infiniteInt()).toString());
        // a bound beyond the ints becomes unbounded
        assertEquals("[2147483647, inf]", RangeFactory.range(Integer.MAX_VALUE).plus(RangeFactory.range(1)).toString());
    }

    @Test
    public void comparisonsAndBooleanOperatorsGiveThePossibleOutcomes() {
        assertEquals(RangeFactory.range(false), RangeTest.ints(1, INF).lessThan(RangeFactory.range(0)));
        assertEquals(RangeFactory.range(true), RangeTest.ints(0, 5).lessThanOrEqual(RangeTest.ints(5, 9)));
        // 5 < 5 is false but 0 < 5 is true, so both outcomes are possible and the result is the
        // full boolean range.
        assertEquals(RangeFactory.infiniteBoolean(), RangeTest.ints(0, 5).lessThan(RangeTest.ints(5, 9)));
        assertEquals(RangeFactory.infiniteBoolean(), RangeTest.ints(1, 3).equalTo(RangeTest.ints(3, 4)));
        assertEquals(RangeFactory.range(false), RangeTest.ints(1, 2).equalTo(RangeTest.ints(3, 4)));
        assertEquals(RangeFactory.range(true), RangeFactory.range(3).equalTo(RangeFactory.range(3)));
        // and with a certain false is false whatever the other side is, while or with false keeps
        // the other side's uncertainty.
        assertEquals(RangeFactory.range(false), RangeFactory.infiniteBoolean().and(RangeFactory.range(false)));
        assertEquals(RangeFactory.infiniteBoolean(), RangeFactory.infiniteBoolean().or(RangeFactory.range(false)));
        assertEquals(RangeFactory.range(false), RangeFactory.range(true).not());
    }

    @Test
    public void meetAndContainment() {
        assertEquals(RangeTest.ints(2, 4), RangeTest.ints(2, INF).meet(RangeTest.ints(-1, 4)));
        // An empty intersection comes back as null, not as an empty range, for ints and booleans
        // alike.
        assertNull(RangeTest.ints(2, INF).meet(RangeTest.ints(-1, 1)));
        assertNull(RangeFactory.range(true).meet(RangeFactory.range(false)));
        assertTrue(RangeTest.ints(0, INF).contains(RangeTest.ints(3, 7)));
        assertFalse(RangeTest.ints(0, INF).contains(RangeTest.ints(-3, 7)));
        // Containment across kinds is false: the unbounded int range holds no boolean.
        assertFalse(RangeFactory.infiniteInt().contains(RangeFactory.range(true)));
    }

    @Test
    public void wideningPushesMovingBoundsToZeroOrInfinity() {
        // a lower bound that falls but stays at least 0 goes to 0, below 0 to minus infinity
        assertEquals(RangeTest.ints(0, 3), RangeFactory.range(3).widen(RangeFactory.range(2)));
        assertEquals(RangeTest.ints(Double.NEGATIVE_INFINITY, 5), RangeTest.ints(0, 5).widen(RangeTest.ints(-1, 5)));
        // an upper bound that rises above 0 goes to infinity, else to 0
        assertEquals(RangeTest.ints(1, INF), RangeFactory.range(1).widen(RangeTest.ints(1, 2)));
        assertEquals(RangeTest.ints(-5, 0), RangeTest.ints(-5, -3).widen(RangeTest.ints(-5, -1)));
        // a range that holds the newer one stays
        assertEquals(RangeTest.ints(0, INF), RangeTest.ints(0, INF).widen(RangeTest.ints(0, 7)));
        // Booleans have no bounds to push, so widening true with false just gives both values.
        assertEquals(RangeFactory.infiniteBoolean(), RangeFactory.range(true).widen(RangeFactory.range(false)));
    }
}
