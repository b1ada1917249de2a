/*
 * Walks a parsed strategy syntax tree depth first, visiting the children of every node in reversed
 * order. Single children go from the last field to the first, for example a closing token before
 * its opening token, and child lists are walked through reversed copies. For each node kind, a
 * caseX method calls the inX hook, hands the children back to this adapter through their apply
 * methods, and then calls the outX hook, so a node's out hook runs only after its whole subtree
 * has been walked. Every in and out hook defaults to defaultIn or defaultOut, which do nothing, so
 * a subclass adds behaviour by overriding those two catch-alls or individual hooks. The adapter
 * keeps no state of its own.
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
import aprove.InputModules.Generated.strategy.node.Node;
import aprove.InputModules.Generated.strategy.node.PEquation;
import aprove.InputModules.Generated.strategy.node.PImportrest;
import aprove.InputModules.Generated.strategy.node.PParacomma;
import aprove.InputModules.Generated.strategy.node.PSemicolonTerm;
import aprove.InputModules.Generated.strategy.node.PTermcomma;
import aprove.InputModules.Generated.strategy.node.PUncondTerm;
import aprove.InputModules.Generated.strategy.node.PValuecomma;
import aprove.InputModules.Generated.strategy.node.Start;
import aprove.InputModules.Generated.strategy.node.TNewLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The depth-first adapter which reverses the order of AST nodes.
 */
public class ReversedDepthFirstAdapter extends AnalysisAdapter
{
    /**
     * Entry hook for the root, called before the end-of-file token and the program are visited; it
     * delegates to defaultIn, so overriding defaultIn also reaches the root unless this method is
     * overridden.
     */
    public void inStart(final Start node) {
        defaultIn(node);
    }

    /**
     * Runs last in a walk started at the root, after the program subtree has been fully visited;
     * anything gathered by earlier hooks is complete at this point.
     */
    public void outStart(final Start node) {
        defaultOut(node);
    }

    /**
     * Shared fallback for every inX hook in this class, each of which passes the node it is about
     * to enter; overriding only this method gives one pre-order callback for every node kind in
     * the reversed walk.
     */
    public void defaultIn(@SuppressWarnings("unused") final Node node) {
        // Do nothing
    }

    /**
     * Shared fallback for every outX hook; a node arrives here only after all of its children have
     * been visited, so overriding it gives a post-order callback over the reversed walk.
     */
    public void defaultOut(@SuppressWarnings("unused") final Node node) {
        // Do nothing
    }

    /**
     * Visits the end-of-file token before the program, matching the reversed order used
     * throughout. Unlike the single children elsewhere in this class, neither child is
     * null-checked, so the root must carry both.
     */
    @Override
    public void caseStart(final Start node) {
        this.inStart(node);
        node.getEOF().apply(this);
        node.getPProgram().apply(this);
        this.outStart(node);
    }

    /**
     * Runs before any equation or newline token of the program is visited.
     */
    public void inAProgram(final AProgram node) {
        defaultIn(node);
    }

    /**
     * Runs after every equation and every newline token of the program has been walked.
     */
    public void outAProgram(final AProgram node) {
        defaultOut(node);
    }

    /**
     * Visits every equation from last to first, then every newline token from last to first.
     * Example: equations e1, e2, e3 and newlines n1, n2 are visited as e3, e2, e1, n2, n1, with
     * inAProgram before all five and outAProgram after them.
     */
    @Override
    public void caseAProgram(final AProgram node) {
        this.inAProgram(node);
        // Reversing a fresh ArrayList leaves the list returned by getEquation untouched, so the
        // walk never reorders the tree's own data; only the visiting order changes.
        List<PEquation> copy = new ArrayList<PEquation>(node.getEquation());
        Collections.reverse(copy);
        // With no equations the loop body never runs, and the walk goes straight on to the newline
        // tokens.
        for(final PEquation e : copy) {
            e.apply(this);
        }
        // Newline tokens are visited only after all equation subtrees, so a subclass sees every
        // equation before any newline token of the program.
        List<TNewLine> newLineCopy =  new ArrayList<TNewLine>(node.getNewLine());
        Collections.reverse(newLineCopy);
        for(final TNewLine e : newLineCopy) {
            e.apply(this);
        }
        this.outAProgram(node);
    }

    public void inAImportEquation(final AImportEquation node) {
        defaultIn(node);
    }

    public void outAImportEquation(final AImportEquation node) {
        defaultOut(node);
    }

    /**
     * Visits this equation's newline tokens from last to first, then the import line, so the
     * import line's subtree is walked after all newline tokens of the same equation.
     */
    @Override
    public void caseAImportEquation(final AImportEquation node) {
        this.inAImportEquation(node);
        // The same copy-then-reverse step as in caseAProgram, which keeps the node's own newline
        // list in its parsed order.
        List<TNewLine> copy = new ArrayList<TNewLine>(node.getNewLine());
        Collections.reverse(copy);
        for(final TNewLine e : copy) {
            e.apply(this);
        }
        // A null import line is skipped; inAImportEquation and outAImportEquation still run, so
        // the node is entered and left even with only newline tokens.
        if(node.getImportline() != null) {
            node.getImportline().apply(this);
        }
        this.outAImportEquation(node);
    }

    public void inAVardefEquation(final AVardefEquation node) {
        defaultIn(node);
    }

    public void outAVardefEquation(final AVardefEquation node) {
        defaultOut(node);
    }

    /**
     * Follows the same shape as the import equation: newline tokens in reverse, then the
     * var-equation child. Example: newlines n1, n2 with var-equation v give the order n2, n1, v.
     */
    @Override
    public void caseAVardefEquation(final AVardefEquation node) {
        this.inAVardefEquation(node);
        List<TNewLine> copy = new ArrayList<TNewLine>(node.getNewLine());
        Collections.reverse(copy);
        for(final TNewLine e : copy) {
            e.apply(this);
        }
        if(node.getVarequation() != null) {
            node.getVarequation().apply(this);
        }
        this.outAVardefEquation(node);
    }

