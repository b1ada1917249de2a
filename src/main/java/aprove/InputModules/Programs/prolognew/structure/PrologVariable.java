package aprove.InputModules.Programs.prolognew.structure;

/**
 * An ordinary Prolog variable. It is equal to a variable of the same kind and name.
 */
public class PrologVariable extends PrologTerm {

    public PrologVariable(final String name) {
        super(name);
    }

    public boolean isVariable() {
        return true;
    }

    public boolean isNonAbstractVariable() {
        return !this.isAbstractVariable();
    }
}
