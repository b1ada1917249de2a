package aprove.Framework.Utility.Graph;

import java.io.Serializable;

/**
 * A node of a {@link Graph}, holding one object. Two nodes are equal only if they are the same
 * node, so several nodes may hold equal objects.
 *
 * @param <T> the type of the object held
 */
public class Node<T> implements Serializable {

    /** The object held by this node. */
    private final T object;

    /**
     * Creates a node holding the given object.
     *
     * @param object the object, may be null
     */
    public Node(final T object) {
        this.object = object;
    }

    /**
     * @return the object held by this node
     */
    public T getObject() {
        return this.object;
    }

    @Override
    public String toString() {
        return String.valueOf(this.object);
    }
}