    public void inASubstdefEquation(final ASubstdefEquation node) {
        defaultIn(node);
    }

    public void outASubstdefEquation(final ASubstdefEquation node) {
        defaultOut(node);
    }

    /**
     * Follows the same newline-then-child order, with the defines-equation as the single child; if
     * that child is null, only the newline tokens and the two hooks are visited.
     */
    @Override
    public void caseASubstdefEquation(final ASubstdefEquation node) {
        this.inASubstdefEquation(node);
        List<TNewLine> copy = new ArrayList<TNewLine>(node.getNewLine());
        Collections.reverse(copy);
        for(final TNewLine e : copy) {
            e.apply(this);
        }
        if(node.getDefinesequation() != null) {
            node.getDefinesequation().apply(this);
        }
        this.outASubstdefEquation(node);
    }

    public void inAImportline(final AImportline node) {
        defaultIn(node);
    }

    public void outAImportline(final AImportline node) {
        defaultOut(node);
    }

    /**
     * Visits the as-statement, then the import statement, then the import token, each only when
     * present; a line without an as-statement therefore starts directly with its import statement.
     */
    @Override
    public void caseAImportline(final AImportline node) {
        this.inAImportline(node);
        if(node.getAsStatement() != null) {
            node.getAsStatement().apply(this);
        }
        if(node.getImportstatement() != null) {
            node.getImportstatement().apply(this);
        }
        if(node.getImport() != null) {
            node.getImport().apply(this);
        }
        this.outAImportline(node);
    }

    public void inAIdImportstatement(final AIdImportstatement node) {
        defaultIn(node);
    }

    public void outAIdImportstatement(final AIdImportstatement node) {
        defaultOut(node);
    }

    /**
     * Visits the id before the import-rest list, and that list from last to first. Example: id x
     * with rests r1, r2 yields x, r2, r1, and each rest then visits its dot before its own id or
     * var.
     */
    @Override
    public void caseAIdImportstatement(final AIdImportstatement node) {
        this.inAIdImportstatement(node);
        if(node.getId() != null) {
            node.getId().apply(this);
        }
        // The reversed copy exists only for the loop and is discarded when the method returns.
        List<PImportrest> copy = new ArrayList<PImportrest>(node.getImportrest());
        Collections.reverse(copy);
        for(final PImportrest e : copy) {
            e.apply(this);
        }
        this.outAIdImportstatement(node);
    }

    public void inAVarImportstatement(final AVarImportstatement node) {
        defaultIn(node);
    }

    public void outAVarImportstatement(final AVarImportstatement node) {
        defaultOut(node);
    }

    /**
     * Identical to the id form, except that the leading child is the var token: the var is visited
     * first and the import-rest entries follow in reverse.
     */
    @Override
    public void caseAVarImportstatement(final AVarImportstatement node) {
        this.inAVarImportstatement(node);
        if(node.getVar() != null) {
            node.getVar().apply(this);
        }
        List<PImportrest> copy = new ArrayList<PImportrest>(node.getImportrest());
        Collections.reverse(copy);
        for(final PImportrest e : copy) {
            e.apply(this);
        }
        this.outAVarImportstatement(node);
    }

    public void inAVarImportrest(final AVarImportrest node) {
        defaultIn(node);
    }

    public void outAVarImportrest(final AVarImportrest node) {
        defaultOut(node);
    }

    /**
     * Visits the dot token, then the var token; if either is null, only the other reaches the
     * visitor, and the hooks still run.
     */
    @Override
    public void caseAVarImportrest(final AVarImportrest node) {
        this.inAVarImportrest(node);
        if(node.getDot() != null) {
            node.getDot().apply(this);
        }
        if(node.getVar() != null) {
            node.getVar().apply(this);
        }
        this.outAVarImportrest(node);
    }

    public void inAIdImportrest(final AIdImportrest node) {
        defaultIn(node);
    }

    public void outAIdImportrest(final AIdImportrest node) {
        defaultOut(node);
    }

    /**
     * Same as the var form with an id token after the dot; there is no list here, so nothing is
     * copied.
     */
    @Override
    public void caseAIdImportrest(final AIdImportrest node) {
        this.inAIdImportrest(node);
        if(node.getDot() != null) {
            node.getDot().apply(this);
        }
        if(node.getId() != null) {
            node.getId().apply(this);
        }
        this.outAIdImportrest(node);
    }

    public void inAVarAsStatement(final AVarAsStatement node) {
        defaultIn(node);
    }

    public void outAVarAsStatement(final AVarAsStatement node) {
        defaultOut(node);
    }

    /**
     * Visits the var token before the as token.
     */
    @Override
    public void caseAVarAsStatement(final AVarAsStatement node) {
        this.inAVarAsStatement(node);
        if(node.getVar() != null) {
            node.getVar().apply(this);
        }
        if(node.getAs() != null) {
            node.getAs().apply(this);
        }
        this.outAVarAsStatement(node);
    }

    public void inAIdAsStatement(final AIdAsStatement node) {
        defaultIn(node);
    }

    public void outAIdAsStatement(final AIdAsStatement node) {
        defaultOut(node);
    }

    /**
     * Visits the id token before the as token, so any handling of the as token comes after the id
     * has been walked.
     */
    @Override
    public void caseAIdAsStatement(final AIdAsStatement node) {
        this.inAIdAsStatement(node);
        if(node.getId() != null) {
            node.getId().apply(this);
        }
        if(node.getAs() != null) {
            node.getAs().apply(this);
        }
        this.outAIdAsStatement(node);
    }

