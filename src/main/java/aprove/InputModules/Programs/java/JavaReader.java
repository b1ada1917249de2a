package aprove.InputModules.Programs.java;

import aprove.Framework.Java.Exceptions.TypeClashException;
import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.InputModules.Generated.java.lexer.Lexer;
import aprove.InputModules.Generated.java.node.Start;
import aprove.InputModules.Generated.java.parser.Parser;
import aprove.InputModules.Programs.java.utility.JavaParseMode;

import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;

/**
 * Reads Java programs and start terms: parses them, turns the tree into the program's objects with
 * {@link ToIntRepPass}, and builds and checks the symbol tables.
 */
public final class JavaReader {

    private JavaReader() {
    }

    /**
     * Something in the input that makes it no program or no start term for it.
     */
    public static final class ReadException extends Exception {

        public ReadException(final String message) {
            super(message);
        }

        private ReadException(final List<?> errors) {
            this(JavaReader.lines(errors));
        }
    }

    private static String lines(final List<?> errors) {
        final StringBuilder sb = new StringBuilder();
        for (final Object error : errors) {
            sb.append(sb.length() == 0 ? "" : "\n").append(error);
        }
        return sb.toString();
    }

    private static ToIntRepPass parse(final Reader reader, final JavaProgram program, final String filename, final JavaParseMode mode)
            throws Exception {
        final Start tree = new Parser(new Lexer(new PushbackReader(reader, 1024))).parse();
        final ToIntRepPass pass = new ToIntRepPass(program, filename, mode);
        tree.apply(pass);
        if (!pass.getErrors().isEmpty()) {
            throw new ReadException(pass.getErrors());
        }
        return pass;
    }

    /**
     * @return the program in the reader, with its symbol tables
     * @throws ReadException when the pass or the symbol tables find errors
     * @throws Exception the lexer's or parser's exception, which gives the line and position
     */
    public static JavaProgram readProgram(final Reader reader, final String filename) throws Exception {
        final JavaProgram program = new JavaProgram();
        program.addCompilationUnit(JavaReader.parse(reader, program, filename, JavaParseMode.PROGRAM).getCompilationUnit());
        final List<?> errors = program.buildSymboltables();
        if (!errors.isEmpty()) {
            throw new ReadException(errors);
        }
        return program;
    }

    /**
     * Reads a start term, such as <code>count(x, 3)</code>, against the program: literals stay
     * literals, names become abstract variables, which get the types of the parameters they are
     * passed to in the method the term invokes (JavaProgram.getInvokedMethod).
     *
     * @throws ReadException when the term is no call of a method of the program, or its arguments do not fit
     */
    public static JMethodInvocationExpression readStartTerm(final JavaProgram program, final String text) throws Exception {
        final JMethodInvocationExpression term = JavaReader.parse(new StringReader(text), program, "start term",
            JavaParseMode.START_TERM).getStartterm();
        final JConcreteMethod method = program.getInvokedMethod(term);
        if (method == null) {
            throw new ReadException("The start term " + term + " names no method of the program with "
                + term.getArguments().size() + " parameters");
        }
        final List<JavaType> types = method.getParameterTypes();
        for (int i = 0; i < types.size(); i++) {
            final JExpression argument = term.getArguments().get(i);
            try {
                argument.setTypesOfAbstractVariables(term.getAbstractVariables(), types.get(i));
                if (argument.getType() != null && !types.get(i).isAssignableFrom(argument.getType())) {
                    throw new TypeClashException(argument + " is of type " + argument.getType() + ", not " + types.get(i));
                }
            } catch (final TypeClashException | UnknownVariableException e) {
                throw new ReadException("Type clash in the start term " + term + ": " + e.getMessage());
            }
        }
        return term;
    }
}
