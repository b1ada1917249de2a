/*
 * Runs the Java front end on a sample file and on small inline classes. It covers printing back as
 * Java and HTML, reading a start term against the program, refusing undeclared variables and type
 * clashes, deleting a subtree, simplifying constant parts and deep copying. The helpers read a
 * source string into a program and collect every object of one class by walking the program with a
 * visitor. Several tests then pick objects out of that list by position.
 */
package aprove.InputModules.Programs.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.Framework.Java.JavaObjects.JAbstractVariable;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JXorExpression;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaObjects.Visitors.DefaultVisitor;
import aprove.Framework.Java.JavaObjects.Visitors.DeleteLocVarDeclVisitor;
import aprove.Framework.Java.JavaObjects.Visitors.DeleteObjectVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.Types.TypeFactory;

import java.io.FileReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The jobs of the Java front end, each through the reader, ToIntRepPass and the model.
 */
public class JavaFrontEndTest {

    /**
     * Sample program shared by the printing, start-term and copying tests.
     */
    static final String COUNT = "src/test/resources/inputs/Count.java";

    static JavaProgram read(final String source) throws Exception {
        return JavaReader.readProgram(new StringReader(source), "Test.java");
    }

    /**
     * @return every object of the class in the program, in visiting order
     */
    public static <T> List<T> find(final JavaProgram program, final Class<T> type) {
        final List<T> found = new ArrayList<T>();
        new DefaultVisitor(program) {
            @Override
            protected void defaultIn(final JavaObject object) {
                if (type.isInstance(object)) {
                    found.add(type.cast(object));
                }
            }
        }.startVisiting();
        return found;
    }

    @Test
    public void programIsPrintedBackAsEquivalentJavaAndAsHtml() throws Exception {
        final JavaProgram program = JavaReader.readProgram(new FileReader(COUNT), COUNT);
        final String text = program.toString();
        // The printer puts parentheses around every binary operation and keeps the loop label.
        assertTrue(text, text.contains("outer: while ((x > 0) && (y != 0)) {"));
        // Octal and hex literals keep their written form, and the assert keeps its char message.
        assertTrue(text, text.contains("case 017:"));
        assertTrue(text, text.contains("steps = (steps * 0x10) << 1;"));
        assertTrue(text, text.contains("assert steps >= 0 : 'c';"));
        assertTrue(text, text.contains("return STRICT ? even : ((!even) || (n > (2 * (n / 2))));"));
        // The printed text must read back into a program that prints identically, so printing and
        // reading agree.
        assertEquals(text, JavaFrontEndTest.read(text).toString());
        final String html = new JavaProblem(program, true, ProcessingStatus.INITIAL).toHTML();
        // In HTML the operators are escaped, each line ends in <br>, and the field's indentation
        // becomes four &nbsp; entities.
        assertTrue(html, html.contains("outer: while ((x &gt; 0) &amp;&amp; (y != 0)) {<br>"));
        assertTrue(html, html.contains("&nbsp;&nbsp;&nbsp;&nbsp;static int limit = 10;<br>"));
    }

    @Test
    public void startTermIsReadAgainstTheProgram() throws Exception {
        final JavaProgram program = JavaReader.readProgram(new FileReader(COUNT), COUNT);
        // The start term is parsed against the program: x becomes an abstract variable typed from
        // count's parameter.
        final JMethodInvocationExpression term = JavaReader.readStartTerm(program, "count(x, 3)");
        final JavaProblem problem = new JavaProblem(program, true, ProcessingStatus.INITIAL, term, null);
        assertEquals("count(x, 3)", problem.getStartterm().toString());
        final JAbstractVariable x = term.getAbstractVariables().iterator().next();
        assertEquals(TypeFactory.intType(), x.getType());
        // of two methods of the name and number of arguments, the first gives the types
        final JMethodInvocationExpression first = JavaReader.readStartTerm(JavaFrontEndTest.read("class A {"
            + " static int f(int x) { return x; } } class B { static int f(boolean b) { return 0; } }"), "f(b)");
        assertEquals(TypeFactory.intType(), first.getAbstractVariables().iterator().next().getType());
        // An unknown method, a wrong number of arguments, an empty text, an argument of the wrong
        // type and a plain number each raise a ReadException with a message.
        for (final String wrong : new String[] {"nothing(x)", "count(x)", "", "count(true, 3)", "17"}) {
            try {
                JavaReader.readStartTerm(program, wrong);
                fail(wrong);
            } catch (final JavaReader.ReadException e) {
                assertNotNull(e.getMessage());
            }
        }
    }

