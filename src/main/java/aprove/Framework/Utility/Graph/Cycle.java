package aprove.Framework.Utility.Graph;

/**
 * The nodes of a strongly connected component of a {@link Graph}, in the order they were found.
 * It never holds null, so contains(null) is false.
 *
 * @param <N> the type of the node objects
 */
public class Cycle<N> extends java.util.LinkedHashSet<Node<N>> {
}
