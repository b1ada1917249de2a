package aprove.InputModules.Programs.prolognew.structure;

import aprove.InputModules.Programs.prolognew.pet.PrologAbstractVariable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An immutable Prolog term: a function symbol with its arguments, so a term without arguments is
 * a constant. The subclasses are the ordinary and the abstract variables. Terms are equal when
 * they have the same kind, name and arguments.
 */
public class PrologTerm {
    private final String name;
    private final List<PrologTerm> args;

    public PrologTerm(final String name, final PrologTerm... args) {
        this.name = name;
        this.args = Collections.unmodifiableList(new ArrayList<PrologTerm>(Arrays.asList(args)));
    }

    public List<PrologTerm> getArgs() {
        return this.args;
    }

    public boolean isVariable() {
        return false;
    }

    public boolean isAbstractVariable() {
        return false;
    }

    /**
     * One-way matching: true iff some substitution of the ordinary variables of this term turns it
     * into term. Abstract variables stand only for themselves, and the variables of term are
     * not instantiated.
     */
    public boolean matches(final PrologTerm term) {
        return this.matches(term, new LinkedHashMap<PrologVariable, PrologTerm>());
    }

    private boolean matches(final PrologTerm term, final Map<PrologVariable, PrologTerm> sigma) {
        if (this.isVariable() && !this.isAbstractVariable()) {
            final PrologTerm bound = sigma.get(this);
            if (bound == null) {
                sigma.put((PrologVariable) this, term);
                return true;
            }
            return bound.equals(term);
        }
        if (this.isVariable() || term.isVariable()) {
            return this.equals(term);
        }
        if (!this.name.equals(term.name) || this.args.size() != term.args.size()) {
            return false;
        }
        for (int i = 0; i < this.args.size(); i++) {
            if (!this.args.get(i).matches(term.args.get(i), sigma)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True iff the two terms are equal up to a renaming of their ordinary variables.
     */
    public boolean equalsWithVarNameChanging(final PrologTerm term) {
        return this.matches(term) && term.matches(this);
    }

    /**
     * The most general unifier of this term and term, or null if there is none. It binds both
     * kinds of variable and is idempotent; of two variables, an ordinary one is bound first.
     */
    public Map<PrologVariable, PrologTerm> calculateMGU(final PrologTerm term) {
        final Map<PrologVariable, PrologTerm> mgu = new LinkedHashMap<PrologVariable, PrologTerm>();
        return PrologTerm.unify(this, term, mgu) ? mgu : null;
    }

    private static boolean unify(final PrologTerm term1, final PrologTerm term2,
            final Map<PrologVariable, PrologTerm> mgu) {
        final PrologTerm s = term1.applySubstitution(mgu);
        final PrologTerm t = term2.applySubstitution(mgu);
        if (s.equals(t)) {
            return true;
        }
        if (s.isVariable() && !s.isAbstractVariable()) {
            return PrologTerm.bind((PrologVariable) s, t, mgu);
        }
        if (t.isVariable()) {
            return PrologTerm.bind((PrologVariable) t, s, mgu);
        }
        if (s.isVariable()) {
            return PrologTerm.bind((PrologVariable) s, t, mgu);
        }
        if (!s.name.equals(t.name) || s.args.size() != t.args.size()) {
            return false;
        }
        for (int i = 0; i < s.args.size(); i++) {
            if (!PrologTerm.unify(s.args.get(i), t.args.get(i), mgu)) {
                return false;
            }
        }
        return true;
    }

    private static boolean bind(final PrologVariable v, final PrologTerm t,
            final Map<PrologVariable, PrologTerm> mgu) {
        if (t.createSetOfAllVariables().contains(v)) {
            return false;
        }
        final Map<PrologVariable, PrologTerm> binding = Collections.singletonMap(v, t);
        for (final Map.Entry<PrologVariable, PrologTerm> entry : mgu.entrySet()) {
            entry.setValue(entry.getValue().applySubstitution(binding));
        }
        mgu.put(v, t);
        return true;
    }

    private PrologTerm applySubstitution(final Map<PrologVariable, PrologTerm> sigma) {
        if (this.isVariable()) {
            return sigma.containsKey(this) ? sigma.get(this) : this;
        }
        final PrologTerm[] newArgs = new PrologTerm[this.args.size()];
        for (int i = 0; i < newArgs.length; i++) {
            newArgs[i] = this.args.get(i).applySubstitution(sigma);
        }
        return new PrologTerm(this.name, newArgs);
    }

    /**
     * All variables of this term, ordinary and abstract, in order of first occurrence.
     */
    public Set<PrologVariable> createSetOfAllVariables() {
        final Set<PrologVariable> res = new LinkedHashSet<PrologVariable>();
        if (this.isVariable()) {
            res.add((PrologVariable) this);
        }
        for (final PrologTerm arg : this.args) {
            res.addAll(arg.createSetOfAllVariables());
        }
        return res;
    }

    public Set<PrologAbstractVariable> createSetOfAllAbstractVariables() {
        final Set<PrologAbstractVariable> res = new LinkedHashSet<PrologAbstractVariable>();
        for (final PrologVariable v : this.createSetOfAllVariables()) {
            if (v.isAbstractVariable()) {
                res.add((PrologAbstractVariable) v);
            }
        }
        return res;
    }

    public boolean equals(final Object o) {
        if (o == null || o.getClass() != this.getClass()) {
            return false;
        }
        final PrologTerm term = (PrologTerm) o;
        return this.name.equals(term.name) && this.args.equals(term.args);
    }

    public int hashCode() {
        return 31 * this.name.hashCode() + this.args.hashCode();
    }

    public String toString() {
        if (this.args.isEmpty()) {
            return this.name;
        }
        final StringBuilder res = new StringBuilder(this.name).append('(');
        for (int i = 0; i < this.args.size(); i++) {
            res.append(i == 0 ? "" : ",").append(this.args.get(i));
        }
        return res.append(')').toString();
    }
}
