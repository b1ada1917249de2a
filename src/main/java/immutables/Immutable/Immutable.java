package immutables.Immutable;

/**
 * Marks objects that do not change once they are made.
 */
public interface Immutable {
}
