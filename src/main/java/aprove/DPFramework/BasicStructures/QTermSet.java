package aprove.DPFramework.BasicStructures;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The set Q of a problem: a rule may only rewrite a term whose arguments are normal with respect to
 * Q, i.e. none of their subterms is an instance of a term of Q.
 */
public final class QTermSet implements Serializable {

    private final Set<FunctionApplication> terms;

    public QTermSet(final Set<FunctionApplication> terms) {
        this.terms = Collections.unmodifiableSet(new LinkedHashSet<FunctionApplication>(terms));
    }

    public Set<FunctionApplication> getTerms() {
        return this.terms;
    }
}