    public void inAVarequation(final AVarequation node) {
        defaultIn(node);
    }

    public void outAVarequation(final AVarequation node) {
        defaultOut(node);
    }

    /**
     * Visits the strategy term, then the equals token, then the declaration, so the whole
     * strategy-term subtree is walked before the declaration is reached.
     */
    @Override
    public void caseAVarequation(final AVarequation node) {
        this.inAVarequation(node);
        if(node.getStrategyterm() != null) {
            node.getStrategyterm().apply(this);
        }
        if(node.getEquals() != null) {
            node.getEquals().apply(this);
        }
        if(node.getDeclaration() != null) {
            node.getDeclaration().apply(this);
        }
        this.outAVarequation(node);
    }

    public void inADefinesequation(final ADefinesequation node) {
        defaultIn(node);
    }

    public void outADefinesequation(final ADefinesequation node) {
        defaultOut(node);
    }

    /**
     * Visits four optional children in the order substterm, defines token, var list, declaration;
     * a null child is skipped without changing the order of the others.
     */
    @Override
    public void caseADefinesequation(final ADefinesequation node) {
        this.inADefinesequation(node);
        if(node.getSubsterm() != null) {
            node.getSubsterm().apply(this);
        }
        if(node.getDefines() != null) {
            node.getDefines().apply(this);
        }
        if(node.getVarlist() != null) {
            node.getVarlist().apply(this);
        }
        if(node.getDeclaration() != null) {
            node.getDeclaration().apply(this);
        }
        this.outADefinesequation(node);
    }

    public void inAVarlist(final AVarlist node) {
        defaultIn(node);
    }

    public void outAVarlist(final AVarlist node) {
        defaultOut(node);
    }

