/*
 * Checks the Java front end on small programs that JavaFrontEndTest.read parses: how names and
 * overloaded calls resolve to symbol table entries, the exact errors for a redeclared variable or
 * an unknown method, the values read from char and int literals, how simplify folds constants or
 * known ranges while keeping what cannot be computed, and how unique numbers survive a deep copy.
 * Each test reads its own program and uses only the resulting JavaProgram, so the tests share no
 * state and can run in any order.
 */
package aprove.InputModules.Programs.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import aprove.Framework.Java.JavaInterpreter.Utility.Values.RangeFactory;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.JAbstractVariable;
import aprove.Framework.Java.JavaObjects.JBinaryPlusExpression;
import aprove.Framework.Java.JavaObjects.JDivExpression;
import aprove.Framework.Java.JavaObjects.JErroneusExpression;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JMethod;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JXorExpression;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaSymboltable.Utility.SymboltableEntryType;
import aprove.Framework.Java.Types.TypeFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The rules the front end's jobs rest on: symbol look-up, literal reading, simplify and deep copy.
 */
public class JavaModelRulesTest {

    @Test
    public void namesAndCallsAreLinkedThroughTheNearestScope() throws Exception {
        // The local x hides the field x, the inner block reads that local, A.x names the field,
        // and g is overloaded on boolean and int so that the two calls must pick different
        // declarations.
        final JavaProgram program = JavaFrontEndTest.read("class A { static int x = 1; "
            + "static int f(int y) { int x = y; { int z = x; } return x + A.x + g(true) + g(2); } "
            + "static int g(boolean b) { return 0; } static int g(int i) { return i; } }");
        // The indices assume find yields names in source order: 0 is y, 1 and 2 are the two reads
        // of the local x, and 3 is A.x.
        final List<JNameExpression> names = JavaFrontEndTest.find(program, JNameExpression.class);
        assertEquals(SymboltableEntryType.PARAMETER, program.getSymboltableEntry(names.get(0)).getEntryType());
        assertEquals(SymboltableEntryType.LOCAL_VARIABLE, program.getSymboltableEntry(names.get(2)).getEntryType());
        // The inner block has no x of its own, so its read must resolve to the same entry as the x
        // that is returned.
        assertEquals(program.getSymboltableEntry(names.get(1)), program.getSymboltableEntry(names.get(2)));
        assertEquals(SymboltableEntryType.FIELD, program.getSymboltableEntry(names.get(3)).getEntryType());
        // g(true) must resolve to g(boolean) and g(2) to g(int), as the first parameter type of
        // each chosen declaration shows.
        final List<JMethodInvocationExpression> calls = JavaFrontEndTest.find(program, JMethodInvocationExpression.class);
        assertEquals(TypeFactory.booleanType(),
            ((JMethod) program.getSymboltableEntry(calls.get(0)).getDeclaration()).getParameterTypes().get(0));
        assertEquals(TypeFactory.intType(),
            ((JMethod) program.getSymboltableEntry(calls.get(1)).getDeclaration()).getParameterTypes().get(0));
    }

    @Test
    public void scopesRefuseRedeclarationsAndUnknownCalls() throws Exception {
        // Each pair holds a program that must not be read and the exact message its ReadException
        // must carry; the message for the unknown call lists the argument types.
        for (final String[] wrong : new String[][] {
                {"class A { static void f(int x) { { int x = 2; } } }", "Error: Variable x is already defined"},
                {"class A { static void f(int x) { h(x); } }", "Error: No method h(int)"}}) {
            try {
                JavaFrontEndTest.read(wrong[0]);
                // fail throws an AssertionError, which the catch below does not take, so a program
                // that is read without error fails the test.
                fail(wrong[0]);
            } catch (final JavaReader.ReadException e) {
                assertEquals(wrong[1], e.getMessage());
            }
        }
    }

    @Test
    public void literalsAreReadWithTheirValuesAndRadix() throws Exception {
        // The char literals are written plainly, as an escape, as an octal escape and as a unicode
        // escape; the ints are in hex, octal and decimal.
        final JavaProgram program = JavaFrontEndTest.read("class A { static int f() { "
            + "char a = 'a', n = '\\n', o = '\\101', u = '\\u0041'; return 0x1F + 017 + 10; } }");
        final StringBuilder values = new StringBuilder();
        for (final JLiteralExpression literal : JavaFrontEndTest.find(program, JLiteralExpression.class)) {
            values.append(literal).append('=').append(JavaModelRulesTest.valueOf(literal)).append(' ');
        }
        assertEquals("'a'=97 '\\n'=10 'A'=65 'A'=65 0x1f=31 017=15 10=10 ", values.toString());
    }

