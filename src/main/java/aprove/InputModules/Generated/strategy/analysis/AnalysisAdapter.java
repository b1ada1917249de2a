/*
 * Provides a do-nothing base for passes over the strategy syntax tree: every node-type hook
 * forwards to defaultCase, which does nothing. A subclass can override only the hooks it needs, or
 * override defaultCase to catch the rest. Two lazily created tables attach one "in" and one "out"
 * value to each node, so a pass can store results on nodes and read them back in later calls. No
 * hook here descends into child nodes; walking a subtree is left to whoever overrides a case.
 */
package aprove.InputModules.Generated.strategy.analysis;

import aprove.InputModules.Generated.strategy.node.AAnyFallbackTerm;
import aprove.InputModules.Generated.strategy.node.ABracketsFallbackTerm;
import aprove.InputModules.Generated.strategy.node.ADefinesequation;
import aprove.InputModules.Generated.strategy.node.ADelayFallbackTerm;
import aprove.InputModules.Generated.strategy.node.AEmptyTermlist;
import aprove.InputModules.Generated.strategy.node.AFirstFallbackTerm;
import aprove.InputModules.Generated.strategy.node.AIdAsStatement;
import aprove.InputModules.Generated.strategy.node.AIdFallbackTerm;
import aprove.InputModules.Generated.strategy.node.AIdImportrest;
import aprove.InputModules.Generated.strategy.node.AIdImportstatement;
import aprove.InputModules.Generated.strategy.node.AIdParameterFallbackTerm;
import aprove.InputModules.Generated.strategy.node.AIdTreeValue;
import aprove.InputModules.Generated.strategy.node.AIdValue;
import aprove.InputModules.Generated.strategy.node.AImportEquation;
import aprove.InputModules.Generated.strategy.node.AImportline;
import aprove.InputModules.Generated.strategy.node.AIterateFallbackTerm;
import aprove.InputModules.Generated.strategy.node.AIteratesFallbackTerm;
import aprove.InputModules.Generated.strategy.node.AMaybeFallbackTerm;
import aprove.InputModules.Generated.strategy.node.AMultiNumPatom;
import aprove.InputModules.Generated.strategy.node.AMultiPatom;
import aprove.InputModules.Generated.strategy.node.ANothingStarTerm;
import aprove.InputModules.Generated.strategy.node.ANumRefSubsterm;
import aprove.InputModules.Generated.strategy.node.ANumTreeValue;
import aprove.InputModules.Generated.strategy.node.ANumValue;
import aprove.InputModules.Generated.strategy.node.AParacomma;
import aprove.InputModules.Generated.strategy.node.AParametertree;
import aprove.InputModules.Generated.strategy.node.AProgram;
import aprove.InputModules.Generated.strategy.node.ARepeatFallbackTerm;
import aprove.InputModules.Generated.strategy.node.ARepeatstarFallbackTerm;
import aprove.InputModules.Generated.strategy.node.ASemicolonTerm;
import aprove.InputModules.Generated.strategy.node.ASequenceFallbackTerm;
import aprove.InputModules.Generated.strategy.node.ASequenceTerm;
import aprove.InputModules.Generated.strategy.node.ASimpleIdSubsterm;
import aprove.InputModules.Generated.strategy.node.ASingleNumPatom;
import aprove.InputModules.Generated.strategy.node.ASinglePatom;
import aprove.InputModules.Generated.strategy.node.ASolveFallbackTerm;
import aprove.InputModules.Generated.strategy.node.ASomeTermlist;
import aprove.InputModules.Generated.strategy.node.AStarStarTerm;
import aprove.InputModules.Generated.strategy.node.AStrategyterm;
import aprove.InputModules.Generated.strategy.node.ASubstdefEquation;
import aprove.InputModules.Generated.strategy.node.ASubsterm;
import aprove.InputModules.Generated.strategy.node.ATermcomma;
import aprove.InputModules.Generated.strategy.node.ATimerFallbackTerm;
import aprove.InputModules.Generated.strategy.node.AUncondSequenceTerm;
import aprove.InputModules.Generated.strategy.node.AUncondTerm;
import aprove.InputModules.Generated.strategy.node.AValuecomma;
import aprove.InputModules.Generated.strategy.node.AValuetree;
import aprove.InputModules.Generated.strategy.node.AVarAsStatement;
import aprove.InputModules.Generated.strategy.node.AVarDefPatom;
import aprove.InputModules.Generated.strategy.node.AVarFallbackTerm;
import aprove.InputModules.Generated.strategy.node.AVarImportrest;
import aprove.InputModules.Generated.strategy.node.AVarImportstatement;
import aprove.InputModules.Generated.strategy.node.AVarRefPatom;
import aprove.InputModules.Generated.strategy.node.AVarTreeValue;
import aprove.InputModules.Generated.strategy.node.AVarValue;
import aprove.InputModules.Generated.strategy.node.AVardefEquation;
import aprove.InputModules.Generated.strategy.node.AVarequation;
import aprove.InputModules.Generated.strategy.node.AVarlist;
import aprove.InputModules.Generated.strategy.node.AVars;
import aprove.InputModules.Generated.strategy.node.EOF;
import aprove.InputModules.Generated.strategy.node.Node;
import aprove.InputModules.Generated.strategy.node.Start;
import aprove.InputModules.Generated.strategy.node.TAny;
import aprove.InputModules.Generated.strategy.node.TAs;
import aprove.InputModules.Generated.strategy.node.TBackslash;
import aprove.InputModules.Generated.strategy.node.TBlanks;
import aprove.InputModules.Generated.strategy.node.TClose;
import aprove.InputModules.Generated.strategy.node.TComma;
import aprove.InputModules.Generated.strategy.node.TDefines;
import aprove.InputModules.Generated.strategy.node.TDelay;
import aprove.InputModules.Generated.strategy.node.TDot;
import aprove.InputModules.Generated.strategy.node.TEof;
import aprove.InputModules.Generated.strategy.node.TEquals;
import aprove.InputModules.Generated.strategy.node.TFirst;
import aprove.InputModules.Generated.strategy.node.TFullComments;
import aprove.InputModules.Generated.strategy.node.TId;
import aprove.InputModules.Generated.strategy.node.TImport;
import aprove.InputModules.Generated.strategy.node.TIterate;
import aprove.InputModules.Generated.strategy.node.TIterates;
import aprove.InputModules.Generated.strategy.node.TLineComments;
import aprove.InputModules.Generated.strategy.node.TLineExpansion;
import aprove.InputModules.Generated.strategy.node.TMaybe;
import aprove.InputModules.Generated.strategy.node.TModule;
import aprove.InputModules.Generated.strategy.node.TNewLine;
import aprove.InputModules.Generated.strategy.node.TNum;
import aprove.InputModules.Generated.strategy.node.TOpen;
import aprove.InputModules.Generated.strategy.node.TParaClose;
import aprove.InputModules.Generated.strategy.node.TParaOpen;
import aprove.InputModules.Generated.strategy.node.TRepeat;
import aprove.InputModules.Generated.strategy.node.TSemicolon;
import aprove.InputModules.Generated.strategy.node.TSequence;
import aprove.InputModules.Generated.strategy.node.TSlash;
import aprove.InputModules.Generated.strategy.node.TSolve;
import aprove.InputModules.Generated.strategy.node.TStarplusmaybe;
import aprove.InputModules.Generated.strategy.node.TTimer;
import aprove.InputModules.Generated.strategy.node.TUncond;
import aprove.InputModules.Generated.strategy.node.TVar;