    /**
     * Visits close, then vars, then open, so the closing token is seen first and the opening token
     * last.
     */
    @Override
    public void caseAVarlist(final AVarlist node) {
        this.inAVarlist(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getVars() != null) {
            node.getVars().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        this.outAVarlist(node);
    }

    public void inAVars(final AVars node) {
        defaultIn(node);
    }

    public void outAVars(final AVars node) {
        defaultOut(node);
    }

    /**
     * Visits the nested vars child before this node's own comma and var, so the nested part is
     * handled completely before this node's var. Example: if the nested vars child is itself an
     * AVars holding var b and no further vars, the order is b, then this node's comma, then this
     * node's var a.
     */
    @Override
    public void caseAVars(final AVars node) {
        this.inAVars(node);
        if(node.getVars() != null) {
            node.getVars().apply(this);
        }
        if(node.getComma() != null) {
            node.getComma().apply(this);
        }
        if(node.getVar() != null) {
            node.getVar().apply(this);
        }
        this.outAVars(node);
    }

    public void inASubsterm(final ASubsterm node) {
        defaultIn(node);
    }

    public void outASubsterm(final ASubsterm node) {
        defaultOut(node);
    }

    /**
     * Visits the paraClose token, the parameter tree, the paraOpen token and the id, and only then
     * the import-rest entries in reverse. Example: rests r1, r2, id f and parameter tree p give
     * paraClose, p, paraOpen, f, r2, r1.
     */
    @Override
    public void caseASubsterm(final ASubsterm node) {
        this.inASubsterm(node);
        if(node.getParaClose() != null) {
            node.getParaClose().apply(this);
        }
        if(node.getParametertree() != null) {
            node.getParametertree().apply(this);
        }
        if(node.getParaOpen() != null) {
            node.getParaOpen().apply(this);
        }
        if(node.getId() != null) {
            node.getId().apply(this);
        }
        List<PImportrest> copy = new ArrayList<PImportrest>(node.getImportrest());
        Collections.reverse(copy);
        for(final PImportrest e : copy) {
            e.apply(this);
        }
        this.outASubsterm(node);
    }

    public void inASimpleIdSubsterm(final ASimpleIdSubsterm node) {
        defaultIn(node);
    }

    public void outASimpleIdSubsterm(final ASimpleIdSubsterm node) {
        defaultOut(node);
    }

    /**
     * Like caseASubsterm without the parameter part: the id first, then the import-rest entries
     * from last to first; with an empty list only the id is visited.
     */
    @Override
    public void caseASimpleIdSubsterm(final ASimpleIdSubsterm node) {
        this.inASimpleIdSubsterm(node);
        if(node.getId() != null) {
            node.getId().apply(this);
        }
        List<PImportrest> copy = new ArrayList<PImportrest>(node.getImportrest());
        Collections.reverse(copy);
        for(final PImportrest e : copy) {
            e.apply(this);
        }
        this.outASimpleIdSubsterm(node);
    }

    public void inANumRefSubsterm(final ANumRefSubsterm node) {
        defaultIn(node);
    }

    public void outANumRefSubsterm(final ANumRefSubsterm node) {
        defaultOut(node);
    }

    /**
     * Has one optional num token child; when it is null, only the two hooks run.
     */
    @Override
    public void caseANumRefSubsterm(final ANumRefSubsterm node) {
        this.inANumRefSubsterm(node);
        if(node.getNum() != null) {
            node.getNum().apply(this);
        }
        this.outANumRefSubsterm(node);
    }

    public void inAStrategyterm(final AStrategyterm node) {
        defaultIn(node);
    }

    public void outAStrategyterm(final AStrategyterm node) {
        defaultOut(node);
    }

    /**
     * Wraps exactly one child, the uncond sequence term, so inAStrategyterm and outAStrategyterm
     * bracket that whole subtree.
     */
    @Override
    public void caseAStrategyterm(final AStrategyterm node) {
        this.inAStrategyterm(node);
        if(node.getUncondSequenceTerm() != null) {
            node.getUncondSequenceTerm().apply(this);
        }
        this.outAStrategyterm(node);
    }

    public void inAUncondSequenceTerm(final AUncondSequenceTerm node) {
        defaultIn(node);
    }

    public void outAUncondSequenceTerm(final AUncondSequenceTerm node) {
        defaultOut(node);
    }

    /**
     * Visits the sequence term before the list of uncond terms, and that list from last to first.
     * Example: sequence term s with uncond terms u1, u2, u3 gives s, u3, u2, u1.
     */
    @Override
    public void caseAUncondSequenceTerm(final AUncondSequenceTerm node) {
        this.inAUncondSequenceTerm(node);
        if(node.getSequenceTerm() != null) {
            node.getSequenceTerm().apply(this);
        }
        List<PUncondTerm> copy = new ArrayList<PUncondTerm>(node.getUncondTerm());
        Collections.reverse(copy);
        for(final PUncondTerm e : copy) {
            e.apply(this);
        }
        this.outAUncondSequenceTerm(node);
    }

    public void inAUncondTerm(final AUncondTerm node) {
        defaultIn(node);
    }

    public void outAUncondTerm(final AUncondTerm node) {
        defaultOut(node);
    }

    /**
     * Visits the uncond token and then the sequence term, so the token is handled before the term
     * stored with it.
     */
    @Override
    public void caseAUncondTerm(final AUncondTerm node) {
        this.inAUncondTerm(node);
        if(node.getUncond() != null) {
            node.getUncond().apply(this);
        }
        if(node.getSequenceTerm() != null) {
            node.getSequenceTerm().apply(this);
        }
        this.outAUncondTerm(node);
    }

    public void inASequenceTerm(final ASequenceTerm node) {
        defaultIn(node);
    }

    public void outASequenceTerm(final ASequenceTerm node) {
        defaultOut(node);
    }

    /**
     * Visits the leading star term, then the semicolon terms in reverse. Example: star term t0
     * with semicolon terms s1, s2 gives t0, s2, s1, and each semicolon term visits its semicolon
     * before its own star term.
     */
    @Override
    public void caseASequenceTerm(final ASequenceTerm node) {
        this.inASequenceTerm(node);
        if(node.getStarTerm() != null) {
            node.getStarTerm().apply(this);
        }
        List<PSemicolonTerm> copy = new ArrayList<PSemicolonTerm>(node.getSemicolonTerm());
        Collections.reverse(copy);
        for(final PSemicolonTerm e : copy) {
            e.apply(this);
        }
        this.outASequenceTerm(node);
    }

    public void inASemicolonTerm(final ASemicolonTerm node) {
        defaultIn(node);
    }

    public void outASemicolonTerm(final ASemicolonTerm node) {
        defaultOut(node);
    }

    /**
     * Visits the semicolon token, then the star term; a null star term leaves only the token
     * visited between the hooks.
     */
    @Override
    public void caseASemicolonTerm(final ASemicolonTerm node) {
        this.inASemicolonTerm(node);
        if(node.getSemicolon() != null) {
            node.getSemicolon().apply(this);
        }
        if(node.getStarTerm() != null) {
            node.getStarTerm().apply(this);
        }
        this.outASemicolonTerm(node);
    }

    public void inAStarStarTerm(final AStarStarTerm node) {
        defaultIn(node);
    }

    public void outAStarStarTerm(final AStarStarTerm node) {
        defaultOut(node);
    }

    /**
     * Visits the starplusmaybe child before the fallback term.
     */
    @Override
    public void caseAStarStarTerm(final AStarStarTerm node) {
        this.inAStarStarTerm(node);
        if(node.getStarplusmaybe() != null) {
            node.getStarplusmaybe().apply(this);
        }
        if(node.getFallbackTerm() != null) {
            node.getFallbackTerm().apply(this);
        }
        this.outAStarStarTerm(node);
    }

    public void inANothingStarTerm(final ANothingStarTerm node) {
        defaultIn(node);
    }

    public void outANothingStarTerm(final ANothingStarTerm node) {
        defaultOut(node);
    }

    /**
     * The variant without a starplusmaybe child: only the fallback term is walked between the two
     * hooks.
     */
    @Override
    public void caseANothingStarTerm(final ANothingStarTerm node) {
        this.inANothingStarTerm(node);
        if(node.getFallbackTerm() != null) {
            node.getFallbackTerm().apply(this);
        }
        this.outANothingStarTerm(node);
    }

    public void inAIdFallbackTerm(final AIdFallbackTerm node) {
        defaultIn(node);
    }

    public void outAIdFallbackTerm(final AIdFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Has a single id token child, visited only when present.
     */
    @Override
    public void caseAIdFallbackTerm(final AIdFallbackTerm node) {
        this.inAIdFallbackTerm(node);
        if(node.getId() != null) {
            node.getId().apply(this);
        }
        this.outAIdFallbackTerm(node);
    }

    public void inAIdParameterFallbackTerm(final AIdParameterFallbackTerm node) {
        defaultIn(node);
    }

    public void outAIdParameterFallbackTerm(final AIdParameterFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Visits paraClose, the parameter tree, paraOpen and finally the id, so every parameter
     * subtree is walked before the id.
     */
    @Override
    public void caseAIdParameterFallbackTerm(final AIdParameterFallbackTerm node) {
        this.inAIdParameterFallbackTerm(node);
        if(node.getParaClose() != null) {
            node.getParaClose().apply(this);
        }
        if(node.getParametertree() != null) {
            node.getParametertree().apply(this);
        }
        if(node.getParaOpen() != null) {
            node.getParaOpen().apply(this);
        }
        if(node.getId() != null) {
            node.getId().apply(this);
        }
        this.outAIdParameterFallbackTerm(node);
    }

    public void inAFirstFallbackTerm(final AFirstFallbackTerm node) {
        defaultIn(node);
    }

    public void outAFirstFallbackTerm(final AFirstFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Visits the term list before the first token; the term list is dispatched to whichever
     * termlist case matches its node kind.
     */
    @Override
    public void caseAFirstFallbackTerm(final AFirstFallbackTerm node) {
        this.inAFirstFallbackTerm(node);
        if(node.getTermlist() != null) {
            node.getTermlist().apply(this);
        }
        if(node.getFirst() != null) {
            node.getFirst().apply(this);
        }
        this.outAFirstFallbackTerm(node);
    }

    public void inATimerFallbackTerm(final ATimerFallbackTerm node) {
        defaultIn(node);
    }

    public void outATimerFallbackTerm(final ATimerFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Visits six optional children in the order close, strategy term, comma, num, open, timer
     * token, so the timer token is walked last and the inner strategy term comes before the num.
     */
    @Override
    public void caseATimerFallbackTerm(final ATimerFallbackTerm node) {
        this.inATimerFallbackTerm(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getStrategyterm() != null) {
            node.getStrategyterm().apply(this);
        }
        if(node.getComma() != null) {
            node.getComma().apply(this);
        }
        if(node.getNum() != null) {
            node.getNum().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        if(node.getTimer() != null) {
            node.getTimer().apply(this);
        }
        this.outATimerFallbackTerm(node);
    }

    public void inADelayFallbackTerm(final ADelayFallbackTerm node) {
        defaultIn(node);
    }

    public void outADelayFallbackTerm(final ADelayFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Uses the same six-child layout and order as the timer case, with the delay token last; in
     * both cases the num is visited after the strategy term.
     */
    @Override
    public void caseADelayFallbackTerm(final ADelayFallbackTerm node) {
        this.inADelayFallbackTerm(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getStrategyterm() != null) {
            node.getStrategyterm().apply(this);
        }
        if(node.getComma() != null) {
            node.getComma().apply(this);
        }
        if(node.getNum() != null) {
            node.getNum().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        if(node.getDelay() != null) {
            node.getDelay().apply(this);
        }
        this.outADelayFallbackTerm(node);
    }

    public void inARepeatFallbackTerm(final ARepeatFallbackTerm node) {
        defaultIn(node);
    }

    public void outARepeatFallbackTerm(final ARepeatFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Visits eight optional children: close, strategy term, ucomma, upperbound, lcomma,
     * lowerbound, open and the repeat token, so the upperbound is visited before the lowerbound.
     */
    @Override
    public void caseARepeatFallbackTerm(final ARepeatFallbackTerm node) {
        this.inARepeatFallbackTerm(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getStrategyterm() != null) {
            node.getStrategyterm().apply(this);
        }
        if(node.getUcomma() != null) {
            node.getUcomma().apply(this);
        }
        if(node.getUpperbound() != null) {
            node.getUpperbound().apply(this);
        }
        if(node.getLcomma() != null) {
            node.getLcomma().apply(this);
        }
        if(node.getLowerbound() != null) {
            node.getLowerbound().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        if(node.getRepeat() != null) {
            node.getRepeat().apply(this);
        }
        this.outARepeatFallbackTerm(node);
    }

    public void inARepeatstarFallbackTerm(final ARepeatstarFallbackTerm node) {
        defaultIn(node);
    }

    public void outARepeatstarFallbackTerm(final ARepeatstarFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Walks the same eight children in the same order as caseARepeatFallbackTerm; only the node
     * type and the hooks called differ, so the two must change together to keep the bound order
     * consistent.
     */
    @Override
    public void caseARepeatstarFallbackTerm(final ARepeatstarFallbackTerm node) {
        this.inARepeatstarFallbackTerm(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getStrategyterm() != null) {
            node.getStrategyterm().apply(this);
        }
        if(node.getUcomma() != null) {
            node.getUcomma().apply(this);
        }
        if(node.getUpperbound() != null) {
            node.getUpperbound().apply(this);
        }
        if(node.getLcomma() != null) {
            node.getLcomma().apply(this);
        }
        if(node.getLowerbound() != null) {
            node.getLowerbound().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        if(node.getRepeat() != null) {
            node.getRepeat().apply(this);
        }
        this.outARepeatstarFallbackTerm(node);
    }

    public void inAVarFallbackTerm(final AVarFallbackTerm node) {
        defaultIn(node);
    }

    public void outAVarFallbackTerm(final AVarFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Visits the var token, then the import-rest entries from last to first; an empty import-rest
     * list leaves only the var.
     */
    @Override
    public void caseAVarFallbackTerm(final AVarFallbackTerm node) {
        this.inAVarFallbackTerm(node);
        if(node.getVar() != null) {
            node.getVar().apply(this);
        }
        List<PImportrest> copy = new ArrayList<PImportrest>(node.getImportrest());
        Collections.reverse(copy);
        for(final PImportrest e : copy) {
            e.apply(this);
        }
        this.outAVarFallbackTerm(node);
    }

    public void inABracketsFallbackTerm(final ABracketsFallbackTerm node) {
        defaultIn(node);
    }

    public void outABracketsFallbackTerm(final ABracketsFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Visits close, the enclosed strategy term and open, so in the visit sequence the two bracket
     * tokens still surround the inner term.
     */
    @Override
    public void caseABracketsFallbackTerm(final ABracketsFallbackTerm node) {
        this.inABracketsFallbackTerm(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getStrategyterm() != null) {
            node.getStrategyterm().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        this.outABracketsFallbackTerm(node);
    }

    public void inAAnyFallbackTerm(final AAnyFallbackTerm node) {
        defaultIn(node);
    }

    public void outAAnyFallbackTerm(final AAnyFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Visits the term list before the any token, in the same order as the first and sequence
     * cases.
     */
    @Override
    public void caseAAnyFallbackTerm(final AAnyFallbackTerm node) {
        this.inAAnyFallbackTerm(node);
        if(node.getTermlist() != null) {
            node.getTermlist().apply(this);
        }
        if(node.getAny() != null) {
            node.getAny().apply(this);
        }
        this.outAAnyFallbackTerm(node);
    }

    public void inASequenceFallbackTerm(final ASequenceFallbackTerm node) {
        defaultIn(node);
    }

    public void outASequenceFallbackTerm(final ASequenceFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Term list first, then the sequence token; this is a separate node kind from ASequenceTerm,
     * which holds semicolon terms.
     */
    @Override
    public void caseASequenceFallbackTerm(final ASequenceFallbackTerm node) {
        this.inASequenceFallbackTerm(node);
        if(node.getTermlist() != null) {
            node.getTermlist().apply(this);
        }
        if(node.getSequence() != null) {
            node.getSequence().apply(this);
        }
        this.outASequenceFallbackTerm(node);
    }

    public void inASolveFallbackTerm(final ASolveFallbackTerm node) {
        defaultIn(node);
    }

    public void outASolveFallbackTerm(final ASolveFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Visits close, the strategy term, open and then the solve token.
     */
    @Override
    public void caseASolveFallbackTerm(final ASolveFallbackTerm node) {
        this.inASolveFallbackTerm(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getStrategyterm() != null) {
            node.getStrategyterm().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        if(node.getSolve() != null) {
            node.getSolve().apply(this);
        }
        this.outASolveFallbackTerm(node);
    }

    public void inAMaybeFallbackTerm(final AMaybeFallbackTerm node) {
        defaultIn(node);
    }

    public void outAMaybeFallbackTerm(final AMaybeFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Uses the same close, term, open, keyword order as the solve case, with the maybe token last.
     */
    @Override
    public void caseAMaybeFallbackTerm(final AMaybeFallbackTerm node) {
        this.inAMaybeFallbackTerm(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getStrategyterm() != null) {
            node.getStrategyterm().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        if(node.getMaybe() != null) {
            node.getMaybe().apply(this);
        }
        this.outAMaybeFallbackTerm(node);
    }

    public void inAIterateFallbackTerm(final AIterateFallbackTerm node) {
        defaultIn(node);
    }

    public void outAIterateFallbackTerm(final AIterateFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * Uses the same close, term, open, keyword order, ending with the iterate token.
     */
    @Override
    public void caseAIterateFallbackTerm(final AIterateFallbackTerm node) {
        this.inAIterateFallbackTerm(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getStrategyterm() != null) {
            node.getStrategyterm().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        if(node.getIterate() != null) {
            node.getIterate().apply(this);
        }
        this.outAIterateFallbackTerm(node);
    }

    public void inAIteratesFallbackTerm(final AIteratesFallbackTerm node) {
        defaultIn(node);
    }

    public void outAIteratesFallbackTerm(final AIteratesFallbackTerm node) {
        defaultOut(node);
    }

    /**
     * A separate node type from AIterateFallbackTerm with the same child order; its final token
     * comes from getIterates.
     */
    @Override
    public void caseAIteratesFallbackTerm(final AIteratesFallbackTerm node) {
        this.inAIteratesFallbackTerm(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getStrategyterm() != null) {
            node.getStrategyterm().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        if(node.getIterates() != null) {
            node.getIterates().apply(this);
        }
        this.outAIteratesFallbackTerm(node);
    }

    public void inAEmptyTermlist(final AEmptyTermlist node) {
        defaultIn(node);
    }

    public void outAEmptyTermlist(final AEmptyTermlist node) {
        defaultOut(node);
    }

    /**
     * Holds only the two bracket tokens and no terms, visited close before open.
     */
    @Override
    public void caseAEmptyTermlist(final AEmptyTermlist node) {
        this.inAEmptyTermlist(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        this.outAEmptyTermlist(node);
    }

    public void inASomeTermlist(final ASomeTermlist node) {
        defaultIn(node);
    }

    public void outASomeTermlist(final ASomeTermlist node) {
        defaultOut(node);
    }

    /**
     * Visits close, the strategy term, the termcomma list from last to first, and open. Example:
     * with termcommas for a and b and strategy term c, the order is close, c, comma, b, comma, a,
     * open, because each termcomma visits its comma before its term.
     */
    @Override
    public void caseASomeTermlist(final ASomeTermlist node) {
        this.inASomeTermlist(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getStrategyterm() != null) {
            node.getStrategyterm().apply(this);
        }
        List<PTermcomma> copy = new ArrayList<PTermcomma>(node.getTermcomma());
        Collections.reverse(copy);
        for(final PTermcomma e : copy) {
            e.apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        this.outASomeTermlist(node);
    }

    public void inATermcomma(final ATermcomma node) {
        defaultIn(node);
    }

    public void outATermcomma(final ATermcomma node) {
        defaultOut(node);
    }

    /**
     * Visits the comma before its strategy term, so in the reversed walk each separator comes
     * before the term stored with it.
     */
    @Override
    public void caseATermcomma(final ATermcomma node) {
        this.inATermcomma(node);
        if(node.getComma() != null) {
            node.getComma().apply(this);
        }
        if(node.getStrategyterm() != null) {
            node.getStrategyterm().apply(this);
        }
        this.outATermcomma(node);
    }

    public void inAParametertree(final AParametertree node) {
        defaultIn(node);
    }

    public void outAParametertree(final AParametertree node) {
        defaultOut(node);
    }

    /**
     * Visits the first patom, then the paracomma entries from last to first. Example: patom p0
     * with paracommas c1, c2 gives p0, c2, c1, and each paracomma visits its comma before its
     * patom.
     */
    @Override
    public void caseAParametertree(final AParametertree node) {
        this.inAParametertree(node);
        if(node.getPatom() != null) {
            node.getPatom().apply(this);
        }
        List<PParacomma> copy = new ArrayList<PParacomma>(node.getParacomma());
        Collections.reverse(copy);
        for(final PParacomma e : copy) {
            e.apply(this);
        }
        this.outAParametertree(node);
    }

    public void inAParacomma(final AParacomma node) {
        defaultIn(node);
    }

    public void outAParacomma(final AParacomma node) {
        defaultOut(node);
    }

    /**
     * Comma token first, then the patom stored with it.
     */
    @Override
    public void caseAParacomma(final AParacomma node) {
        this.inAParacomma(node);
        if(node.getComma() != null) {
            node.getComma().apply(this);
        }
        if(node.getPatom() != null) {
            node.getPatom().apply(this);
        }
        this.outAParacomma(node);
    }

    public void inAVarDefPatom(final AVarDefPatom node) {
        defaultIn(node);
    }

    public void outAVarDefPatom(final AVarDefPatom node) {
        defaultOut(node);
    }

    /**
     * Visits the value, the import-rest list in reverse, the equals token and finally the key, so
     * the key is the last child seen.
     */
    @Override
    public void caseAVarDefPatom(final AVarDefPatom node) {
        this.inAVarDefPatom(node);
        if(node.getValue() != null) {
            node.getValue().apply(this);
        }
        List<PImportrest> copy = new ArrayList<PImportrest>(node.getImportrest());
        Collections.reverse(copy);
        for(final PImportrest e : copy) {
            e.apply(this);
        }
        if(node.getEquals() != null) {
            node.getEquals().apply(this);
        }
        if(node.getKey() != null) {
            node.getKey().apply(this);
        }
        this.outAVarDefPatom(node);
    }

    public void inAVarRefPatom(final AVarRefPatom node) {
        defaultIn(node);
    }

    public void outAVarRefPatom(final AVarRefPatom node) {
        defaultOut(node);
    }

    /**
     * Visits close, value tree, open, value, the import-rest entries from last to first, equals
     * and key. Any single child may be null and is then skipped without changing the order of the
     * rest.
     */
    @Override
    public void caseAVarRefPatom(final AVarRefPatom node) {
        this.inAVarRefPatom(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getValuetree() != null) {
            node.getValuetree().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        if(node.getValue() != null) {
            node.getValue().apply(this);
        }
        List<PImportrest> copy = new ArrayList<PImportrest>(node.getImportrest());
        Collections.reverse(copy);
        for(final PImportrest e : copy) {
            e.apply(this);
        }
        if(node.getEquals() != null) {
            node.getEquals().apply(this);
        }
        if(node.getKey() != null) {
            node.getKey().apply(this);
        }
        this.outAVarRefPatom(node);
    }

    public void inASinglePatom(final ASinglePatom node) {
        defaultIn(node);
    }

    public void outASinglePatom(final ASinglePatom node) {
        defaultOut(node);
    }

    /**
     * Visits value, then equals, then key; the key comes last, as in the other patom cases.
     */
    @Override
    public void caseASinglePatom(final ASinglePatom node) {
        this.inASinglePatom(node);
        if(node.getValue() != null) {
            node.getValue().apply(this);
        }
        if(node.getEquals() != null) {
            node.getEquals().apply(this);
        }
        if(node.getKey() != null) {
            node.getKey().apply(this);
        }
        this.outASinglePatom(node);
    }

    public void inASingleNumPatom(final ASingleNumPatom node) {
        defaultIn(node);
    }

    public void outASingleNumPatom(final ASingleNumPatom node) {
        defaultOut(node);
    }

    /**
     * Uses the same value, equals, key order as ASinglePatom; only the hooks called differ.
     */
    @Override
    public void caseASingleNumPatom(final ASingleNumPatom node) {
        this.inASingleNumPatom(node);
        if(node.getValue() != null) {
            node.getValue().apply(this);
        }
        if(node.getEquals() != null) {
            node.getEquals().apply(this);
        }
        if(node.getKey() != null) {
            node.getKey().apply(this);
        }
        this.outASingleNumPatom(node);
    }

    public void inAMultiPatom(final AMultiPatom node) {
        defaultIn(node);
    }

    public void outAMultiPatom(final AMultiPatom node) {
        defaultOut(node);
    }

    /**
     * Visits the parameter part first (paraClose, parameter tree, paraOpen) and then value, equals
     * and key. Because the parameter tree holds further patoms, a nested patom's key is visited
     * before this patom's key.
     */
    @Override
    public void caseAMultiPatom(final AMultiPatom node) {
        this.inAMultiPatom(node);
        if(node.getParaClose() != null) {
            node.getParaClose().apply(this);
        }
        if(node.getParametertree() != null) {
            node.getParametertree().apply(this);
        }
        if(node.getParaOpen() != null) {
            node.getParaOpen().apply(this);
        }
        if(node.getValue() != null) {
            node.getValue().apply(this);
        }
        if(node.getEquals() != null) {
            node.getEquals().apply(this);
        }
        if(node.getKey() != null) {
            node.getKey().apply(this);
        }
        this.outAMultiPatom(node);
    }

    public void inAMultiNumPatom(final AMultiNumPatom node) {
        defaultIn(node);
    }

    public void outAMultiNumPatom(final AMultiNumPatom node) {
        defaultOut(node);
    }

    /**
     * Uses the same six-child order as AMultiPatom, including the nested parameter tree before the
     * key.
     */
    @Override
    public void caseAMultiNumPatom(final AMultiNumPatom node) {
        this.inAMultiNumPatom(node);
        if(node.getParaClose() != null) {
            node.getParaClose().apply(this);
        }
        if(node.getParametertree() != null) {
            node.getParametertree().apply(this);
        }
        if(node.getParaOpen() != null) {
            node.getParaOpen().apply(this);
        }
        if(node.getValue() != null) {
            node.getValue().apply(this);
        }
        if(node.getEquals() != null) {
            node.getEquals().apply(this);
        }
        if(node.getKey() != null) {
            node.getKey().apply(this);
        }
        this.outAMultiNumPatom(node);
    }

    public void inAValuetree(final AValuetree node) {
        defaultIn(node);
    }

    public void outAValuetree(final AValuetree node) {
        defaultOut(node);
    }

    /**
     * Visits the first value, then the valuecomma entries from last to first. Example: value v0
     * with valuecommas for v1 and v2 gives v0, then the comma and v2, then the comma and v1.
     */
    @Override
    public void caseAValuetree(final AValuetree node) {
        this.inAValuetree(node);
        if(node.getValue() != null) {
            node.getValue().apply(this);
        }
        List<PValuecomma> copy = new ArrayList<PValuecomma>(node.getValuecomma());
        Collections.reverse(copy);
        for(final PValuecomma e : copy) {
            e.apply(this);
        }
        this.outAValuetree(node);
    }

    public void inAValuecomma(final AValuecomma node) {
        defaultIn(node);
    }

    public void outAValuecomma(final AValuecomma node) {
        defaultOut(node);
    }

    /**
     * Comma first, then the value stored with it.
     */
    @Override
    public void caseAValuecomma(final AValuecomma node) {
        this.inAValuecomma(node);
        if(node.getComma() != null) {
            node.getComma().apply(this);
        }
        if(node.getValue() != null) {
            node.getValue().apply(this);
        }
        this.outAValuecomma(node);
    }

    public void inAVarTreeValue(final AVarTreeValue node) {
        defaultIn(node);
    }

    public void outAVarTreeValue(final AVarTreeValue node) {
        defaultOut(node);
    }

    /**
     * Visits close, the value tree, open and var, and only then the import-rest entries in
     * reverse; the nested value tree is walked completely before the var.
     */
    @Override
    public void caseAVarTreeValue(final AVarTreeValue node) {
        this.inAVarTreeValue(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getValuetree() != null) {
            node.getValuetree().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        if(node.getVar() != null) {
            node.getVar().apply(this);
        }
        List<PImportrest> copy = new ArrayList<PImportrest>(node.getImportrest());
        Collections.reverse(copy);
        for(final PImportrest e : copy) {
            e.apply(this);
        }
        this.outAVarTreeValue(node);
    }

    public void inANumTreeValue(final ANumTreeValue node) {
        defaultIn(node);
    }

    public void outANumTreeValue(final ANumTreeValue node) {
        defaultOut(node);
    }

    /**
     * Uses the same close, value tree, open order, ending with the num token; there is no
     * import-rest list here.
     */
    @Override
    public void caseANumTreeValue(final ANumTreeValue node) {
        this.inANumTreeValue(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getValuetree() != null) {
            node.getValuetree().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        if(node.getNum() != null) {
            node.getNum().apply(this);
        }
        this.outANumTreeValue(node);
    }

    public void inAIdTreeValue(final AIdTreeValue node) {
        defaultIn(node);
    }

    public void outAIdTreeValue(final AIdTreeValue node) {
        defaultOut(node);
    }

    /**
     * Uses the same close, value tree, open order, ending with the id token.
     */
    @Override
    public void caseAIdTreeValue(final AIdTreeValue node) {
        this.inAIdTreeValue(node);
        if(node.getClose() != null) {
            node.getClose().apply(this);
        }
        if(node.getValuetree() != null) {
            node.getValuetree().apply(this);
        }
        if(node.getOpen() != null) {
            node.getOpen().apply(this);
        }
        if(node.getId() != null) {
            node.getId().apply(this);
        }
        this.outAIdTreeValue(node);
    }

    public void inAVarValue(final AVarValue node) {
        defaultIn(node);
    }

    public void outAVarValue(final AVarValue node) {
        defaultOut(node);
    }

    /**
     * Visits the var token, then the import-rest entries from last to first, as in
     * caseAVarFallbackTerm.
     */
    @Override
    public void caseAVarValue(final AVarValue node) {
        this.inAVarValue(node);
        if(node.getVar() != null) {
            node.getVar().apply(this);
        }
        List<PImportrest> copy = new ArrayList<PImportrest>(node.getImportrest());
        Collections.reverse(copy);
        for(final PImportrest e : copy) {
            e.apply(this);
        }
        this.outAVarValue(node);
    }

    public void inANumValue(final ANumValue node) {
        defaultIn(node);
    }

    public void outANumValue(final ANumValue node) {
        defaultOut(node);
    }

    /**
     * A value with one optional num token child; a null num leaves only the two hooks.
     */
    @Override
    public void caseANumValue(final ANumValue node) {
        this.inANumValue(node);
        if(node.getNum() != null) {
            node.getNum().apply(this);
        }
        this.outANumValue(node);
    }

    public void inAIdValue(final AIdValue node) {
        defaultIn(node);
    }

    public void outAIdValue(final AIdValue node) {
        defaultOut(node);
    }

    /**
     * A value with one optional id token child; a null id leaves only the two hooks.
     */
    @Override
    public void caseAIdValue(final AIdValue node) {
        this.inAIdValue(node);
        if(node.getId() != null) {
            node.getId().apply(this);
        }
        this.outAIdValue(node);
    }

}
