package aprove.Framework.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack that can hold marks between its elements. popDownToMark takes every element above the
 * topmost mark, in the order they were pushed, and removes that mark.
 */
public class MarkedStack<T> {

    /** the elements; a null entry is a mark */
    private final List<T> elements = new ArrayList<T>();

    public void push(final T element) {
        this.elements.add(element);
    }

    public void pushMark() {
        this.elements.add(null);
    }

    /**
     * @return the top element, or null when the stack is empty or a mark is on top
     */
    public T pop() {
        if (!this.hasProperTop()) {
            return null;
        }
        return this.elements.remove(this.elements.size() - 1);
    }

    /**
     * @return the top element, or null when the stack is empty or a mark is on top
     */
    public T peek() {
        if (!this.hasProperTop()) {
            return null;
        }
        return this.elements.get(this.elements.size() - 1);
    }

    /**
     * @return whether there is an element above the topmost mark
     */
    public boolean hasProperTop() {
        return !this.elements.isEmpty() && this.elements.get(this.elements.size() - 1) != null;
    }

    public boolean isEmpty() {
        return this.elements.isEmpty();
    }

    /**
     * @return a new, modifiable list of the elements above the topmost mark, bottom first
     */
    public List<T> popDownToMark() {
        final List<T> result = new ArrayList<T>();
        while (!this.elements.isEmpty()) {
            final T element = this.elements.remove(this.elements.size() - 1);
            if (element == null) {
                break;
            }
            result.add(0, element);
        }
        return result;
    }
}
