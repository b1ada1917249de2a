package aprove.DPFramework.JavaProblem;

import aprove.DPFramework.BasicObligation;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.Framework.Java.JavaInterpreter.Graph.FIGraph;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.HTML_Able;

/**
 * This class represents a Java-Program and the Information about it that APROVE needs. Every transformation in the output may
 * output another Java-Program or certain information about the given Program.
 *
 * Hint: We need to try to emulate Java behaviour and the JavaProgram class should eventually be modified to handle this.
 *
 *
 */
public final class JavaProblem extends BasicObligation.DefaultBasicObligation implements HTML_Able {

    /**
     * The Java program this Problem is about
     */
    private JavaProgram program;

    /**
     * The current status of the Program
     */
    private ProcessingStatus status;

    /**
     * If this problem represents an actual Java-Program (with starterm and attributes) it also has an FIGraph associated
     */
    private FIGraph fiGraph;

    /**
     * In some cases it is useful to keep a dirty copy of the FIGraph (dirty: pruned instead of cleaned, no transformations
     * applied). Normally this graph shouldn't be created...
     */
    private FIGraph dirtyGraph;

    private boolean useAssertions;

    private JExpression startterm;

    private VariableAttributes startAttributes;

    /**
     * Every public constructor chains through here, so all problems share the obligation names
     * "Java" and "JavaProblem".
     */
    private JavaProblem() {
        super("Java", "JavaProblem");
    }


    /**
     * Creates a new Problem for a given Program
     * @param program
     *            The Java program of this problem
     * @param useAssertions basically says if "assertionsDisabled" is true or false
     * @param status
     *            The current status of the Program. This should be ProcessingStatus.INITIAL for every new Problem. This may be
     *            ProcessingStatus.IMPORTS_RESOLVED if the program was imported by checkJando.
     */
    public JavaProblem(final JavaProgram program, final boolean useAssertions, final ProcessingStatus status) {
        // The startterm and startAttributes stay null with this constructor, and so do fiGraph and
        // dirtyGraph.
        this();
        this.program = program;
        this.useAssertions = useAssertions;
        this.status = status;
    }


    /**
     * Creates a new Problem for a given Program, a given starterm and given attributes. This Problem will contain a real
     * Java-Problem.
     * @param program
     *            The Java program of this problem
     * @param useAssertions basically says if "assertionsDisabled" is true or false
     * @param status
     *            The current status of the Program. This should be ProcessingStatus.INITIAL for every new Problem. This may be
     *            ProcessingStatus.IMPORTS_RESOLVED if the program was imported by checkJando.
     * @param startterm
     *            The starterm for this Program
     * @param startAttributes
     *            The Attributes that the Variables of the starterm should have RELATIVE to each other (e.g. x is alias of y)
     */
    public JavaProblem(final JavaProgram program, final boolean useAssertions, final ProcessingStatus status,
            final JExpression startterm, final VariableAttributes startAttributes) {
        // The other fields are set by the shorter constructor first; only startterm and
        // startAttributes are added here.
        this(program, useAssertions, status);
        this.startterm = startterm;
        this.startAttributes = startAttributes;
    }

    /**
     * The processors pass this flag on unchanged to every problem they create.
     */
    public boolean assertionsUsed() {
        return this.useAssertions;
    }

    /**
     * Sets the FIGraph for this JavaProblem.
     * @param fiGraph
     */
    public void setFIGraph(final FIGraph fiGraph){
        // Only FIGraphProcessor sets this, on the problem it creates. Problems
        // earlier in the chain keep a null graph.
        this.fiGraph = fiGraph;
    }

    /**
     * @return FIGraph of this JavaProblem (may be null)
     */
    public FIGraph getFIGraph() {
        return this.fiGraph;
    }

    public FIGraph getDirtyGraph() {
        return this.dirtyGraph;
    }

    public JExpression getStartterm() {
        return this.startterm;
    }

    public void setStartterm(final JExpression startterm) {
        this.startterm = startterm;
    }

    public VariableAttributes getStartAttributes() {
        return this.startAttributes;
    }

    public void setStartAttributes(final VariableAttributes startAttributes) {
        this.startAttributes = startAttributes;
    }

    public ProcessingStatus getStatus() {
        return this.status;
    }

    /**
     * Processors that find nothing to transform advance the input problem's status in place
     * through this setter. The next processor's status check then passes without a new problem
     * being created.
     */
    public void setStatus(final ProcessingStatus status) {
        this.status = status;
    }

    /**
     * @param useAssertions
     * Sets the assertion flag of this JavaProblem.
     */
    public void setUseAssertions(final boolean useAssertions) {
        this.useAssertions = useAssertions;
    }

    public JavaProgram getProgram() {
        return this.program;
    }

    @Override
    public String export(final Export_Util eu) {
        // export prints the program itself, while toString prints its syntax, so the two outputs
        // can differ.
        return this.program.toString();
    }

    @Override
    public String toString() {
        return this.program.getSyntax().toString();
    }

    public String toHTML() {
        return this.program.toHTML();
    }

}