import java.util.Hashtable;

/**
 * Implements every hook of Analysis with a no-op default. The in/out tables are instance fields,
 * so two analysis objects never see each other's stored values.
 */
public class AnalysisAdapter implements Analysis
{
    /**
     * Holds the values written by setIn and read by getIn. It stays null until the first setIn,
     * and it finds entries through each key's equals and hashCode.
     */
    private Hashtable<Node,Object> in;
    /**
     * A second, independent table for setOut and getOut. A node can hold an in value and an out
     * value at the same time without one overwriting the other.
     */
    private Hashtable<Node,Object> out;

    /**
     * Returns the value last stored for this node by setIn, or null when nothing was stored or the
     * entry was cleared.
     */
    @Override
    public Object getIn(Node node)
    {
        // Before any setIn the table does not exist, and this check answers null without touching
        // it.
        if(this.in == null)
        {
            return null;
        }

        // Once the table exists, Hashtable.get throws NullPointerException for a null key, so a
        // null node gets a null answer only before the first setIn.
        return this.in.get(node);
    }

    /**
     * Stores o as the node's in value and replaces any earlier one. Passing null clears the entry
     * instead, because Hashtable accepts no null values. The node must not be null, since both put
     * and remove compute the key's hash.
     */
    @Override
    public void setIn(Node node, Object o)
    {
        if(this.in == null)
        {
            // Created on the first write, even when that write only clears, with room for a single
            // entry. Hashtable enlarges itself as more nodes are added.
            this.in = new Hashtable<Node,Object>(1);
        }

        // Example: setIn(n, x) followed by setIn(n, null) leaves no entry for n. getIn(n) then
        // returns null again, the same answer as for a node never touched.
        if(o != null)
        {
            this.in.put(node, o);
        }
        else
        {
            // Removing a node that has no entry is harmless and leaves the table unchanged.
            this.in.remove(node);
        }
    }

