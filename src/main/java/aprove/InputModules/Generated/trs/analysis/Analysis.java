/*
 * Declares a visitor over the TRS grammar's syntax tree that can also attach arbitrary objects to
 * nodes. It extends Switch and adds one case method per node class: Start, each A-prefixed
 * alternative class, each T-prefixed token class and EOF. Any implementing class must supply every
 * one of these methods as well as the four in/out accessors. The accessors let one case method
 * leave a value on a node for another method, or a later pass, to read back. The interface itself
 * fixes no order between those calls.
 */
package aprove.InputModules.Generated.trs.analysis;

import aprove.InputModules.Generated.trs.node.AAnydeclDecl;
import aprove.InputModules.Generated.trs.node.AArrowAnylist;
import aprove.InputModules.Generated.trs.node.AArrowCond;
import aprove.InputModules.Generated.trs.node.ABracesAnylist;
import aprove.InputModules.Generated.trs.node.ACommaAnylist;
import aprove.InputModules.Generated.trs.node.ACondcomma;
import aprove.InputModules.Generated.trs.node.AConditional;
import aprove.InputModules.Generated.trs.node.AConditionalRule;
import aprove.InputModules.Generated.trs.node.ACondlist;
import aprove.InputModules.Generated.trs.node.AConstVarTerm;
import aprove.InputModules.Generated.trs.node.AContextStrategydecl;
import aprove.InputModules.Generated.trs.node.ACsstrat;
import aprove.InputModules.Generated.trs.node.AEpsiAnylist;
import aprove.InputModules.Generated.trs.node.AEqlist;
import aprove.InputModules.Generated.trs.node.AEqualAnylist;
import aprove.InputModules.Generated.trs.node.AEquation;
import aprove.InputModules.Generated.trs.node.AEquationsThdecl;
import aprove.InputModules.Generated.trs.node.AFunctAppTerm;
import aprove.InputModules.Generated.trs.node.AIdAnylist;
import aprove.InputModules.Generated.trs.node.AIdThdecl;
import aprove.InputModules.Generated.trs.node.AIdi;
import aprove.InputModules.Generated.trs.node.AIdlist;
import aprove.InputModules.Generated.trs.node.AInnermostStrategydecl;
import aprove.InputModules.Generated.trs.node.AIntlist;
import aprove.InputModules.Generated.trs.node.AJoinAnylist;
import aprove.InputModules.Generated.trs.node.AJoinCond;
import aprove.InputModules.Generated.trs.node.AListofrules;
import aprove.InputModules.Generated.trs.node.AListofterms;
import aprove.InputModules.Generated.trs.node.AListofthdecl;
import aprove.InputModules.Generated.trs.node.AMinimaldeclDecl;
import aprove.InputModules.Generated.trs.node.AOnethdecl;
import aprove.InputModules.Generated.trs.node.APairsdeclDecl;
import aprove.InputModules.Generated.trs.node.APipeAnylist;
import aprove.InputModules.Generated.trs.node.AQrestrdeclDecl;
import aprove.InputModules.Generated.trs.node.ARelative;
import aprove.InputModules.Generated.trs.node.ARelativeRule;
import aprove.InputModules.Generated.trs.node.ARulesdeclDecl;
import aprove.InputModules.Generated.trs.node.ASimple;
import aprove.InputModules.Generated.trs.node.ASimpleRule;
import aprove.InputModules.Generated.trs.node.ASpec;
import aprove.InputModules.Generated.trs.node.ASpecdecl;
import aprove.InputModules.Generated.trs.node.AStrategydeclDecl;
import aprove.InputModules.Generated.trs.node.AStringAnylist;
import aprove.InputModules.Generated.trs.node.ATermcomma;
import aprove.InputModules.Generated.trs.node.ATermlist;
import aprove.InputModules.Generated.trs.node.ATheodeclDecl;
import aprove.InputModules.Generated.trs.node.AVardeclDecl;
import aprove.InputModules.Generated.trs.node.EOF;
import aprove.InputModules.Generated.trs.node.Node;
import aprove.InputModules.Generated.trs.node.Start;
import aprove.InputModules.Generated.trs.node.Switch;
import aprove.InputModules.Generated.trs.node.TArrow;
import aprove.InputModules.Generated.trs.node.TBlanks;
import aprove.InputModules.Generated.trs.node.TClose;
import aprove.InputModules.Generated.trs.node.TComma;
import aprove.InputModules.Generated.trs.node.TEquals;
import aprove.InputModules.Generated.trs.node.TId;
import aprove.InputModules.Generated.trs.node.TJoin;
import aprove.InputModules.Generated.trs.node.TKeyContextsensitive;
import aprove.InputModules.Generated.trs.node.TKeyEquations;
import aprove.InputModules.Generated.trs.node.TKeyInnermost;
import aprove.InputModules.Generated.trs.node.TKeyMinimal;
import aprove.InputModules.Generated.trs.node.TKeyPairs;
import aprove.InputModules.Generated.trs.node.TKeyQrestr;
import aprove.InputModules.Generated.trs.node.TKeyRules;
import aprove.InputModules.Generated.trs.node.TKeyStrategy;
import aprove.InputModules.Generated.trs.node.TKeyTheory;
import aprove.InputModules.Generated.trs.node.TKeyVar;
import aprove.InputModules.Generated.trs.node.TOpen;
import aprove.InputModules.Generated.trs.node.TPipe;
import aprove.InputModules.Generated.trs.node.TRelarrow;
import aprove.InputModules.Generated.trs.node.TString;

