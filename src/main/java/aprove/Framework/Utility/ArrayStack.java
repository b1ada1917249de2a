package aprove.Framework.Utility;

import java.util.ArrayList;

/**
 * A stack on an array list: push and pop work at the end of the list, and add pushes as well.
 *
 * @param <T> the type of the elements
 */
public class ArrayStack<T> extends ArrayList<T> {

    /**
     * Puts an element on top of the stack.
     *
     * @param element the element
     */
    public void push(final T element) {
        this.add(element);
    }

    /**
     * Takes the top element off the stack.
     *
     * @return the top element
     * @throws java.util.EmptyStackException if the stack is empty
     */
    public T pop() {
        if (this.isEmpty()) {
            throw new java.util.EmptyStackException();
        }
        return this.remove(this.size() - 1);
    }
}
