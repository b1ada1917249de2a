package immutables.Immutable;

import java.util.Set;

/**
 * A set that refuses every change.
 */
public interface ImmutableSet<T> extends Set<T>, ImmutableCollection<T> {
}
