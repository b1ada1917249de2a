package aprove;

import aprove.DPFramework.BasicObligation;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Processors.AssertTransformationProcessor;
import aprove.DPFramework.JavaProblem.Processors.CFGraphProcessor;
import aprove.DPFramework.JavaProblem.Processors.ConstantEliminationProcessor;
import aprove.DPFramework.JavaProblem.Processors.DeclarationsDisconnectingProcessor;
import aprove.DPFramework.JavaProblem.Processors.ExpressionTransformationProcessor;
import aprove.DPFramework.JavaProblem.Processors.FIGraphProcessor;
import aprove.DPFramework.JavaProblem.Processors.FillEmptyStuffProcessor;
import aprove.DPFramework.JavaProblem.Processors.IfTransformationProcessor;
import aprove.DPFramework.JavaProblem.Processors.JavaProcessor;
import aprove.DPFramework.JavaProblem.Processors.JavaToQDPProcessor;
import aprove.DPFramework.JavaProblem.Processors.LoopTransformationProcessor;
import aprove.DPFramework.JavaProblem.Processors.SwitchTransformationProcessor;
import aprove.DPFramework.JavaProblem.Processors.ToOneClassTransformationProcessor;
import aprove.DPFramework.JavaProblem.Processors.VariableRenamingProcessor;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.NameLength;
import aprove.DPFramework.Result;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.HTML_Util;
import aprove.Framework.Utility.PLAIN_Util;
import aprove.InputModules.Programs.java.JavaReader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start of the program. It reads one input file in the language that the file's extension names
 * (.java, .trs, .pl or .strategy), parses it and prints the syntax tree, one node a line and
 * indented by depth, or the parse error with its line and position. Given a start term too, a .java
 * file is read into a Java problem instead, which is printed as Java text; then the processors
 * run on it in their order, and what the chain leaves (the QDP problems, if any) is printed.
 */
public class Main {

    /**
     * The line and position that the lexer and parser errors put in front of their messages.
     */
    private static final Pattern POSITION = Pattern.compile("\\[(\\d+),(\\d+)\\] (.*)", Pattern.DOTALL);

    /**
     * The printed tree so far.
     */
    private final StringBuilder tree = new StringBuilder();

    /**
     * The depth of the next line of the printed tree.
     */
    private int depth;

    /**
     * Prints the tree of the file named by the only argument, or its parse error and exits with 1.
     */
    public static void main(final String[] args) {
        if (args.length < 1 || args.length > 3 || args.length > 1 && !args[0].endsWith(".java")
            || args.length == 3 && !args[2].equals("--html")) {
            System.err.println("usage: java -jar proofs-and-algorithms.jar FILE.{java,trs,pl,strategy}");
            System.err.println("   or: java -jar proofs-and-algorithms.jar FILE.java START_TERM [--html]");
            System.exit(2);
        }
        try {
            System.out.print(args.length == 1 ? Main.read(args[0]) : Main.javaProblem(args[0], args[1], args.length == 3));
        } catch (final RuntimeException e) {
            throw e;
        } catch (final Exception e) {
            System.err.println(args[0] + ": " + Main.describe(e));
            System.exit(1);
        }
    }

    /**
     * Parses the named file in the language of its extension and returns the printed tree.
     */
    public static String read(final String file) throws Exception {
        final String extension = file.substring(file.lastIndexOf('.') + 1);
        if (!extension.matches("java|trs|pl|strategy")) {
            throw new IOException("unknown kind of file, expected .java, .trs, .pl or .strategy");
        }
        try (final PushbackReader reader = new PushbackReader(new BufferedReader(new FileReader(file, StandardCharsets.UTF_8)), 1024)) {
            switch (extension) {
            case "java":
                return Main.javaTree(reader);
            case "trs":
                return Main.trsTree(reader);
            case "pl":
                return Main.prologTree(reader);
            default:
                return Main.strategyTree(reader);
            }
        }
    }

    /**
     * Reads the Java program and, against it, the start term (e.g. "count(x, 3)") into a Java
     * problem, and prints the program as Java text (or as HTML) and the start term. Then runs each
     * processor of the chain once, where it applies, and prints its description, whether it
     * changed the problem, and its proof; at the end the problems as they then stand.
     */
    static String javaProblem(final String file, final String startTerm, final boolean html) throws Exception {
        final JavaProgram program;
        try (final Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            program = JavaReader.readProgram(reader, file);
        }
        final JavaProblem problem = new JavaProblem(program, true, ProcessingStatus.INITIAL, JavaReader.readStartTerm(program, startTerm), null);
        final Export_Util eu = html ? new HTML_Util() : new PLAIN_Util();
        final StringBuilder out = new StringBuilder(Main.export(problem, eu)).append("start term: " + problem.getStartterm() + "\n");
        List<BasicObligation> obligations = Collections.<BasicObligation>singletonList(problem);
        for (final JavaProcessor processor : Main.processors()) {
            if (obligations.size() != 1 || !processor.isApplicable(obligations.get(0))) {
                continue;
            }
            final Result result = processor.process(obligations.get(0), null, null, null);
            out.append("\n").append(processor.getDescription(NameLength.LONG).export(eu));
            if (result.isProved()) {
                out.append(": changed\n").append(result.getProof().export(eu)).append("\n");
                obligations = result.getObligations();
            } else {
                out.append(": nothing to do\n");
            }
        }
        out.append("\nresult:\n").append(obligations.isEmpty() ? "no QDP problem\n" : "");
        for (final BasicObligation obligation : obligations) {
            out.append(Main.export(obligation, eu));
        }
        return out.toString();
    }

