/*
 * Reads Pipeline.java and wraps it in a JavaProblem with the start term run(x, y). It then passes
 * the problem to each processor from Main.processors() in turn, and every proved result replaces
 * it with its first obligation. The loop stops as soon as the status is EMPTY_STUFF_FILLED, and
 * the test requires that final status. The printed program must contain none of the listed loop,
 * switch and compound-assignment forms. CompiledProgram must then get the same results from it and
 * from the original source for run with -5 and 8.
 */
package aprove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import aprove.DPFramework.BasicObligation;
import aprove.DPFramework.JavaProblem.JavaProblem;
import aprove.DPFramework.JavaProblem.Processors.JavaProcessor;
import aprove.DPFramework.JavaProblem.Utility.ProcessingStatus;
import aprove.DPFramework.Result;
import aprove.Framework.Java.JavaProgram;
import aprove.InputModules.Programs.java.JavaReader;

import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * A whole program through the rewriting processors of aprove.Main's chain: javac compiles the
 * program they print, and it gives what the original gives.
 */
public class JavaWholeChainTest {

    private static final String PIPELINE = "src/test/resources/inputs/Pipeline.java";

    @Test
    public void rewrittenProgramComputesWhatTheOriginalComputes() throws Exception {
        final JavaProgram program = JavaReader.readProgram(new FileReader(JavaWholeChainTest.PIPELINE), JavaWholeChainTest.PIPELINE);
        BasicObligation obligation = new JavaProblem(program, true, ProcessingStatus.INITIAL,
            JavaReader.readStartTerm(program, "run(x, y)"), null);
        for (final JavaProcessor processor : Main.processors()) {
            // The status is checked before each processor, so no processor runs once the final
            // status is reached. A processor that is not applicable, or whose result is not
            // proved, leaves the obligation unchanged.
            if (((JavaProblem) obligation).getStatus() == ProcessingStatus.EMPTY_STUFF_FILLED) {
                break;
            }
            if (processor.isApplicable(obligation)) {
                final Result result = processor.process(obligation, null, null, null);
                if (result.isProved()) {
                    // Only the first obligation is carried on, so the chain relies on each proved
                    // step putting the rewritten problem at index 0.
                    obligation = result.getObligations().get(0);
                }
            }
        }
        assertEquals(ProcessingStatus.EMPTY_STUFF_FILLED, ((JavaProblem) obligation).getStatus());
        final String text = ((JavaProblem) obligation).getProgram().toString();
        // Each substring marks a construct the rewriting must have removed. The check is a plain
        // contains on the printed text, so a match anywhere in it fails the test.
        for (final String removed : new String[] {"for (", "do {", "switch", "++", "+="}) {
            assertFalse(removed + " in\n" + text, text.contains(removed));
        }
        // The original source is read as UTF-8 from the same path as the input, so both programs
        // are compared from source text.
        CompiledProgram.assertSameResults(new String(Files.readAllBytes(Paths.get(JavaWholeChainTest.PIPELINE)), StandardCharsets.UTF_8),
            text, "Pipeline", "run", -5, 8);
    }
}
