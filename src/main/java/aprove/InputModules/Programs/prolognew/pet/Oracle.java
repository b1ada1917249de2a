/*
 * Keeps knowledge about abstract Prolog variables in five collections: a ground set, a "no
 * variable" set, and three maps from a variable to the terms it is unequal to, may unify with, or
 * cannot unify with. Writes go through the set methods. These reject contradictions with
 * InconsistencyException, record pairwise relations in both directions when the other side is also
 * an abstract variable, and then notify every registered OracleListener. Query methods such as
 * isGround, isUnifiable and isNotUnifiable read those collections, and the three-argument
 * isNotUnifiable combines them with a computed mgu. Whole oracles are combined through copy,
 * union, addInfos, minus, getInfosAbout and the clean and restrict methods.
 */
package aprove.InputModules.Programs.prolognew.pet;

import aprove.InputModules.Programs.prolognew.structure.PrologTerm;
import aprove.InputModules.Programs.prolognew.structure.PrologVariable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Several of its mutable collections are handed out directly (getGroundSet and the term getters),
 * so callers can change an oracle without any listener being told. equals and hashCode look only
 * at the five knowledge collections, never at listeners.
 */
public class Oracle {
    /**
     * Abstract variables known to be ground. This may be a set the caller also holds, so clear and
     * setGround change that set too.
     */
    private Set<PrologAbstractVariable> ground;
    /**
     * Abstract variables known not to be variables. The five-argument constructor keeps the
     * caller's set here as well.
     */
    private Set<PrologAbstractVariable> noVariable;
    /**
     * Maps a variable to the terms it differs from. When one of those terms is itself an abstract
     * variable, setUnequal also stores the reverse entry.
     */
    private Map<PrologAbstractVariable, Set<PrologTerm>> nonequal;
    /**
     * Maps a variable to the terms it is known to unify with. It is read by isUnifiable and serves
     * as the consistency check for setNonUnify.
     */
    private Map<PrologAbstractVariable, Set<PrologTerm>> unify;
    /**
     * Maps a variable to the terms it is known not to unify with. setUnify consults it and refuses
     * a term that one of these entries matches.
     */
    private Map<PrologAbstractVariable, Set<PrologTerm>> nonunify;
    /**
     * Listeners are called after each successful set call. Copies start with an empty list, so
     * listeners never carry over to the results of copy, union, minus or getInfosAbout.
     */
    private List<OracleListener> listeners;
    
    /**
     * Starts with empty knowledge and no listeners. All collections are insertion-ordered, so
     * iteration in toString, copy and restrictToOneInfo follows the order in which facts were
     * added.
     */
    public Oracle() {
        ground = new LinkedHashSet<>();
        noVariable = new LinkedHashSet<>();
        nonequal = new LinkedHashMap<>();
        unify = new LinkedHashMap<>();
        nonunify = new LinkedHashMap<>();
        listeners = new ArrayList<OracleListener>();
    }
    
    /**
     * @param moding The set of ground variables; used directly, not copied.
     */
    public Oracle(Set<PrologAbstractVariable> moding) {
        ground = moding;
        noVariable = new LinkedHashSet<>();
        nonequal = new LinkedHashMap<>();
        unify = new LinkedHashMap<>();
        nonunify = new LinkedHashMap<>();
        listeners = new ArrayList<OracleListener>();
    }
    
    /**
     * Stores moding and nv as given but replays ne, u and nu through setUnequal, setUnify and
     * setNonUnify, so each pair is checked and mirrored. Order matters: unify entries go in before
     * non-unify entries, so a non-unify term that a recorded unify term matches throws here. No
     * listener exists yet, so nothing is notified.
     */
    public Oracle(Set<PrologAbstractVariable> moding,
            Set<PrologAbstractVariable> nv,
            Map<PrologAbstractVariable, Set<PrologTerm>> ne,
            Map<PrologAbstractVariable, Set<PrologTerm>> u,
            Map<PrologAbstractVariable, Set<PrologTerm>> nu) throws InconsistencyException {
        ground = moding;
        noVariable = nv;
        nonequal = new LinkedHashMap<>();
        unify = new LinkedHashMap<>();
        nonunify = new LinkedHashMap<>();
        listeners = new ArrayList<OracleListener>();
        for (Entry<PrologAbstractVariable, Set<PrologTerm>> entry : ne.entrySet()) {
            PrologAbstractVariable v = entry.getKey();
            for (PrologTerm t : entry.getValue()) {
                setUnequal(v, t);
            }
        }
        for (Entry<PrologAbstractVariable, Set<PrologTerm>> entry : u.entrySet()) {
            PrologAbstractVariable v = entry.getKey();
            for (PrologTerm t : entry.getValue()) {
                setUnify(v, t);
            }
        }
        for (Entry<PrologAbstractVariable, Set<PrologTerm>> entry : nu.entrySet()) {
            PrologAbstractVariable v = entry.getKey();
            for (PrologTerm t : entry.getValue()) {
                setNonUnify(v, t);
            }
        }
    }

