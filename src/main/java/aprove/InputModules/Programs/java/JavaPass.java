package aprove.InputModules.Programs.java;

import aprove.InputModules.Generated.java.analysis.DepthFirstAdapter;
import aprove.InputModules.Utility.ParseError;

import java.util.ArrayList;
import java.util.List;

/**
 * A walk over a parsed Java tree that collects the errors it finds instead of stopping at them.
 */
public abstract class JavaPass extends DepthFirstAdapter {

    protected final List<ParseError> errors = new ArrayList<ParseError>();

    /**
     * @return the errors found so far
     */
    public List<ParseError> getErrors() {
        return this.errors;
    }
}