    /**
     * @return the processors of the Java chain, in the order of the statuses they need
     */
    static List<JavaProcessor> processors() {
        return Arrays.<JavaProcessor>asList(
            new VariableRenamingProcessor(),
            new ToOneClassTransformationProcessor(),
            new ConstantEliminationProcessor(),
            new AssertTransformationProcessor(),
            new LoopTransformationProcessor(),
            new IfTransformationProcessor(),
            new SwitchTransformationProcessor(),
            new DeclarationsDisconnectingProcessor(),
            new ExpressionTransformationProcessor(),
            new FillEmptyStuffProcessor(),
            new CFGraphProcessor(),
            new FIGraphProcessor(),
            new JavaToQDPProcessor());
    }

    private static String export(final BasicObligation obligation, final Export_Util eu) {
        return eu instanceof HTML_Util && obligation instanceof JavaProblem ? ((JavaProblem) obligation).toHTML() : obligation.export(eu);
    }

    /**
     * Turns a parse or read error into one line: the lexer and parser put "[line,pos]" in front of
     * their messages.
     */
    static String describe(final Exception e) {
        final Matcher matcher = Main.POSITION.matcher(String.valueOf(e.getMessage()));
        if (matcher.matches()) {
            return "parse error at line " + matcher.group(1) + ", position " + matcher.group(2) + ": " + matcher.group(3).trim();
        }
        return e.getMessage();
    }

    static String javaTree(final PushbackReader reader) throws Exception {
        final Main printer = new Main();
        new aprove.InputModules.Generated.java.parser.Parser(
            new aprove.InputModules.Generated.java.lexer.Lexer(reader)).parse().apply(
            new aprove.InputModules.Generated.java.analysis.DepthFirstAdapter() {
                @Override
                public void defaultIn(final aprove.InputModules.Generated.java.node.Node node) {
                    printer.open(node);
                }

                @Override
                public void defaultOut(final aprove.InputModules.Generated.java.node.Node node) {
                    printer.close();
                }

                @Override
                public void defaultCase(final aprove.InputModules.Generated.java.node.Node node) {
                    printer.leaf(node, ((aprove.InputModules.Generated.java.node.Token) node).getText());
                }
            });
        return printer.tree.toString();
    }

    static String trsTree(final PushbackReader reader) throws Exception {
        final Main printer = new Main();
        new aprove.InputModules.Generated.trs.parser.Parser(
            new aprove.InputModules.Generated.trs.lexer.Lexer(reader)).parse().apply(
            new aprove.InputModules.Generated.trs.analysis.DepthFirstAdapter() {
                @Override
                public void defaultIn(final aprove.InputModules.Generated.trs.node.Node node) {
                    printer.open(node);
                }

                @Override
                public void defaultOut(final aprove.InputModules.Generated.trs.node.Node node) {
                    printer.close();
                }

                @Override
                public void defaultCase(final aprove.InputModules.Generated.trs.node.Node node) {
                    printer.leaf(node, ((aprove.InputModules.Generated.trs.node.Token) node).getText());
                }
            });
        return printer.tree.toString();
    }

    static String prologTree(final PushbackReader reader) throws Exception {
        final Main printer = new Main();
        new aprove.InputModules.Generated.prolog.parser.Parser(
            new aprove.InputModules.Generated.prolog.lexer.Lexer(reader)).parse().apply(
            new aprove.InputModules.Generated.prolog.analysis.DepthFirstAdapter() {
                @Override
                public void defaultIn(final aprove.InputModules.Generated.prolog.node.Node node) {
                    printer.open(node);
                }

                @Override
                public void defaultOut(final aprove.InputModules.Generated.prolog.node.Node node) {
                    printer.close();
                }

                @Override
                public void defaultCase(final aprove.InputModules.Generated.prolog.node.Node node) {
                    printer.leaf(node, ((aprove.InputModules.Generated.prolog.node.Token) node).getText());
                }
            });
        return printer.tree.toString();
    }

    static String strategyTree(final PushbackReader reader) throws Exception {
        final Main printer = new Main();
        new aprove.InputModules.Generated.strategy.parser.Parser(
            new aprove.InputModules.Generated.strategy.lexer.Lexer(reader)).parse().apply(
            new aprove.InputModules.Generated.strategy.analysis.DepthFirstAdapter() {
                @Override
                public void defaultIn(final aprove.InputModules.Generated.strategy.node.Node node) {
                    printer.open(node);
                }

                @Override
                public void defaultOut(final aprove.InputModules.Generated.strategy.node.Node node) {
                    printer.close();
                }

                @Override
                public void defaultCase(final aprove.InputModules.Generated.strategy.node.Node node) {
                    printer.leaf(node, ((aprove.InputModules.Generated.strategy.node.Token) node).getText());
                }
            });
        return printer.tree.toString();
    }

    /**
     * Prints a node's line and puts its children one level deeper.
     */
    private void open(final Object node) {
        this.line(node.getClass().getSimpleName());
        this.depth++;
    }

    private void close() {
        this.depth--;
    }

    /**
     * Prints a token's line: its class and its text, with line breaks shown as \n and \r.
     */
    private void leaf(final Object token, final String text) {
        this.line((token.getClass().getSimpleName() + " " + text.replace("\r", "\\r").replace("\n", "\\n")).trim());
    }

    private void line(final String text) {
        for (int i = 0; i < this.depth; i++) {
            this.tree.append("  ");
        }
        this.tree.append(text).append('\n');
    }
}