    @Test
    public void undeclaredVariableAndTypeClashAreRefused() throws Exception {
        try {
            // y is declared in an inner block, so it is out of scope at the return.
            JavaFrontEndTest.read("class A { static int f(int x) { { int y = 1; } return y + x; } }");
            fail();
        } catch (final JavaReader.ReadException e) {
            assertEquals("Error: Undeclared variable y", e.getMessage());
        }
        try {
            JavaFrontEndTest.read("class A { static boolean g(int z) { boolean b = z + 1; while (z) { z--; } return b; } }");
            fail();
        } catch (final JavaReader.ReadException e) {
            // Both clashes come in one message, one line each, so reading goes on after the first.
            assertEquals("Error: Type clash: variable b is of type boolean, but z + 1 is of type int\n"
                + "Error: Type clash: condition is of type boolean, but z is of type int", e.getMessage());
        }
    }

    @Test
    public void deleteVisitorsRemoveASubtreeAndItsLinks() throws Exception {
        final JavaProgram program = JavaFrontEndTest.read(
            "class A { static int f(int x) { while (x > 0) { int y = x; x = y - 1; } return x; } }");
        // The first local declaration found, int y = x inside the loop.
        final JLocalVariableDeclaration declaration = JavaFrontEndTest.find(program, JLocalVariableDeclaration.class).get(0);
        final JSymboltableEntry y = program.getSymboltableEntries(declaration).get(0);
        // As the next assertion shows, the third name found is a use of y.
        final JNameExpression use = JavaFrontEndTest.find(program, JNameExpression.class).get(2);
        assertEquals(y, program.getSymboltableEntry(use));
        final JStatement loop = JavaFrontEndTest.find(program, JStatement.class).get(0);
        // The first pass only takes the local declarations in the subtree out of their
        // symboltable, so y can no longer be looked up by name.
        new DeleteLocVarDeclVisitor(program, loop).startVisiting();
        assertNull(program.getSymboltable(declaration).getLocalVariable("y"));
        // The second pass cuts the remaining links of the subtree: the declaration has no entries
        // and the use resolves to nothing, while a name found afterwards still resolves.
        new DeleteObjectVisitor(program, loop).startVisiting();
        assertTrue(program.getSymboltableEntries(declaration).isEmpty());
        assertNull(program.getSymboltableEntry(use));
        assertNotNull(program.getSymboltableEntry(JavaFrontEndTest.find(program, JNameExpression.class).get(3)));
    }

    @Test
    public void expressionsSimplifyTheirConstantParts() throws Exception {
        final JavaProgram program = JavaFrontEndTest.read(
            "class A { static int f(int x) { return (3 ^ 5) + x * (2 + 4) + (true ^ false ? 1 : 0) + (x ^ (1 << 3)); } }");
        final JExpression returned = JavaFrontEndTest.find(program, JReturnStatement.class).get(0).getReturnExpression();
        // 3 ^ 5 folds to 6, 2 + 4 to 6, true ^ false to true so the conditional gives 1, and 1 <<
        // 3 to 8; the parts with x stay.
        assertEquals("((6 + (x * 6)) + 1) + (x ^ 8)", returned.simplify(program).toString());
        // The third xor found is x ^ (1 << 3), after 3 ^ 5 and true ^ false.
        assertEquals("x ^ 8", JavaFrontEndTest.find(program, JXorExpression.class).get(2).simplify(program, true).toString());
    }

    @Test
    public void deepCopyPrintsTheSameAndFindsTheSameEntries() throws Exception {
        final JavaProgram program = JavaReader.readProgram(new FileReader(COUNT), COUNT);
        final JavaProgram copy = program.deepcopy();
        assertEquals(program.toString(), copy.toString());
        final List<JNameExpression> names = JavaFrontEndTest.find(program, JNameExpression.class);
        final List<JNameExpression> copiedNames = JavaFrontEndTest.find(copy, JNameExpression.class);
        // Copied names equal the originals by equals, while the last assertion shows they are
        // other objects.
        assertEquals(names, copiedNames);
        for (int i = 0; i < names.size(); i++) {
            assertNotNull(program.getSymboltableEntry(names.get(i)));
            assertEquals(program.getSymboltableEntry(names.get(i)), copy.getSymboltableEntry(copiedNames.get(i)));
            // Entry lookup in the copy gives the original entry for the copied name and for the
            // original name alike.
            assertEquals(program.getSymboltableEntry(names.get(i)), copy.getSymboltableEntry(names.get(i)));
        }
        assertFalse(names.get(0) == copiedNames.get(0));
    }
}
