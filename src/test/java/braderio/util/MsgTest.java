/*
 * Checks option parsing in msg, its sorted int-array helpers and string helpers, and the chained
 * printf-like builder in sprint.
 */
package braderio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Option parsing, the array helpers and the printf-like builder.
 */
public class MsgTest {

    @Test
    public void optionsByLongNameShortAliasOrBareWord() {
        final Map opts = new HashMap();
        // "-v" matches the alias of verbose and "-nocheck" matches the long name; each stored
        // value is the argument as written. The unknown "-x" is left out of both the rest and the
        // map.
        final String[] rest = msg.getArgs(opts, "T", new String[] {"-v", "in.dot", "-nocheck", "-x", "out"},
            "- verbose=v nocheck=c save=s");
        assertArrayEquals(new String[] {"in.dot", "out"}, rest);
        assertEquals("-v", opts.get("verbose"));
        assertEquals("-nocheck", opts.get("nocheck"));
        assertNull(opts.get("save"));
        assertNull(opts.get("x"));

        // The map from the first call is reused. "-h" reaches help through its alias, and the bare
        // word dump is matched by "-dump"; debug stays absent.
        msg.getArgs(opts, "T", new String[] {"-h", "-dump"}, " help=h debug dump");
        assertEquals("-h", opts.get("help"));
        assertEquals("-dump", opts.get("dump"));
        assertNull(opts.get("debug"));
    }

    @Test
    public void insertionIndexCountsElementsNotAboveX() {
        final int[] a = {10, 20, 20, 30};
        assertEquals(0, msg.insertionIndex(a, 5));
        assertEquals(1, msg.insertionIndex(a, 10));
        // Both 20s are not above 20, so three elements count and the index is 3.
        assertEquals(3, msg.insertionIndex(a, 20));
        assertEquals(4, msg.insertionIndex(a, 99));
    }

    @Test
    public void moveShiftsTheElementsBetween() {
        final int[] a = {0, 1, 2, 3, 4};
        // The element at index 1 moves to index 3, and 2 and 3 shift left; the next call moves a
        // value leftward and shifts the others right.
        msg.move(a, 1, 3);
        assertArrayEquals(new int[] {0, 2, 3, 1, 4}, a);
        msg.move(a, 3, 0);
        assertArrayEquals(new int[] {1, 0, 2, 3, 4}, a);
    }

    @Test
    public void stringHelpers() {
        assertEquals(3, msg.parseFloats("24, 12 1.5").size());
        assertEquals(1.5f, msg.parseFloats("24, 12 1.5").get(2), 0);
        // Starting at index 2, the two spaces are skipped, and 4 is the index of 'c' within the
        // end bound of 5.
        assertEquals(4, msg.skipWS("ab  c", 2, 5));
        assertEquals("a\\\"b\\\\c\\n", msg.escString("a\"b\\c\n"));
    }

    @Test
    public void sprintFormatsInOrderAndTakesFloatsForD() {
        assertEquals("0007...pass (x)", sprint.f("%04d...%s (x)").a(7).a("pass").end());
        // %6d given 2500.9f prints 2500, so a float is truncated rather than rounded; %% prints a
        // single percent sign.
        assertEquals("  2500 in 1.50, 100%", sprint.f("%6d in %.2f, %d%%").a(2500.9f).a(1.5f).a(100).end());
        // A format with no argument left prints null.
        assertEquals("ab   |null", sprint.f("%-5s|%s").a("ab").end());
        assertEquals("r: 1 22 ", sprint.array("r: ", "%d ", new int[] {1, 22}));
    }
}