/**
 * Every method is public and abstract, as in any interface, so adding a node class here forces
 * each implementer to add the matching case.
 */
public interface Analysis extends Switch
{
    /**
     * Returns what was stored for node through setIn. The result is typed Object, so callers must
     * cast it to the type they stored.
     */
    Object getIn(Node node);
    /**
     * Associates in with node. The interface leaves open whether a second call for the same node
     * replaces the earlier value.
     */
    void setIn(Node node, Object in);
    /**
     * Counterpart of getIn for a second, independent slot, so one node can carry one value going
     * in and another coming out.
     */
    Object getOut(Node node);
    /**
     * Stores out in the out slot of node, separate from anything stored by setIn.
     */
    void setOut(Node node, Object out);

    /**
     * Start carries neither the A nor the T prefix and, like EOF, has a case of its own.
     */
    void caseStart(Start node);
    void caseASpec(ASpec node);
    void caseASpecdecl(ASpecdecl node);
    /**
     * The eight classes ending in Decl, from AVardeclDecl to AAnydeclDecl, each get a separate
     * case, so handling one kind of Decl does not cover the others.
     */
    void caseAVardeclDecl(AVardeclDecl node);
    void caseATheodeclDecl(ATheodeclDecl node);
    void caseARulesdeclDecl(ARulesdeclDecl node);
    void caseAStrategydeclDecl(AStrategydeclDecl node);
    void caseAPairsdeclDecl(APairsdeclDecl node);
    void caseAQrestrdeclDecl(AQrestrdeclDecl node);
    void caseAMinimaldeclDecl(AMinimaldeclDecl node);
    void caseAAnydeclDecl(AAnydeclDecl node);
    /**
     * The nine classes ending in Anylist likewise each need their own case.
     */
    void caseAEpsiAnylist(AEpsiAnylist node);
    void caseAIdAnylist(AIdAnylist node);
    void caseAStringAnylist(AStringAnylist node);
    void caseABracesAnylist(ABracesAnylist node);
    void caseACommaAnylist(ACommaAnylist node);
    void caseAEqualAnylist(AEqualAnylist node);
    void caseAArrowAnylist(AArrowAnylist node);
    void caseAJoinAnylist(AJoinAnylist node);
    void caseAPipeAnylist(APipeAnylist node);
    void caseAIdlist(AIdlist node);
    void caseAIdi(AIdi node);
    void caseAListofthdecl(AListofthdecl node);
    void caseAOnethdecl(AOnethdecl node);
    void caseAIdThdecl(AIdThdecl node);
    void caseAEquationsThdecl(AEquationsThdecl node);
    void caseAEqlist(AEqlist node);
    void caseAEquation(AEquation node);
    void caseAListofrules(AListofrules node);
    /**
     * ASimpleRule, ARelativeRule and AConditionalRule are distinct classes from ASimple, ARelative
     * and AConditional declared just below, so an implementation needs cases for both groups.
     */
    void caseASimpleRule(ASimpleRule node);
    void caseARelativeRule(ARelativeRule node);
    void caseAConditionalRule(AConditionalRule node);
    void caseASimple(ASimple node);
    void caseARelative(ARelative node);
    void caseAConditional(AConditional node);
    void caseACondlist(ACondlist node);
    void caseACondcomma(ACondcomma node);
    /**
     * AArrowCond and AJoinCond are the two classes ending in Cond, each with its own case.
     */
    void caseAArrowCond(AArrowCond node);
    void caseAJoinCond(AJoinCond node);
    void caseAListofterms(AListofterms node);
    /**
     * AConstVarTerm and AFunctAppTerm are the two classes ending in Term declared here.
     */
    void caseAConstVarTerm(AConstVarTerm node);
    void caseAFunctAppTerm(AFunctAppTerm node);
    void caseATermlist(ATermlist node);
    void caseATermcomma(ATermcomma node);
    /**
     * The two classes ending in Strategydecl are separate from AStrategydeclDecl above, which has
     * its own case.
     */
    void caseAInnermostStrategydecl(AInnermostStrategydecl node);
    void caseAContextStrategydecl(AContextStrategydecl node);
    void caseACsstrat(ACsstrat node);
    void caseAIntlist(AIntlist node);

    /**
     * Token cases follow, one per T-prefixed class imported from the node package, with EOF last.
     */
    void caseTOpen(TOpen node);
    void caseTClose(TClose node);
    void caseTComma(TComma node);
    void caseTPipe(TPipe node);
    void caseTKeyVar(TKeyVar node);
    void caseTKeyRules(TKeyRules node);
    void caseTKeyContextsensitive(TKeyContextsensitive node);
    void caseTKeyEquations(TKeyEquations node);
    void caseTKeyInnermost(TKeyInnermost node);
    void caseTKeyStrategy(TKeyStrategy node);
    void caseTKeyTheory(TKeyTheory node);
    void caseTKeyPairs(TKeyPairs node);
    void caseTKeyQrestr(TKeyQrestr node);
    void caseTKeyMinimal(TKeyMinimal node);
    void caseTBlanks(TBlanks node);
    /**
     * TArrow and TRelarrow are separate token classes, so each needs its own handling.
     */
    void caseTArrow(TArrow node);
    void caseTRelarrow(TRelarrow node);
    void caseTJoin(TJoin node);
    void caseTEquals(TEquals node);
    void caseTId(TId node);
    void caseTString(TString node);
    /**
     * EOF comes from the same node package as the token classes and has its own case, so end of
     * input can be handled like any other token.
     */
    void caseEOF(EOF node);
}
