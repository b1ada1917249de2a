/*
 * Checks Parameter as an ordered list of key and value pairs, where each value may carry a child
 * Parameter printed in brackets, with entries joined by commas. Replacing a key keeps its place,
 * removing drops it, and a null key is refused. The last test counts observer notifications.
 */
package aprove.InputModules.Programs.strategy;

import static org.junit.Assert.assertEquals;

import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

public class ParameterTest {

	/**
	 * JUnit makes a new test instance for each test method, so the count starts at zero in each
	 * one.
	 */
	private int notifications;

	@Test
	public void replaceLinkReplacesValueAndChildInPlace() {
		final Parameter child = new Parameter();
		child.replaceLink("depth", "2", null);
		final Parameter parameter = new Parameter();
		parameter.replaceLink("mode", "slow", null);
		parameter.replaceLink("limit", "5", null);
		parameter.replaceLink("mode", "fast", child);
		assertEquals("mode = fast[depth = 2], limit = 5", parameter.toString());
		parameter.replaceLink("mode", "slow", null);
		assertEquals("mode = slow, limit = 5", parameter.toString());
	}

	@Test(expected = IllegalArgumentException.class)
	public void replaceLinkRefusesAMissingKey() {
		new Parameter().replaceLink(null, "True", null);
	}

	@Test
	public void removeKeyDropsTheEntry() {
		final Parameter parameter = new Parameter();
		parameter.replaceLink("mode", "fast", null);
		parameter.replaceLink("limit", "5", null);
		parameter.removeKey("mode");
		assertEquals("limit = 5", parameter.toString());
		// A key added again after its removal goes to the end.
		parameter.replaceLink("mode", "slow", null);
		assertEquals("limit = 5, mode = slow", parameter.toString());
	}

	@Test
	public void notifyObserversNotifiesEveryTime() {
		final Parameter parameter = new Parameter();
		parameter.addObserver(new Observer() {
			public void update(final Observable o, final Object arg) {
				ParameterTest.this.notifications++;
			}
		});
		// Plain Observable.notifyObservers reaches no observer unless setChanged was called first;
		// here both calls are expected to reach it.
		parameter.notifyObservers();
		parameter.notifyObservers();
		assertEquals(2, this.notifications);
	}
}
