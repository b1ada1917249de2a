package immutables.Immutable;

import java.util.Collection;

/**
 * A collection that refuses every change.
 */
public interface ImmutableCollection<T> extends Collection<T>, Immutable {
}
