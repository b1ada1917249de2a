package aprove.InputModules.Programs.strategy;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;

/**
 * One node of a strategy's parameter tree, as in "key = value" or "key = value[key2 = value2]":
 * each key links to a value and, optionally, to a child Parameter that holds that value's own
 * parameters. Keys keep the order in which they were first linked.
 */
public class Parameter extends Observable {
	private final Map<String, String> values = new LinkedHashMap<String, String>();
	private final Map<String, Parameter> children = new LinkedHashMap<String, Parameter>();

	/**
	 * Links key to value and to child, replacing whatever key was linked to. A null child means the
	 * value has no parameters of its own.
	 *
	 * @throws IllegalArgumentException if key is null, since every entry of the tree is named
	 */
	public void replaceLink(final String key, final String value, final Parameter child) {
		if (key == null) {
			throw new IllegalArgumentException("No property name given for value " + value);
		}
		this.values.put(key, value);
		if (child == null) {
			this.children.remove(key);
		} else {
			this.children.put(key, child);
		}
	}

	/**
	 * Drops key with its value and child. An absent key is ignored.
	 */
	public void removeKey(final String key) {
		this.values.remove(key);
		this.children.remove(key);
	}

	/**
	 * Notifies every observer, whether or not anything changed since the last notification.
	 */
	@Override
	public void notifyObservers() {
		this.setChanged();
		super.notifyObservers();
	}

	/**
	 * The tree in strategy syntax, for example "showGraph = True, mode = fast[depth = 2]".
	 */
	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder();
		for (final Map.Entry<String, String> entry : this.values.entrySet()) {
			if (result.length() > 0) {
				result.append(", ");
			}
			result.append(entry.getKey()).append(" = ").append(entry.getValue());
			final Parameter child = this.children.get(entry.getKey());
			if (child != null) {
				result.append('[').append(child).append(']');
			}
		}
		return result.toString();
	}
}
