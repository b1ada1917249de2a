package aprove.InputModules.Generated;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The present parser/TokenIndex classes number the tokens as the generated parser does: the tokens
 * of the grammar in the order they are declared, the ignored ones left out, then EOF. A token
 * that gets another number is read as a different token, so parsing fails or goes wrong.
 */
public class TokenIndexTest {

    private static final Pattern DECLARATION = Pattern.compile("(?m)^\\s*(?:\\{[^}]*\\}\\s*)?(\\w+)\\s*=");

    /**
     * The parser tokens of a grammar in the order they are declared.
     */
    private static List<String> parserTokens(final String language) throws Exception {
        final String grammar = new String(Files.readAllBytes(Paths.get("src/main/sablecc", language + ".sablecc")),
            StandardCharsets.UTF_8);
        final int tokens = grammar.indexOf("\nTokens\n");
        final int ignored = grammar.indexOf("\nIgnored Tokens\n");
        final int productions = grammar.indexOf("\nProductions\n");
        final List<String> skipped = Arrays.asList(grammar.substring(ignored + 16, productions).replace(";", "").trim()
            .split("\\s*,\\s*"));
        final List<String> names = new ArrayList<String>();
        final Matcher declaration = TokenIndexTest.DECLARATION.matcher(grammar.substring(tokens, ignored));
        while (declaration.find()) {
            if (!skipped.contains(declaration.group(1))) {
                names.add(declaration.group(1));
            }
        }
        return names;
    }

    /**
     * Makes a token of the named kind and returns the number that TokenIndex gives it.
     */
    private static int index(final String language, final String token) throws Exception {
        final String base = "aprove.InputModules.Generated." + language;
        final Constructor<?> make = Class.forName(base + ".parser.TokenIndex").getDeclaredConstructor();
        make.setAccessible(true);
        final Object tokenIndex = make.newInstance();
        final Class<?> type = Class.forName(base + ".node." + token);
        Object node;
        try {
            node = type.getConstructor().newInstance();
        } catch (final NoSuchMethodException e) {
            node = type.getConstructor(String.class).newInstance("x");
        }
        type.getMethod("apply", Class.forName(base + ".node.Switch")).invoke(node, tokenIndex);
        final Field index = tokenIndex.getClass().getDeclaredField("index");
        index.setAccessible(true);
        return index.getInt(tokenIndex);
    }

    private static void assertNumbering(final String language) throws Exception {
        final List<String> names = TokenIndexTest.parserTokens(language);
        for (int i = 0; i < names.size(); i++) {
            final StringBuilder name = new StringBuilder("T");
            for (final String part : names.get(i).split("_")) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            assertEquals(name.toString(), i, TokenIndexTest.index(language, name.toString()));
        }
        assertEquals("EOF", names.size(), TokenIndexTest.index(language, "EOF"));
    }

    @Test
    public void javaNumbering() throws Exception {
        TokenIndexTest.assertNumbering("java");
    }

    @Test
    public void strategyNumbering() throws Exception {
        TokenIndexTest.assertNumbering("strategy");
    }
}