    /**
     * Listeners are called in the order they were added. Adding the same one twice makes it hear
     * each change twice.
     */
    public void addListener(OracleListener l) {
        listeners.add(l);
    }
    
    /**
     * Recurses over the term. An abstract variable is ground only if it is recorded in the ground
     * set, any other variable is never ground, and a compound is ground when all its arguments
     * are. A term without arguments is therefore ground. For f(A, a) the result is true when A is
     * in the set and false when it is absent.
     */
    public boolean isGround(PrologTerm term) {
        if (term.isAbstractVariable()) {
            return ground.contains(term);
        }
        if (term.isVariable()) {
            return false;
        }
        boolean res = true;
        for (PrologTerm child : term.getArgs()) {
            res &= this.isGround(child);
        }
        return res;
    }
    
    /**
     * Sets or clears the flag and tells listeners either way, even when nothing changed. b is
     * unboxed, so a null Boolean throws NullPointerException.
     */
    public void setGround(PrologAbstractVariable t, Boolean b) {
        if (b) {
            ground.add(t);
        } else {
            ground.remove(t);
        }
        for (OracleListener l : listeners) {
            l.notifyGroundInfo(t, b);
        }
    }
    

    public boolean isNoVariable(PrologAbstractVariable t) {
        return noVariable.contains(t);
    }

    /**
     * Uses plain set membership, so only a term equal to a stored one counts. Unlike the
     * unification checks, no matches test is applied.
     */
    public boolean isNotEqual(PrologAbstractVariable v, PrologTerm t) {
        if (nonequal.containsKey(v)) {
            return nonequal.get(v).contains(t);
        }
        return false;
    }