    /**
     * Mirrors getIn over the out table; a value set with setIn is never visible here.
     */
    @Override
    public Object getOut(Node node)
    {
        if(this.out == null)
        {
            return null;
        }

        // Same null-key rule as getIn: a null node throws once the out table exists.
        return this.out.get(node);
    }

    /**
     * Same contract as setIn but for the out table: null clears, anything else replaces, and the
     * table is created on the first call even when that call only clears.
     */
    @Override
    public void setOut(Node node, Object o)
    {
        if(this.out == null)
        {
            // Lazily created like the in table; creating one table never creates the other.
            this.out = new Hashtable<Node,Object>(1);
        }

        if(o != null)
        {
            this.out.put(node, o);
        }
        else
        {
            // Clearing keeps the table object, which is never set back to null, so later getOut
            // calls always go through the lookup.
            this.out.remove(node);
        }
    }

    /**
     * Hook for the tree's root wrapper. Like every hook below, it forwards to defaultCase, so a
     * subclass that overrides only defaultCase sees this node too.
     */
    @Override
    public void caseStart(Start node)
    {
        this.defaultCase(node);
    }

    /**
     * Nothing here visits the program's children. An analysis that must reach the equations under
     * it has to override this hook or defaultCase and walk them itself.
     */
    @Override
    public void caseAProgram(AProgram node)
    {
        this.defaultCase(node);
    }