    /**
     * Takes the minimum of the range that the literal reports when no attributes are passed; the
     * cast expects char literals to report an IntRange as well.
     */
    private static int valueOf(final JLiteralExpression literal) {
        return ((aprove.Framework.Java.JavaInterpreter.Utility.Values.IntRange) literal.getRange(null)).getMin().getValue();
    }

    @Test
    public void simplifyFoldsKnownValuesAndKeepsErrors() throws Exception {
        // The expected text keeps 7 / 0 unevaluated, since it divides by zero, while 3 < 4 becomes
        // true and the && remains.
        final JavaProgram program = JavaFrontEndTest.read("class A { static boolean f(int x) { return 7 / 0 > x && 3 < 4; } }");
        final JExpression returned = JavaFrontEndTest.find(program, JReturnStatement.class).get(0).getReturnExpression();
        assertEquals("((7 / 0) > x) && true", returned.simplify(program).toString());
        final JAbstractVariable a = JAbstractVariable.create("a", TypeFactory.intType());
        final VariableAttributes attributes = new VariableAttributes();
        // Fixing the range of a to the single value 4 lets simplify compute a + 1 as the literal
        // 5; simplify with attributes returns a pair whose x field holds the expression.
        attributes.setRange(a, RangeFactory.range(4));
        assertEquals("5", JBinaryPlusExpression.create(program, a, JLiteralExpression.create(1)).simplify(attributes).x.toString());
        // With a known and the divisor 0, simplify must give a JErroneusExpression rather than a
        // number or an exception.
        final JExpression byZero = JDivExpression.create(program, a, JLiteralExpression.create(0));
        assertTrue(byZero.simplify(attributes).x instanceof JErroneusExpression);
    }

    @Test
    public void xorSimplifiedWithUpdateKeepsItsCallLinked() throws Exception {
        final JavaProgram program = JavaFrontEndTest.read(
            "class A { static int g(int i) { return i; } static int f(int x) { return g(x) ^ (1 << 3); } }");
        // The expected g(x) ^ 8 shows 1 << 3 folded while the call, whose value is unknown, is
        // kept.
        final JExpression simple = JavaFrontEndTest.find(program, JXorExpression.class).get(0).simplify(program, true);
        assertEquals("g(x) ^ 8", simple.toString());
        // The call inside the simplified xor must map to the same entry as the call in the
        // program, so program lookups still work on the result; the cast takes subexpression 0 to
        // be g(x).
        final JSymboltableEntry g = program.getSymboltableEntry(JavaFrontEndTest.find(program, JMethodInvocationExpression.class).get(0));
        assertEquals(g, program.getSymboltableEntry((JMethodInvocationExpression) ((HasSubexpression) simple).getSubexpressions().get(0)));
    }

    @Test
    public void copiesKeepUniqueNumbersSoMapsStillWork() throws Exception {
        final JavaProgram program = JavaFrontEndTest.read("class A { static int f(int x) { x++; return x; } }");
        // The statements themselves are the keys, so every look-up below goes through their equals
        // and hashCode.
        final Map<JStatement, String> marks = new HashMap<JStatement, String>();
        for (final JStatement statement : JavaFrontEndTest.find(program, JStatement.class)) {
            marks.put(statement, statement.getNodeText());
        }
        // Each statement of the copy must find the text stored under its original, so deepcopy
        // keeps whatever statement equality rests on.
        final JavaProgram copy = program.deepcopy();
        for (final JStatement statement : JavaFrontEndTest.find(copy, JStatement.class)) {
            assertEquals(statement.getNodeText(), marks.get(statement));
        }
        final JStatement first = JavaFrontEndTest.find(program, JStatement.class).get(0);
        // The first statements of the program and its copy carry the same unique number.
        assertEquals(first.getUniqueNumber(), JavaFrontEndTest.find(copy, JStatement.class).get(0).getUniqueNumber());
        // A single statement copied with deepcopy(program) must not equal its original, unlike the
        // statements of a whole copied program.
        assertNotEquals(first, first.deepcopy(program));
    }
}
