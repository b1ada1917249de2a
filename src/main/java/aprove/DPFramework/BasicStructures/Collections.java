package aprove.DPFramework.BasicStructures;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Helpers on sets of rules.
 */
public final class Collections {

    private Collections() {
    }

    /**
     * @return the left-hand sides of the rules, in the rules' order
     */
    public static Set<FunctionApplication> getLeftHandSides(final Set<Rule> rules) {
        final Set<FunctionApplication> lefts = new LinkedHashSet<FunctionApplication>();
        for (final Rule rule : rules) {
            lefts.add(rule.getLeft());
        }
        return lefts;
    }
}
