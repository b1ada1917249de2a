package aprove.Framework.Java.JavaInterpreter.Graph;

import java.io.Serializable;

/**
 * The finite interpretation graph of a Java program. Its states, edges and look-ups come with the
 * interpreter that builds it; a JavaProblem only holds it.
 */
public class FIGraph implements Serializable {
}
