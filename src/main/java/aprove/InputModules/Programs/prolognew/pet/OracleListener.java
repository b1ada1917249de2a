package aprove.InputModules.Programs.prolognew.pet;

import aprove.InputModules.Programs.prolognew.structure.PrologTerm;

/**
 * Is told by an Oracle about each fact given to its setters, after the fact is stored.
 */
public interface OracleListener {

    public void notifyGroundInfo(PrologAbstractVariable t, Boolean b);

    public void notifyNoVariable(PrologAbstractVariable t, Boolean b);

    public void notifyUnequal(PrologAbstractVariable t, PrologTerm term);

    public void notifyUnify(PrologAbstractVariable t, PrologTerm term);

    public void notifyNonUnify(PrologAbstractVariable t, PrologTerm term);
}
