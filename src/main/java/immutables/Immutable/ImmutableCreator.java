/*
 * Copies a set into a FrozenSet, which answers reads from an unmodifiable view of a LinkedHashSet
 * copy. AbstractSet builds contains, equals and hashCode on the two methods overridden here, and
 * its add throws UnsupportedOperationException.
 */
package immutables.Immutable;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Makes unchangeable copies of collections.
 */
public final class ImmutableCreator {

    private ImmutableCreator() {
    }

    /**
     * @return an unchangeable copy of the set, in its iteration order
     */
    public static <T> ImmutableSet<T> create(final Set<T> set) {
        return new FrozenSet<T>(set);
    }

    private static final class FrozenSet<T> extends AbstractSet<T> implements ImmutableSet<T>, Serializable {

        private final Set<T> elements;

        private FrozenSet(final Set<T> set) {
            // The copy keeps the argument's iteration order and does not follow later changes to
            // it; the view makes removal through the iterator throw.
            this.elements = Collections.unmodifiableSet(new LinkedHashSet<T>(set));
        }

        @Override
        public Iterator<T> iterator() {
            return this.elements.iterator();
        }

        @Override
        public int size() {
            return this.elements.size();
        }
    }
}