    /**
     * A variable is always unifiable with itself. Otherwise the answer is true only if some
     * recorded unify term reports matches(t). With no recorded terms for v the result is false,
     * which the three-argument isNotUnifiable reads as forbidden under the closed world
     * assumption.
     */
    public boolean isUnifiable(PrologAbstractVariable v, PrologTerm t) {
        if (v.equals(t)) {
            return true;
        }
        if (unify.containsKey(v)) {
            for (PrologTerm unifier : unify.get(v)) {
                if (unifier.matches(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when some recorded non-unify term of v reports matches(t). With no entry for v the
     * answer is false, so unknown pairs count as allowed.
     */
    public boolean isNotUnifiable(PrologAbstractVariable v, PrologTerm t) {
        if (nonunify.containsKey(v)) {
            for (PrologTerm unifier : nonunify.get(v)) {
                if (unifier.matches(t)) {
                    return true;
                }
            }
        }
        return false;
    }

  /**
   * Is mgu(term1, term2) forbidden by this Oracle?
   * 
   * @param term1
   * @param term2
   * @param cwa should closed world assumption be made?
   * @return true iff mgu(term1, term2) forbidden by this Oracle
   */
    public boolean isNotUnifiable(PrologTerm term1, PrologTerm term2, boolean cwa) {
        // A null mgu means the two terms cannot unify at all, which is reported as forbidden
        // regardless of cwa.
        Map<PrologVariable, PrologTerm> mgu = term1.calculateMGU(term2);
        if (mgu == null) {
            return true;
        }
        // Only bindings of abstract variables are checked, because the oracle holds no knowledge
        // about ordinary variables. Example: if abstract X is bound to f(a) and a non-unify entry
        // for X matches f(a), the first test returns true. If cwa is set and X has no unify entry,
        // the second test returns true instead.
        for (PrologVariable v : mgu.keySet()) {
            if (v.isAbstractVariable()) {
                if (isNotUnifiable((PrologAbstractVariable)v, mgu.get(v))) {
                    return true;
                }
                if (cwa && !isUnifiable((PrologAbstractVariable)v, mgu.get(v))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Follows the same pattern as setGround: update the set, then notify listeners even when the
     * flag was already in that state.
     */
    public void setNoVariable(PrologAbstractVariable t, Boolean b) {
            if (b) {
                noVariable.add(t);
            } else {
                noVariable.remove(t);
            }
            for (OracleListener l : listeners) {
                l.notifyNoVariable(t, b);
            }
    }

    /**
     * Rejects a variable paired with itself. Otherwise it adds term to t's set unless an entry
     * already satisfies equalsWithVarNameChanging, and when term is also an abstract variable it
     * adds t to term's set the same way. Listeners are told of every call, including calls that
     * store nothing new.
     */
    public void setUnequal(PrologAbstractVariable t, PrologTerm term) throws InconsistencyException {
        if (t.equals(term)) {
            throw new InconsistencyException("A term cannot be unequal to itself!");
        }
        if (nonequal.containsKey(t)) {
            Set<PrologTerm> terms = nonequal.get(t);
            boolean notFound = true;
            for (PrologTerm nonEqualTerm : terms) {
                if (nonEqualTerm.equalsWithVarNameChanging(term)) {
                    notFound = false;
                    break;
                }
            }
            if (notFound) {
                terms.add(term);
            }
            nonequal.put(t, terms);
        } else {
            Set<PrologTerm> terms = new LinkedHashSet<PrologTerm>();
            terms.add(term);
            nonequal.put(t, terms);
        }
        // Mirroring keeps the relation symmetric for variable pairs: after setUnequal(A, B),
        // getUnequalTerms(A) holds B and getUnequalTerms(B) holds A.
        if (term.isAbstractVariable()) {
            PrologAbstractVariable v = (PrologAbstractVariable)term;
            if (nonequal.containsKey(v)) {
                Set<PrologTerm> terms = nonequal.get(v);
                boolean notFound = true;
                for (PrologTerm nonEqualTerm : terms) {
                    if (nonEqualTerm.equalsWithVarNameChanging(t)) {
                        notFound = false;
                        break;
                    }
                }
                if (notFound) {
                    terms.add(t);
                }
                nonequal.put(v, terms);
            } else {
                Set<PrologTerm> terms = new LinkedHashSet<PrologTerm>();
                terms.add(t);
                nonequal.put(v, terms);
            }
        }
        for (OracleListener l : listeners) {
            l.notifyUnequal(t, term);
        }
    }

    /**
     * Records every abstract-variable binding of the mgu and ignores ordinary variables. If one
     * binding throws, the bindings recorded before it stay. Terms without an mgu throw.
     */
    public void setUnify(PrologTerm term1, PrologTerm term2) throws InconsistencyException {
        Map<PrologVariable,PrologTerm> mgu = term1.calculateMGU(term2);
        if (mgu == null) {
            // A pair with no mgu can never unify, so nothing is stored and the call fails at once.
            throw new InconsistencyException(term1.toString()+" is not unifiable with "+term2.toString()+"!");
        }
        for( PrologVariable v: mgu.keySet() ) {
            if( v.isAbstractVariable() ) {
                setUnify((PrologAbstractVariable)v, mgu.get(v));
            }
        }
    }

    /**
     * Refuses term if a recorded non-unify entry of t matches it. Otherwise it stores term under
     * t, skipping a duplicate found by equalsWithVarNameChanging, and stores t under term when
     * term is an abstract variable, then notifies listeners.
     */
    public void setUnify(PrologAbstractVariable t, PrologTerm term)
    throws InconsistencyException {
        if( isNotUnifiable(t, term) ) {
            throw new InconsistencyException(t.toString()+" is not unifiable with "+term.toString()+"!");
        }
        if (unify.containsKey(t)) {
            Set<PrologTerm> terms = unify.get(t);
            boolean notFound = true;
            for (PrologTerm unifyTerm : terms) {
                if (unifyTerm.equalsWithVarNameChanging(term)) {
                    notFound = false;
                    break;
                }
            }
            if (notFound) {
                terms.add(term);
            }
            unify.put(t, terms);
        } else {
            Set<PrologTerm> terms = new LinkedHashSet<PrologTerm>();
            terms.add(term);
            unify.put(t, terms);
        }
        if (term.isAbstractVariable()) {
            PrologAbstractVariable v = (PrologAbstractVariable)term;
            if (unify.containsKey(v)) {
                Set<PrologTerm> terms = unify.get(v);
                boolean notFound = true;
                for (PrologTerm unifyTerm : terms) {
                    if (unifyTerm.equalsWithVarNameChanging(t)) {
                        notFound = false;
                        break;
                    }
                }
                if (notFound) {
                    terms.add(t);
                }
                unify.put(v, terms);
            } else {
                Set<PrologTerm> terms = new LinkedHashSet<PrologTerm>();
                terms.add(t);
                unify.put(v, terms);
            }
        }
        for (OracleListener l : listeners) {
            l.notifyUnify(t, term);
        }
    }

    /**
     * The converse of setUnify. It refuses term when t equals it or a recorded unify entry matches
     * it, then stores and mirrors it in the non-unify map in the same way and notifies listeners.
     */
    public void setNonUnify(PrologAbstractVariable t, PrologTerm term)
    throws InconsistencyException {
        if (isUnifiable(t, term)) {
            throw new InconsistencyException(t.toString()+" must be unifiable with "+term.toString()+"!");
        }
        if (nonunify.containsKey(t)) {
            Set<PrologTerm> terms = nonunify.get(t);
            boolean notFound = true;
            for (PrologTerm nonUnifyTerm : terms) {
                if (nonUnifyTerm.equalsWithVarNameChanging(term)) {
                    notFound = false;
                    break;
                }
            }
            if (notFound) {
                terms.add(term);
            }
            nonunify.put(t, terms);
        } else {
            Set<PrologTerm> terms = new LinkedHashSet<PrologTerm>();
            terms.add(term);
            nonunify.put(t, terms);
        }
        if (term.isAbstractVariable()) {
            PrologAbstractVariable v = (PrologAbstractVariable)term;
            if (nonunify.containsKey(v)) {
                Set<PrologTerm> terms = nonunify.get(v);
                boolean notFound = true;
                for (PrologTerm nonUnifyTerm : terms) {
                    if (nonUnifyTerm.equalsWithVarNameChanging(t)) {
                        notFound = false;
                        break;
                    }
                }
                if (notFound) {
                    terms.add(t);
                }
                nonunify.put(v, terms);
            } else {
                Set<PrologTerm> terms = new LinkedHashSet<PrologTerm>();
                terms.add(t);
                nonunify.put(v, terms);
            }
        }
        for (OracleListener l : listeners) {
            l.notifyNonUnify(t, term);
        }
    }

    
    /**
     * Returns the live set, not a copy, so changes made through it bypass listeners and affect
     * this oracle.
     */
    public Set<PrologAbstractVariable> getGroundSet() {
        return ground;
    }
    
    /**
     * Gibt ein neu erzeugtes Orakel zurück, das die Vereinigung der Infos aus diesem
     * und dem gegebenen Orakel enthält.
     * @param o Das Orakel, mit dem dieses vereinigt werden soll.
     * @return Eine Oracle-Instanz, die die Vereinigung enthält.
     * @throws InconsistencyException
     */
    public Oracle union(Oracle o) throws InconsistencyException {
        // The copy carries no listeners, so the additions made here notify nobody and this oracle
        // stays unchanged. An inconsistent pair propagates the exception and no result is
        // returned.
        Oracle res = this.copy();
        res.addInfos(o);
        return res;
    }
    
    /**
     * Erzeugt eine genaue Kopie des Orakels.
     * @return Eine Kopie des Orakels in neuen Objekten.
     */
    public Oracle copy() {
        // The sets and maps are new, but the terms and variables in them are the same objects. The
        // constructor then rebuilds the relation maps through the set methods.
        Set<PrologAbstractVariable> g = new LinkedHashSet<PrologAbstractVariable>();
        Set<PrologAbstractVariable> v = new LinkedHashSet<PrologAbstractVariable>();
        Map<PrologAbstractVariable, Set<PrologTerm>> e = new LinkedHashMap<PrologAbstractVariable, Set<PrologTerm>>();
        Map<PrologAbstractVariable, Set<PrologTerm>> u = new LinkedHashMap<PrologAbstractVariable, Set<PrologTerm>>();
        Map<PrologAbstractVariable, Set<PrologTerm>> nu = new LinkedHashMap<PrologAbstractVariable, Set<PrologTerm>>();
        for (PrologAbstractVariable t : ground) {
            g.add(t);
        }
        for (PrologAbstractVariable t : noVariable) {
            v.add(t);
        }
        for (Entry<PrologAbstractVariable, Set<PrologTerm>> entry : nonequal.entrySet()) {
            Set<PrologTerm> set = new LinkedHashSet<PrologTerm>();
            for (PrologTerm term : entry.getValue()) {
                set.add(term);
            }
            e.put(entry.getKey(), set);
        }
        for (Entry<PrologAbstractVariable, Set<PrologTerm>> entry : unify.entrySet()) {
            Set<PrologTerm> set = new LinkedHashSet<PrologTerm>();
            for (PrologTerm term : entry.getValue()) {
                set.add(term);
            }
            u.put(entry.getKey(), set);
        }
        for (Entry<PrologAbstractVariable, Set<PrologTerm>> entry : nonunify.entrySet()) {
            Set<PrologTerm> set = new LinkedHashSet<PrologTerm>();
            for (PrologTerm term : entry.getValue()) {
                set.add(term);
            }
            nu.put(entry.getKey(), set);
        }
        try {
            return new Oracle(g, v, e, u, nu);
        } catch (InconsistencyException e1) {
            throw new IllegalStateException("Oracle data inconsistent!");
        }
    }
    
    /**
     * Builds one string of clauses, each ending in "; ", for example "A is ground; A != [f(B)]; ",
     * where the bracketed part is the set's own toString.
     */
    public String toString() {
        String res = "";
        for (PrologAbstractVariable t : ground) {
            res += t.toString() + " is ground; ";
        }
        for (PrologAbstractVariable t : noVariable) {
            res += t.toString() + " is no variable; ";
        }
        for (Entry<PrologAbstractVariable, Set<PrologTerm>> entry : nonequal.entrySet()) {
            res += entry.getKey().toString() + " != " +
            entry.getValue().toString() + "; ";
        }
        for (Entry<PrologAbstractVariable, Set<PrologTerm>> entry : unify.entrySet()) {
            res += entry.getKey().toString() + " =? " +
            entry.getValue().toString() + "; ";
        }
        for (Entry<PrologAbstractVariable, Set<PrologTerm>> entry : nonunify.entrySet()) {
            res += entry.getKey().toString() + " !=? " +
            entry.getValue().toString() + "; ";
        }
        return res;
    }
    
    /**
     * Compares hash codes first as a quick rejection, then the five collections by content,
     * ignoring listeners. Any non-Oracle argument, including null, gives false.
     */
    public boolean equals(Object o) {
        if (o instanceof Oracle) {
            Oracle inst = (Oracle)o;
            if (hashCode() == inst.hashCode() &&
                    ground.equals(inst.ground) &&
                    noVariable.equals(inst.noVariable) &&
                    nonequal.equals(inst.nonequal) &&
                    nonunify.equals(inst.nonunify) &&
                    unify.equals(inst.unify)) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }
    
    /**
     * Sums the five collection hashes and multiplies by 23 in int arithmetic, so overflow wraps
     * silently. It covers the same fields as equals, which keeps the two consistent.
     */
    public int hashCode() {
        return 23*(
                ground.hashCode() +
        noVariable.hashCode() +
        nonequal.hashCode() +
        nonunify.hashCode() +
        unify.hashCode());
        
    }
    
    /**
     * Prüft, ob die Informationen in diesem Orakel auch alle in dem 
     * übergebenen Orakel vorhanden sind. Dabei müssen nicht unbedingt
     * die exakt gleichen Objekte sein, sondern Variablen-Implikation.
     * @param o Das Orakel, gegen das geprüft wird
     * @return TRUE, falls das gegebene Orakel alle Informationen enthält
     * (FALSE sonst).
     */
    public boolean isSubsetOf(Oracle o) {
        // Each fact is checked through o's query methods rather than by set comparison. A unify
        // fact counts as present when one of o's unify terms matches it, and a ground fact when
        // o.isGround agrees. The first missing fact returns false, so an empty oracle is a subset
        // of every oracle.
        for (PrologAbstractVariable var : ground) {
            if (!o.isGround(var)) {
                return false;
            }
        }
        for (PrologAbstractVariable var : noVariable) {
            if (!o.isNoVariable(var)) {
                return false;
            }
        }
        for (PrologAbstractVariable v : nonequal.keySet()) {
            for (PrologTerm t : nonequal.get(v)) {
                if (!o.isNotEqual(v, t)) {
                    return false;
                }
            }
        }
        for (PrologAbstractVariable v : unify.keySet()) {
            for (PrologTerm t : unify.get(v)) {
                if (!o.isUnifiable(v, t)) {
                    return false;
                }
            }
        }
        for (PrologAbstractVariable v : nonunify.keySet()) {
            for (PrologTerm t : nonunify.get(v)) {
                if (!o.isNotUnifiable(v, t)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Fügt die im gegebenen Orakel enthaltenen Infos zu diesem hinzu.
     * @param information
     * @throws InconsistencyException
     */
    public void addInfos(Oracle information) throws InconsistencyException {
        // Goes through the set methods, so every addition is checked, mirrored and reported to
        // this oracle's listeners. Non-unify facts are added before unify facts. If any call
        // throws, everything added before it stays in this oracle.
        for (PrologAbstractVariable v : information.ground) {
            this.setGround(v, true);
        }
        for (PrologAbstractVariable v : information.noVariable) {
            this.setNoVariable(v, true);
        }
        for (Entry<PrologAbstractVariable, Set<PrologTerm>> entry : information.nonequal.entrySet()) {
            for (PrologTerm t : entry.getValue()) {
                this.setUnequal(entry.getKey(), t);
            }
        }
        for (Entry<PrologAbstractVariable, Set<PrologTerm>> entry : information.nonunify.entrySet()) {
            for (PrologTerm t : entry.getValue()) {
                this.setNonUnify(entry.getKey(), t);
            }
        }
        for (Entry<PrologAbstractVariable, Set<PrologTerm>> entry : information.unify.entrySet()) {
            for (PrologTerm t : entry.getValue()) {
                this.setUnify(entry.getKey(), t);
            }
        }
    }
    
    /**
     * Returns the live set for v when one exists. Otherwise it returns a fresh empty set that is
     * not stored, so adding to that result changes nothing here.
     */
    public Set<PrologTerm> getUnifyingTerms(PrologAbstractVariable v) {
        return unify.containsKey(v) ? unify.get(v) : new LinkedHashSet<PrologTerm>();
    }

    /**
     * Same contract as getUnifyingTerms: the live set when v is known, a detached empty set
     * otherwise.
     */
    public Set<PrologTerm> getNonUnifyingTerms(PrologAbstractVariable v) {
        return nonunify.containsKey(v) ? nonunify.get(v) : new LinkedHashSet<PrologTerm>();
    }

    /**
     * Same contract for unequal terms: the live set, or a detached empty set when v has no entry.
     */
    public Set<PrologTerm> getUnequalTerms(PrologAbstractVariable v) {
        return nonequal.containsKey(v) ? nonequal.get(v) : new LinkedHashSet<PrologTerm>();
    }

    /**
     * A key whose term set has become empty still counts as information until cleanUp removes it.
     */
    public boolean containsInfoAbout(PrologAbstractVariable t) {
        if (!ground.contains(t) && !noVariable.contains(t) && !nonequal.containsKey(t) &&
                !unify.containsKey(t) && !nonunify.containsKey(t)) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns an Oracle containing all knowledge about only t (if set) in this.
     * @param t The abstract variable to be considered.
     * @return An Oracle containing all knowledge about only t (if set) in this.
     */
    public Oracle getInfosAbout(PrologAbstractVariable t) {
        // Rebuilds t's facts in a fresh oracle through the set methods, so an entry whose term is
        // another abstract variable also brings the mirrored entry for that variable. For example,
        // if A is unequal to B, the result holds A != B and B != A, and B appears among its
        // variables with info.
        try {
            Oracle res = new Oracle();
            if (ground.contains(t)) {
                res.setGround(t, true);
            }
            if (noVariable.contains(t)) {
                res.setNoVariable(t, true);
            }
            if (nonequal.containsKey(t)) {
                for (PrologTerm term : nonequal.get(t)) {
                    res.setUnequal(t, term);
                }
            }
            if (unify.containsKey(t)) {
                for (PrologTerm term : unify.get(t)) {
                    res.setUnify(t, term);
                }
            }
            if (nonunify.containsKey(t)) {
                for (PrologTerm term : nonunify.get(t)) {
                    res.setNonUnify(t, term);
                }
            }
            return res;
        } catch (InconsistencyException e) {
            throw new IllegalStateException("Inconsistent Oracle data!");
        }
    }

    /**
     * Adds all knowledge about t from o to the oracle.
     * @param t The variable.
     * @param o The oracle where to get the information from.
     * @throws InconsistencyException Thrown if there were inconsistent information.
     */
    public void addInfosConcerningVariable(PrologAbstractVariable t, Oracle o) throws InconsistencyException {
        // The facts copied for t include the mirrored entries of any abstract variable t is
        // related to, so other variables can gain knowledge too. A conflict throws after earlier
        // facts were already added.
        addInfos(o.getInfosAbout(t));
    }
    
    /**
     * Removes o's facts from a copy by plain equality, so a term that is only
     * equalsWithVarNameChanging to a term in o stays. cleanUp then drops keys left with empty
     * sets. Example: if this holds A =? [f(B), g(C)] and o holds A =? [f(B)], the result holds A
     * =? [g(C)] and has no listeners.
     */
    public Oracle minus(Oracle o) {
        Oracle res = copy();
        res.ground.removeAll(o.ground);
        res.noVariable.removeAll(o.noVariable);
        for (PrologAbstractVariable t : o.nonequal.keySet()) {
            if (res.nonequal.containsKey(t)) {
                res.nonequal.get(t).removeAll(o.nonequal.get(t));
            }
        }
        for (PrologAbstractVariable t : o.unify.keySet()) {
            if (res.unify.containsKey(t)) {
                res.unify.get(t).removeAll(o.unify.get(t));
            }
        }
        for (PrologAbstractVariable t : o.nonunify.keySet()) {
            if (res.nonunify.containsKey(t)) {
                res.nonunify.get(t).removeAll(o.nonunify.get(t));
            }
        }
        res.cleanUp();
        return res;
    }

    /**
     * Collects the keys first and removes them afterwards, because removing from a LinkedHashMap
     * while iterating its key set would throw ConcurrentModificationException. Afterwards no map
     * key has an empty term set, which restrictToOneInfo relies on.
     */
    private void cleanUp() {
        Set<PrologAbstractVariable> toDel = new LinkedHashSet<PrologAbstractVariable>();
        for (PrologAbstractVariable t : nonequal.keySet()) {
            if (nonequal.get(t).isEmpty()) {
                toDel.add(t);
            }
        }
        for (PrologAbstractVariable t : toDel) {
            nonequal.remove(t);
        }
        toDel.clear();
        for (PrologAbstractVariable t : unify.keySet()) {
            if (unify.get(t).isEmpty()) {
                toDel.add(t);
            }
        }
        for (PrologAbstractVariable t : toDel) {
            unify.remove(t);
        }
        toDel.clear();
        for (PrologAbstractVariable t : nonunify.keySet()) {
            if (nonunify.get(t).isEmpty()) {
                toDel.add(t);
            }
        }
        for (PrologAbstractVariable t : toDel) {
            nonunify.remove(t);
        }
    }

    /**
     * Looks at map keys only, so a key with an empty term set makes the answer false. minus and
     * cleanKnowledge call cleanUp after removing terms.
     */
    public boolean isEmpty() {
        if (ground.isEmpty() && noVariable.isEmpty() && nonequal.isEmpty() && 
                unify.isEmpty() && nonunify.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Decides whether binding t to term agrees with this oracle, using o to judge whether a
     * non-variable term is ground. An abstract-variable term must be known unifiable with t. An
     * ordinary variable is refused when t is ground or no variable, and a non-ground term is
     * refused when t is ground. Any binding also fails on a matching non-unify entry or an exactly
     * equal unequal term. Example: with A ground, binding A to f(X), where X is ordinary, returns
     * false.
     */
    public boolean checkSubstitution(PrologAbstractVariable t, PrologTerm term, Oracle o) {
        if (term.isVariable()) {
            if (term.isAbstractVariable()) {
                if (!this.isUnifiable(t, term)) {
                    return false;
                }
            } else {
                if (this.ground.contains(t) || this.noVariable.contains(t)) {
                    return false;
                }
            }
        } else {
            if (!o.isGround(term)) {
                if (this.ground.contains(t)) {
                    return false;
                }
            }
        }
        if (this.isNotUnifiable(t, term)) {
            return false;
        }
        if (this.nonequal.containsKey(t)) {
            if (this.nonequal.get(t).contains(term)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Processes the variables in the set's iteration order. A conflict for one variable stops the
     * loop, with earlier variables already merged.
     */
    public void addInfosConcerningVariables(Set<PrologAbstractVariable> vars, Oracle o) throws InconsistencyException {
        for (PrologAbstractVariable t : vars) {
            addInfosConcerningVariable(t, o);
        }
    }
    
    /**
     * Returns the collection of all PrologVariable instances about which the
     * Oracle holds some knowledge.
     * @return All variables for which there is some information.
     */
    public Set<PrologAbstractVariable> getVarsWithInfo() {
        // The union of every set and every map key, in insertion order. Keys with empty term sets
        // are included.
        Set<PrologAbstractVariable> res = new LinkedHashSet<PrologAbstractVariable>();
        res.addAll(ground);
        res.addAll(noVariable);
        res.addAll(nonequal.keySet());
        res.addAll(unify.keySet());
        res.addAll(nonunify.keySet());
        return res;
    }
    
    /**
     * Returns the collection of all PrologVariable instances about which the
     * Oracle holds unification knowledge.
     * @return Set of all variables for which there is some information about
     * unification.
     */
    public Set<PrologAbstractVariable> getVarsWithUnificationInfo() {
        // Returns a copy of the key set, so the caller may change it freely.
        return new LinkedHashSet<>(unify.keySet());
    }
    
    /**
     * Checked exception raised when new knowledge contradicts what an oracle already holds.
     */
    public static class InconsistencyException
    extends Exception {

        private static final long serialVersionUID = 8365792899931515805L;

        public InconsistencyException() {
            super("Inconsistency occured!");
        }

        public InconsistencyException(String message) {
            super(message);
        }
    }

    /** 
     * Let the knowledge about variables in vars be updated with new knowledge
     * in o, i.e., add the infos from o about these variables.
     * @param vars The variables to be considered.
     * @param o The oracle with information about the variables from vars.
     * @throws InconsistencyException Thrown when the information is inconsistent.
     */
    public void updateInfosConcerningVariables(Set<PrologAbstractVariable> vars, Oracle o) throws InconsistencyException {
        // oldVars is taken before anything is added, so "known before" means known before this
        // call. Ground and no-variable facts go straight into the sets without listener calls. The
        // three relations go through the set methods and are checked and notified.
        Set<Oracle> oracles = new LinkedHashSet<Oracle>();
        Set<PrologAbstractVariable> oldVars = getVarsWithInfo();
        for (PrologAbstractVariable v : vars) {
            oracles.add(o.getInfosAbout(v));
        }
        for (Oracle vO : oracles) {
            ground.addAll(vO.ground);
            noVariable.addAll(vO.noVariable);
            // vO may also hold mirrored entries for other variables. Those entries are used only
            // when the variable was known before or is in vars.
            for (PrologAbstractVariable t : vO.getVarsWithInfo()) {
                if (oldVars.contains(t) || vars.contains(t)) {
                    for (PrologTerm term : vO.getUnequalTerms(t)) {
                        boolean flag = false;
                        // A term is kept when it contains an ordinary variable, contains no
                        // variables at all, or contains an abstract variable that was known before
                        // or is in vars. Example: with vars {A} and o holding A != f(B), where B
                        // is neither known here nor in vars, the fact is dropped, but A != f(a) is
                        // kept.
                        Set<PrologVariable> termVars = term.createSetOfAllVariables();
                        for (PrologVariable v : termVars) {
                            if (v.isNonAbstractVariable()) {
                                flag = true;
                                break;
                            }
                            if (oldVars.contains(v) || vars.contains(v)) {
                                flag = true;
                            }
                        }
                        if (flag || termVars.isEmpty()) {
                            setUnequal(t, term);
                        }
                    }
                    // Same filter as for unequal terms. setUnify can throw here when a non-unify
                    // entry already matches the term.
                    for (PrologTerm term : vO.getUnifyingTerms(t)) {
                        boolean flag = false;
                        Set<PrologVariable> termVars = term.createSetOfAllVariables();
                        for (PrologVariable v : termVars) {
                            if (v.isNonAbstractVariable()) {
                                flag = true;
                                break;
                            }
                            if (oldVars.contains(v) || vars.contains(v)) {
                                flag = true;
                            }
                        }
                        if (flag || termVars.isEmpty()) {
                            setUnify(t, term);
                        }
                    }
                    // Same filter again. setNonUnify throws when the term is already known to be
                    // unifiable with t.
                    for (PrologTerm term : vO.getNonUnifyingTerms(t)) {
                        boolean flag = false;
                        Set<PrologVariable> termVars = term.createSetOfAllVariables();
                        for (PrologVariable v : termVars) {
                            if (v.isNonAbstractVariable()) {
                                flag = true;
                                break;
                            }
                            if (oldVars.contains(v) || vars.contains(v)) {
                                flag = true;
                            }
                        }
                        if (flag || termVars.isEmpty()) {
                            setNonUnify(t, term);
                        }
                    }
                }
            }
        }
    }


    /**
     * Removes all the knowledge about variables not occurring in term.
     * @param term Only knowledge about variables in term is kept.
     */
    public void cleanKnowledge(PrologTerm term) {
        // Only the abstract variables of term are kept, since the collections are keyed by
        // abstract variables only.
        cleanKnowledge(term.createSetOfAllAbstractVariables());
    }
    
    /**
     * Removes all knowledge about variables not in the given set.
     * @param vars The variables whose knowledge is kept.
     */
    public void cleanKnowledge(Set<PrologAbstractVariable> vars) {
        // Every variable with info that is not in vars is dropped: its flags, its own entries,
        // and, in the unify and non-unify maps, the mirrored entries held by kept variables.
        // cleanUp then removes keys whose sets became empty, for example a kept B whose only unify
        // term was a dropped A.
        Set<PrologAbstractVariable> outs = new LinkedHashSet<PrologAbstractVariable>(getVarsWithInfo());
        outs.removeAll(vars);
        ground.removeAll(outs);
        noVariable.removeAll(outs);
        for (PrologAbstractVariable v : outs) {
            nonequal.remove(v);
            if (nonunify.containsKey(v)) {
                for (PrologTerm term : nonunify.get(v)) {
                    if (vars.contains(term)) {
                        nonunify.get(term).remove(v);
                    }
                }
                // v can only be in nonunify.get(term) if term is in vars
                nonunify.remove(v);
            }
            if (unify.containsKey(v)) {
                for (PrologTerm term : unify.get(v)) {
                    if (vars.contains(term)) {
                        unify.get(term).remove(v);
                    }
                }
                // v can only be in unify.get(term) if term is in vars
                unify.remove(v);
            }
        }
        cleanUp();
    }
    
    /**
     * Returns true iff the PrologAbstractVariable t is neither known to be ground
     * nor known to be no variable and has no non-unifying terms.
     * @param t PrologAbstractVariable to be checked.
     * @return True iff t can be a variable.
     */
    public boolean canBeVariable(PrologAbstractVariable t) {
        // Unequal and unify facts do not affect the answer. Only the two flags and the non-unify
        // entries decide it.
        if (!ground.contains(t) && !noVariable.contains(t) &&
                getNonUnifyingTerms(t).isEmpty()) {
            return true;
        }
        return false;
    }
    
    /**
     * restricts the knowledge to only one information, i.e., remove all but one information.
     * throws an IllegalStateException if this single information is inconsistent.
     */
    public void restrictToOneInfo() {
        // cleanUp runs first so the chosen map entry has at least one term and iterator().next()
        // on its set does not throw NoSuchElementException. The priority is ground, no variable,
        // unequal, unify, non-unify. The fact is read before clear and then re-added through the
        // set methods, so listeners hear it. A relation between two abstract variables comes back
        // mirrored, leaving two entries. An empty oracle stays empty.
        cleanUp();
        try {
            if (!ground.isEmpty()) {
                PrologAbstractVariable v = ground.iterator().next();
                clear();
                setGround(v, true);
            } else if (!noVariable.isEmpty()) {
                PrologAbstractVariable v = noVariable.iterator().next();
                clear();
                setNoVariable(v, true);
            } else if (!nonequal.isEmpty()) {
                Map.Entry<PrologAbstractVariable, Set<PrologTerm>> entry = nonequal.entrySet().iterator().next();
                PrologAbstractVariable t = entry.getKey();
                PrologTerm term = entry.getValue().iterator().next();
                clear();
                setUnequal(t, term);
            } else if (!unify.isEmpty()) {
                Map.Entry<PrologAbstractVariable, Set<PrologTerm>> entry = unify.entrySet().iterator().next();
                PrologAbstractVariable t = entry.getKey();
                PrologTerm term = entry.getValue().iterator().next();
                clear();
                setUnify(t, term);
            } else if (!nonunify.isEmpty()) {
                Map.Entry<PrologAbstractVariable, Set<PrologTerm>> entry = nonunify.entrySet().iterator().next();
                PrologAbstractVariable t = entry.getKey();
                PrologTerm term = entry.getValue().iterator().next();
                clear();
                setNonUnify(t, term);
            }
        } catch (InconsistencyException e) {
            throw new IllegalStateException("Inconsistent data by only one information... Data may be corrupted...");
        }
    }
    
    /**
     * Restricts all kind of information (ground, noVariable, etc.) to be empty.
     */
    public void clear() {
        // Empties the collections without notifying listeners. When the ground or no-variable set
        // was passed into a constructor, the caller's set is emptied too.
        ground.clear();
        noVariable.clear();
        nonequal.clear();
        unify.clear();
        nonunify.clear();
    }
    
}
