/*
 * Parses a sample strategy file and records each in, out and token event of the forward and the
 * reversed walk. It then checks that the forward list, read backwards, equals the reversed one.
 */
package aprove.InputModules.Generated.strategy.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aprove.InputModules.Generated.strategy.lexer.Lexer;
import aprove.InputModules.Generated.strategy.node.Node;
import aprove.InputModules.Generated.strategy.node.Start;
import aprove.InputModules.Generated.strategy.parser.Parser;

import java.io.FileReader;
import java.io.PushbackReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The present reversed walk meets every node and token of a parsed strategy file in exactly the
 * reverse order of the generated depth-first walk, entering each node where the other leaves it.
 */
public class ReversedDepthFirstAdapterTest {

    @Test
    public void walksInReverseOrder() throws Exception {
        final Start tree;
        // The lexer reads through a PushbackReader with a 1024-character pushback buffer;
        // try-with-resources closes the file once parsing ends.
        try (final PushbackReader reader = new PushbackReader(
                new FileReader("src/test/resources/inputs/sample.strategy", StandardCharsets.UTF_8), 1024)) {
            tree = new Parser(new Lexer(reader)).parse();
        }
        final List<List<Object>> forward = new ArrayList<List<Object>>();
        // The forward walk labels its entries out and its exits in, because reversing the list
        // turns each entry into the last event of its node, which is where the reversed walk
        // leaves it.
        tree.apply(new DepthFirstAdapter() {
            @Override
            public void defaultIn(final Node node) {
                forward.add(Arrays.<Object>asList("out", node));
            }

            @Override
            public void defaultOut(final Node node) {
                forward.add(Arrays.<Object>asList("in", node));
            }

            @Override
            public void defaultCase(final Node node) {
                forward.add(Arrays.<Object>asList("token", node));
            }
        });
        final List<List<Object>> reversed = new ArrayList<List<Object>>();
        tree.apply(new ReversedDepthFirstAdapter() {
            @Override
            public void defaultIn(final Node node) {
                reversed.add(Arrays.<Object>asList("in", node));
            }

            @Override
            public void defaultOut(final Node node) {
                reversed.add(Arrays.<Object>asList("out", node));
            }

            @Override
            public void defaultCase(final Node node) {
                reversed.add(Arrays.<Object>asList("token", node));
            }
        });
        // The file must give more than 200 events, so the check covers a sizable tree.
        assertTrue(forward.size() > 200);
        Collections.reverse(forward);
        // Compares label by label and node by node through the lists' element equality.
        assertEquals(forward, reversed);
    }
}
