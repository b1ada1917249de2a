package aprove.InputModules.Programs.prolognew.pet;

import aprove.InputModules.Programs.prolognew.structure.PrologVariable;

/**
 * An abstract variable: it stands for an unknown term, about which an Oracle records knowledge.
 * Matching and renaming leave it as it is; only unification binds it.
 */
public class PrologAbstractVariable extends PrologVariable {

    public PrologAbstractVariable(final String name) {
        super(name);
    }

    public boolean isAbstractVariable() {
        return true;
    }
}
