/*
 * Each test reads one sample input through Main.read and checks the printed parse tree it returns,
 * or reads a malformed input and checks the exact message Main.describe builds from the thrown
 * exception. Four input kinds are covered, chosen by the file given: Java, strategy files, term
 * rewriting systems and Prolog. A tree check looks for a run of consecutive lines whose leading
 * spaces give each node's depth. So a change in how the grammar nests nodes shifts the expected
 * strings even when the tree is still correct.
 */
package aprove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Each language is read through the start: a sample file gives its tree, a malformed one its
 * parse error with line and position.
 */
public class MainTest {

    private static final String INPUTS = "src/test/resources/inputs/";

    /**
     * The expected lines are joined with newlines and one more newline is appended, so the last
     * line must end exactly at a line end. Leading spaces are kept, which fixes each node's
     * indentation; for example ("  A", "    B") matches only "  A\n    B\n" somewhere in the tree.
     */
    private static void assertTreeHas(final String file, final String... lines) throws Exception {
        final String tree = Main.read(MainTest.INPUTS + file);
        final String part = String.join("\n", lines) + "\n";
        assertTrue(file + " has no\n" + part + "in\n" + tree, tree.contains(part));
    }

    /**
     * Any Exception from Main.read counts as the expected failure. The AssertionError thrown by
     * fail is an Error, not an Exception, so it escapes the catch, and an input that parses fails
     * the test.
     */
    private static void assertError(final String file, final String message) {
        try {
            Main.read(MainTest.INPUTS + file);
            fail(file + " was parsed");
        } catch (final Exception e) {
            // The whole message must match: line, position and every expected token in its order.
            assertEquals(message, Main.describe(e));
        }
    }

    @Test
    public void javaParses() throws Exception {
        // 1 << 3 | 5 & 3 ^ 1 is (1 << 3) | ((5 & 3) ^ 1)
        MainTest.assertTreeHas("Loops.java",
            "                              ABitOrExpression",
            "                                AShiftLeftExpression",
            "                                  APrimaryExpression",
            "                                    ALiteralPrimary",
            "                                      AIntDecLiteral",
            "                                        TDecimalIntegerLiteral 1");
        // XOR sits two spaces deeper than the bit-or above, as its direct child, with a bit-and
        // directly beneath it: the (5 & 3) ^ 1 operand.
        MainTest.assertTreeHas("Loops.java",
            "                                AXorExpression",
            "                                  ABitAndExpression");
        // n > 0 stays a greater-than: a token numbered out of place in TokenIndex parses as another token
        MainTest.assertTreeHas("Loops.java",
            "                                  AGreaterThanExpression",
            "                                    ANameExpression",
            "                                      ASimpleNameName",
            "                                        TIdentifier n");
        // The label outer has its identifier token and the for statement as siblings at the same
        // depth under the labeled statement.
        MainTest.assertTreeHas("Loops.java",
            "                      ALabeledStatement",
            "                        TIdentifier outer",
            "                        AForStatement");
    }

    @Test
    public void javaErrorNamesLineAndPosition() {
        // The expected-token list is compared word for word, so any grammar change in what may
        // appear at that point changes this message.
        MainTest.assertError("Broken.java", "parse error at line 3, position 20: expecting: 'new', 'super', 'this', 'true',"
            + " 'false', 'null', '(', '!', '~', '++', '--', '+', '-', decimal integer literal, hex integer literal,"
            + " octal integer literal, character literal, string literal, identifier");
    }

    @Test
    public void strategyParses() throws Exception {
        // the unconditional ':' splits the sequence "Repeat(...)*; Timer(...)" from "Maybe(Main)"
        MainTest.assertTreeHas("sample.strategy",
            "        AStrategyterm",
            "          AUncondSequenceTerm",
            "            AUncondTerm",
            "              ASequenceTerm",
            "                ASemicolonTerm",
            "                  AStarStarTerm",
            "                    ARepeatstarFallbackTerm",
            "                      TRepeat Repeat");
        // A setting written order = Poly(2 ...) parses as a variable reference whose value tree
        // holds the number 2.
        MainTest.assertTreeHas("sample.strategy",
            "                                AVarRefPatom",
            "                                  TId order",
            "                                  TEquals =",
            "                                  TVar Poly",
            "                                  TOpen (",
            "                                  AValuetree",
            "                                    ANumValue",
            "                                      TNum 2");
    }

    @Test
    public void strategyErrorNamesLineAndPosition() {
        MainTest.assertError("bad.strategy", "parse error at line 1, position 18: expecting: ')', ','");
    }

    @Test
    public void trsParses() throws Exception {
        // A relative rule whose left side is an application of f.
        MainTest.assertTreeHas("sample.trs",
            "          ARelativeRule",
            "            ARelative",
            "              AFunctAppTerm",
            "                TId f");
        // In a conditional rule the pipe comes right before the condition list, whose first
        // condition is an arrow condition.
        MainTest.assertTreeHas("sample.trs",
            "              TPipe |",
            "              ACondlist",
            "                AArrowCond");
        // A joinability condition: the variable y on its left, followed by the -><- token.
        MainTest.assertTreeHas("sample.trs",
            "                  AJoinCond",
            "                    AConstVarTerm",
            "                      TId y",
            "                    TJoin -><-");
        // The CONTEXTSENSITIVE keyword opens a context strategy declaration.
        MainTest.assertTreeHas("sample.trs",
            "        AContextStrategydecl",
            "          TKeyContextsensitive CONTEXTSENSITIVE",
            "          ACsstrat");
    }

    @Test
    public void trsErrorNamesLineAndPosition() {
        MainTest.assertError("bad.trs", "parse error at line 3, position 1: expecting: ')'");
    }

    @Test
    public void prologParses() throws Exception {
        // A %query: line becomes a query item whose mode line names the functor app.
        MainTest.assertTreeHas("sample.pl",
            "    AQueryItem",
            "      TQueryStart %query:",
            "      ANormalModeLine",
            "        TFunctor app");
        // In the tail list node the variable X comes first, then the bar, and both are direct
        // children.
        MainTest.assertTreeHas("sample.pl",
            "                              ATailListexpr",
            "                                ANoInfixsubterm",
            "                                  ANoPrefixsubterm",
            "                                    ANoPostfixsubterm",
            "                                      AVarNoopsubterm",
            "                                        TVar X",
            "                                TBar |");
        // The cut is a top term, and the comma operator follows it four levels higher.
        MainTest.assertTreeHas("sample.pl",
            "                    ACutNooptopterm",
            "                      TCut !",
            "                TInfixop ,");
        // The doubled backslash is Java escaping, so the token checked is \+ read as a prefix
        // operator.
        MainTest.assertTreeHas("sample.pl",
            "                        APrefixtopterm",
            "                          TPrefixop \\+");
    }

    @Test
    public void prologErrorNamesLineAndPosition() {
        // An unknown character fails already in the lexer, so the message names the token instead
        // of listing expected ones.
        MainTest.assertError("bad.pl", "parse error at line 1, position 13: Unknown token: $");
    }
}