    /**
     * The import, variable-definition and substitution-definition equations each have their own
     * hook. A subclass can treat them apart or let all three fall to defaultCase.
     */
    @Override
    public void caseAImportEquation(AImportEquation node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAVardefEquation(AVardefEquation node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseASubstdefEquation(ASubstdefEquation node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAImportline(AImportline node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAIdImportstatement(AIdImportstatement node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAVarImportstatement(AVarImportstatement node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAVarImportrest(AVarImportrest node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAIdImportrest(AIdImportrest node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAVarAsStatement(AVarAsStatement node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAIdAsStatement(AIdAsStatement node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAVarequation(AVarequation node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseADefinesequation(ADefinesequation node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAVarlist(AVarlist node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAVars(AVars node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseASubsterm(ASubsterm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseASimpleIdSubsterm(ASimpleIdSubsterm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseANumRefSubsterm(ANumRefSubsterm node)
    {
        this.defaultCase(node);
    }

    /**
     * The strategy term and the unconditional, sequence, semicolon and star forms that follow are
     * separate alternatives. Overriding one affects only its own form.
     */
    @Override
    public void caseAStrategyterm(AStrategyterm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAUncondSequenceTerm(AUncondSequenceTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAUncondTerm(AUncondTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseASequenceTerm(ASequenceTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseASemicolonTerm(ASemicolonTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAStarStarTerm(AStarStarTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseANothingStarTerm(ANothingStarTerm node)
    {
        this.defaultCase(node);
    }

    /**
     * From here through the iterates form, each fallback-term alternative gets its own hook.
     * Overriding one leaves the others on the default no-op path.
     */
    @Override
    public void caseAIdFallbackTerm(AIdFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAIdParameterFallbackTerm(AIdParameterFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAFirstFallbackTerm(AFirstFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseATimerFallbackTerm(ATimerFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseADelayFallbackTerm(ADelayFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseARepeatFallbackTerm(ARepeatFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseARepeatstarFallbackTerm(ARepeatstarFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAVarFallbackTerm(AVarFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseABracketsFallbackTerm(ABracketsFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAAnyFallbackTerm(AAnyFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseASequenceFallbackTerm(ASequenceFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseASolveFallbackTerm(ASolveFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAMaybeFallbackTerm(AMaybeFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAIterateFallbackTerm(AIterateFallbackTerm node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAIteratesFallbackTerm(AIteratesFallbackTerm node)
    {
        this.defaultCase(node);
    }

    /**
     * The empty and non-empty term-list forms are separate hooks. Code that handles lists must
     * override both to see every list, or rely on defaultCase.
     */
    @Override
    public void caseAEmptyTermlist(AEmptyTermlist node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseASomeTermlist(ASomeTermlist node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseATermcomma(ATermcomma node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAParametertree(AParametertree node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAParacomma(AParacomma node)
    {
        this.defaultCase(node);
    }

    /**
     * Each pattern-atom alternative dispatches separately, including the numeric variants. A
     * subclass that overrides only the single forms gets no effect for the multi forms unless it
     * also overrides defaultCase.
     */
    @Override
    public void caseAVarDefPatom(AVarDefPatom node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAVarRefPatom(AVarRefPatom node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseASinglePatom(ASinglePatom node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseASingleNumPatom(ASingleNumPatom node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAMultiPatom(AMultiPatom node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAMultiNumPatom(AMultiNumPatom node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAValuetree(AValuetree node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAValuecomma(AValuecomma node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAVarTreeValue(AVarTreeValue node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseANumTreeValue(ANumTreeValue node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAIdTreeValue(AIdTreeValue node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAVarValue(AVarValue node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseANumValue(ANumValue node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseAIdValue(AIdValue node)
    {
        this.defaultCase(node);
    }

    /**
     * Token hooks begin here. Leaf tokens also route to defaultCase, so an override of defaultCase
     * that expects only inner nodes must check the node type.
     */
    @Override
    public void caseTRepeat(TRepeat node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTAny(TAny node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTSolve(TSolve node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTMaybe(TMaybe node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTFirst(TFirst node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTStarplusmaybe(TStarplusmaybe node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTTimer(TTimer node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTDelay(TDelay node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTSequence(TSequence node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTIterate(TIterate node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTIterates(TIterates node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTAs(TAs node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTImport(TImport node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTModule(TModule node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTOpen(TOpen node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTClose(TClose node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTParaOpen(TParaOpen node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTParaClose(TParaClose node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTEquals(TEquals node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTComma(TComma node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTDot(TDot node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTSlash(TSlash node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTBackslash(TBackslash node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTUncond(TUncond node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTSemicolon(TSemicolon node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTDefines(TDefines node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTId(TId node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTVar(TVar node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTNum(TNum node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTNewLine(TNewLine node)
    {
        this.defaultCase(node);
    }

    /**
     * Layout tokens such as blanks, newlines and comments dispatch like any other token. An
     * override of defaultCase should expect them whenever they are passed in.
     */
    @Override
    public void caseTBlanks(TBlanks node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTEof(TEof node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTLineComments(TLineComments node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTFullComments(TFullComments node)
    {
        this.defaultCase(node);
    }

    @Override
    public void caseTLineExpansion(TLineExpansion node)
    {
        this.defaultCase(node);
    }

    /**
     * The EOF node class differs from the TEof token type above. Each has its own hook, and both
     * end in defaultCase.
     */
    @Override
    public void caseEOF(EOF node)
    {
        this.defaultCase(node);
    }

    /**
     * Shared fallback for every case hook above. The empty body makes every node type without an
     * override a no-op, and overriding this one method gives a subclass a single catch-all. It is
     * public, so callers can also invoke it directly with any node.
     */
    public void defaultCase(Node node)
    {
        // do nothing
    }
}
