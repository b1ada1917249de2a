/*
 * Maps each concrete token kind of the Java grammar to a small integer. When a token is dispatched
 * to this adapter, the case method for its class stores a fixed number in index, and the caller
 * then reads index. The numbers run from 0 to 105 without gaps or repeats, grouped as keywords,
 * the literal words true, false and null, separators, operators, literal tokens, identifiers and
 * end of file. No method here reads or resets index, so each visit overwrites the previous result,
 * and one instance can be reused for any number of tokens as long as index is read after each
 * visit and before the next.
 */
package aprove.InputModules.Generated.java.parser;

import aprove.InputModules.Generated.java.analysis.AnalysisAdapter;
import aprove.InputModules.Generated.java.node.EOF;
import aprove.InputModules.Generated.java.node.TAbstract;
import aprove.InputModules.Generated.java.node.TAnd;
import aprove.InputModules.Generated.java.node.TAssert;
import aprove.InputModules.Generated.java.node.TAssign;
import aprove.InputModules.Generated.java.node.TBitAnd;
import aprove.InputModules.Generated.java.node.TBitAndAssign;
import aprove.InputModules.Generated.java.node.TBitComplement;
import aprove.InputModules.Generated.java.node.TBitOr;
import aprove.InputModules.Generated.java.node.TBitOrAssign;
import aprove.InputModules.Generated.java.node.TBitXor;
import aprove.InputModules.Generated.java.node.TBitXorAssign;
import aprove.InputModules.Generated.java.node.TBoolean;
import aprove.InputModules.Generated.java.node.TBreak;
import aprove.InputModules.Generated.java.node.TByte;
import aprove.InputModules.Generated.java.node.TCase;
import aprove.InputModules.Generated.java.node.TCatch;
import aprove.InputModules.Generated.java.node.TChar;
import aprove.InputModules.Generated.java.node.TCharacterLiteral;
import aprove.InputModules.Generated.java.node.TClass;
import aprove.InputModules.Generated.java.node.TColon;
import aprove.InputModules.Generated.java.node.TComma;
import aprove.InputModules.Generated.java.node.TComplement;
import aprove.InputModules.Generated.java.node.TConst;
import aprove.InputModules.Generated.java.node.TContinue;
import aprove.InputModules.Generated.java.node.TDecimalIntegerLiteral;
import aprove.InputModules.Generated.java.node.TDefault;
import aprove.InputModules.Generated.java.node.TDiv;
import aprove.InputModules.Generated.java.node.TDivAssign;
import aprove.InputModules.Generated.java.node.TDo;
import aprove.InputModules.Generated.java.node.TDot;
import aprove.InputModules.Generated.java.node.TDouble;
import aprove.InputModules.Generated.java.node.TElse;
import aprove.InputModules.Generated.java.node.TEq;
import aprove.InputModules.Generated.java.node.TExtends;
import aprove.InputModules.Generated.java.node.TFalse;
import aprove.InputModules.Generated.java.node.TFinal;
import aprove.InputModules.Generated.java.node.TFinally;
import aprove.InputModules.Generated.java.node.TFloat;
import aprove.InputModules.Generated.java.node.TFloatingPointLiteral;
import aprove.InputModules.Generated.java.node.TFor;
import aprove.InputModules.Generated.java.node.TGoto;
import aprove.InputModules.Generated.java.node.TGt;
import aprove.InputModules.Generated.java.node.TGteq;
import aprove.InputModules.Generated.java.node.THexIntegerLiteral;
import aprove.InputModules.Generated.java.node.TIdentifier;
import aprove.InputModules.Generated.java.node.TIf;
import aprove.InputModules.Generated.java.node.TImplements;
import aprove.InputModules.Generated.java.node.TImport;
import aprove.InputModules.Generated.java.node.TInstanceof;
import aprove.InputModules.Generated.java.node.TInt;
import aprove.InputModules.Generated.java.node.TInterface;
import aprove.InputModules.Generated.java.node.TLBrace;
import aprove.InputModules.Generated.java.node.TLBracket;
import aprove.InputModules.Generated.java.node.TLParenthese;
import aprove.InputModules.Generated.java.node.TLong;
import aprove.InputModules.Generated.java.node.TLt;
import aprove.InputModules.Generated.java.node.TLteq;
import aprove.InputModules.Generated.java.node.TMinus;
import aprove.InputModules.Generated.java.node.TMinusAssign;
import aprove.InputModules.Generated.java.node.TMinusMinus;
import aprove.InputModules.Generated.java.node.TMod;
import aprove.InputModules.Generated.java.node.TModAssign;
import aprove.InputModules.Generated.java.node.TNative;
import aprove.InputModules.Generated.java.node.TNeq;
import aprove.InputModules.Generated.java.node.TNew;
import aprove.InputModules.Generated.java.node.TNull;
import aprove.InputModules.Generated.java.node.TOctalIntegerLiteral;
import aprove.InputModules.Generated.java.node.TOr;
import aprove.InputModules.Generated.java.node.TPackage;
import aprove.InputModules.Generated.java.node.TPlus;
import aprove.InputModules.Generated.java.node.TPlusAssign;
import aprove.InputModules.Generated.java.node.TPlusPlus;
import aprove.InputModules.Generated.java.node.TPrivate;
import aprove.InputModules.Generated.java.node.TProtected;
import aprove.InputModules.Generated.java.node.TPublic;
import aprove.InputModules.Generated.java.node.TQuestion;
import aprove.InputModules.Generated.java.node.TRBrace;
import aprove.InputModules.Generated.java.node.TRBracket;
import aprove.InputModules.Generated.java.node.TRParenthese;
import aprove.InputModules.Generated.java.node.TReturn;
import aprove.InputModules.Generated.java.node.TSemicolon;
import aprove.InputModules.Generated.java.node.TShiftLeft;
import aprove.InputModules.Generated.java.node.TShiftLeftAssign;
import aprove.InputModules.Generated.java.node.TShort;
import aprove.InputModules.Generated.java.node.TSignedShiftRight;
import aprove.InputModules.Generated.java.node.TSignedShiftRightAssign;
import aprove.InputModules.Generated.java.node.TStar;
import aprove.InputModules.Generated.java.node.TStarAssign;
import aprove.InputModules.Generated.java.node.TStatic;
import aprove.InputModules.Generated.java.node.TStrictfp;
import aprove.InputModules.Generated.java.node.TStringLiteral;
import aprove.InputModules.Generated.java.node.TSuper;
import aprove.InputModules.Generated.java.node.TSwitch;
import aprove.InputModules.Generated.java.node.TSynchronized;
import aprove.InputModules.Generated.java.node.TThis;
import aprove.InputModules.Generated.java.node.TThrow;
import aprove.InputModules.Generated.java.node.TThrows;
import aprove.InputModules.Generated.java.node.TTransient;
import aprove.InputModules.Generated.java.node.TTrue;
import aprove.InputModules.Generated.java.node.TTry;
import aprove.InputModules.Generated.java.node.TUnsignedShiftRight;
import aprove.InputModules.Generated.java.node.TUnsignedShiftRightAssign;
import aprove.InputModules.Generated.java.node.TVoid;
import aprove.InputModules.Generated.java.node.TVolatile;
import aprove.InputModules.Generated.java.node.TWhile;

/** Sets index to the number of the kind of the visited token. */
class TokenIndex extends AnalysisAdapter
{
    /**
     * Result of the most recent visit, between 0 and 105 once any case below has run. It is
     * package-private, so code in the parser package reads it directly without a getter. A later
     * visit replaces it, so a caller that needs several results must copy each one out before
     * visiting the next token.
     */
    int index;


    /**
     * Keywords take 0 through 48 in the order listed here, from assert to while. Java reserves
     * const and goto without using them, but they still get numbers, 9 and 20.
     */
    public void caseTAssert(TAssert node)
    {
        // Each body is one assignment with no other effect, so visiting the same token twice
        // always gives the same number.
        this.index = 0;
    }

    public void caseTAbstract(TAbstract node)
    {
        this.index = 1;
    }

    public void caseTBoolean(TBoolean node)
    {
        this.index = 2;
    }

    public void caseTBreak(TBreak node)
    {
        this.index = 3;
    }

    public void caseTByte(TByte node)
    {
        this.index = 4;
    }

    public void caseTCase(TCase node)
    {
        this.index = 5;
    }

    public void caseTCatch(TCatch node)
    {
        this.index = 6;
    }

    public void caseTChar(TChar node)
    {
        this.index = 7;
    }

    public void caseTClass(TClass node)
    {
        this.index = 8;
    }

    public void caseTConst(TConst node)
    {
        this.index = 9;
    }

    public void caseTContinue(TContinue node)
    {
        this.index = 10;
    }

    public void caseTDefault(TDefault node)
    {
        this.index = 11;
    }

    public void caseTDo(TDo node)
    {
        this.index = 12;
    }

    public void caseTDouble(TDouble node)
    {
        this.index = 13;
    }

    public void caseTElse(TElse node)
    {
        this.index = 14;
    }

    public void caseTExtends(TExtends node)
    {
        this.index = 15;
    }

    public void caseTFinal(TFinal node)
    {
        this.index = 16;
    }

    public void caseTFinally(TFinally node)
    {
        this.index = 17;
    }

    public void caseTFloat(TFloat node)
    {
        this.index = 18;
    }

    public void caseTFor(TFor node)
    {
        this.index = 19;
    }

    public void caseTGoto(TGoto node)
    {
        this.index = 20;
    }

    public void caseTIf(TIf node)
    {
        this.index = 21;
    }

    public void caseTImplements(TImplements node)
    {
        this.index = 22;
    }

    public void caseTImport(TImport node)
    {
        this.index = 23;
    }

    public void caseTInstanceof(TInstanceof node)
    {
        this.index = 24;
    }

    public void caseTInt(TInt node)
    {
        this.index = 25;
    }

    public void caseTInterface(TInterface node)
    {
        this.index = 26;
    }

    public void caseTLong(TLong node)
    {
        this.index = 27;
    }

    public void caseTNative(TNative node)
    {
        this.index = 28;
    }

    public void caseTNew(TNew node)
    {
        this.index = 29;
    }

    public void caseTPackage(TPackage node)
    {
        this.index = 30;
    }

    public void caseTPrivate(TPrivate node)
    {
        this.index = 31;
    }

    public void caseTProtected(TProtected node)
    {
        this.index = 32;
    }

    /**
     * Numbers follow declaration order in steps of one. Inserting a new kind in the middle would
     * shift every later number, up to end of file at 105, and anything relying on the old values
     * would then disagree.
     */
    public void caseTPublic(TPublic node)
    {
        this.index = 33;
    }

    public void caseTReturn(TReturn node)
    {
        this.index = 34;
    }

    public void caseTShort(TShort node)
    {
        this.index = 35;
    }

    public void caseTStatic(TStatic node)
    {
        this.index = 36;
    }

    public void caseTStrictfp(TStrictfp node)
    {
        this.index = 37;
    }

    public void caseTSuper(TSuper node)
    {
        this.index = 38;
    }

    public void caseTSwitch(TSwitch node)
    {
        this.index = 39;
    }

    public void caseTSynchronized(TSynchronized node)
    {
        this.index = 40;
    }

    public void caseTThis(TThis node)
    {
        this.index = 41;
    }

    public void caseTThrow(TThrow node)
    {
        this.index = 42;
    }

    public void caseTThrows(TThrows node)
    {
        this.index = 43;
    }

    public void caseTTransient(TTransient node)
    {
        this.index = 44;
    }

    public void caseTTry(TTry node)
    {
        this.index = 45;
    }

    public void caseTVoid(TVoid node)
    {
        this.index = 46;
    }

    public void caseTVolatile(TVolatile node)
    {
        this.index = 47;
    }

    public void caseTWhile(TWhile node)
    {
        this.index = 48;
    }

    /**
     * true, false and null follow the keywords as 49 to 51. Each gets its own number, separate
     * from the literal tokens at 98 to 103, so the three can be told apart from one another and
     * from identifiers.
     */
    public void caseTTrue(TTrue node)
    {
        this.index = 49;
    }

    public void caseTFalse(TFalse node)
    {
        this.index = 50;
    }

    public void caseTNull(TNull node)
    {
        this.index = 51;
    }

    /**
     * Separators take 52 to 60. The three bracket pairs come first, each with the opening form
     * before the closing one (52/53, 54/55, 56/57), followed by semicolon, comma and dot.
     */
    public void caseTLParenthese(TLParenthese node)
    {
        this.index = 52;
    }

    public void caseTRParenthese(TRParenthese node)
    {
        this.index = 53;
    }

    public void caseTLBrace(TLBrace node)
    {
        this.index = 54;
    }

    public void caseTRBrace(TRBrace node)
    {
        this.index = 55;
    }

    public void caseTLBracket(TLBracket node)
    {
        this.index = 56;
    }

    public void caseTRBracket(TRBracket node)
    {
        this.index = 57;
    }

    public void caseTSemicolon(TSemicolon node)
    {
        this.index = 58;
    }

    public void caseTComma(TComma node)
    {
        this.index = 59;
    }

    public void caseTDot(TDot node)
    {
        this.index = 60;
    }

    /**
     * Operators run from 61 to 97. Plain assignment at 61 is kept apart from the compound
     * assignments, which start at 87.
     */
    public void caseTAssign(TAssign node)
    {
        this.index = 61;
    }

    public void caseTLt(TLt node)
    {
        this.index = 62;
    }

    public void caseTGt(TGt node)
    {
        this.index = 63;
    }

    /**
     * Complement and bit complement are separate token kinds with separate numbers, 64 and 65, so
     * a caller can tell them apart from index alone, without the token text.
     */
    public void caseTComplement(TComplement node)
    {
        this.index = 64;
    }

    public void caseTBitComplement(TBitComplement node)
    {
        this.index = 65;
    }

    public void caseTQuestion(TQuestion node)
    {
        this.index = 66;
    }

    public void caseTColon(TColon node)
    {
        this.index = 67;
    }

    /**
     * The two-character comparisons ==, <=, >= and != take 68 to 71, distinct from the
     * single-character < and > at 62 and 63.
     */
    public void caseTEq(TEq node)
    {
        this.index = 68;
    }

    public void caseTLteq(TLteq node)
    {
        this.index = 69;
    }

    public void caseTGteq(TGteq node)
    {
        this.index = 70;
    }

    public void caseTNeq(TNeq node)
    {
        this.index = 71;
    }

    public void caseTAnd(TAnd node)
    {
        this.index = 72;
    }

    public void caseTOr(TOr node)
    {
        this.index = 73;
    }

    /**
     * Increment and decrement are their own kinds at 74 and 75, so visiting ++ never yields 76,
     * the number for a single plus.
     */
    public void caseTPlusPlus(TPlusPlus node)
    {
        this.index = 74;
    }

    public void caseTMinusMinus(TMinusMinus node)
    {
        this.index = 75;
    }

    public void caseTPlus(TPlus node)
    {
        this.index = 76;
    }

    public void caseTMinus(TMinus node)
    {
        this.index = 77;
    }

    public void caseTStar(TStar node)
    {
        this.index = 78;
    }

    public void caseTDiv(TDiv node)
    {
        this.index = 79;
    }

    /**
     * Bitwise and, or and xor take 80 to 82, distinct from the logical and and or at 72 and 73.
     */
    public void caseTBitAnd(TBitAnd node)
    {
        this.index = 80;
    }

    public void caseTBitOr(TBitOr node)
    {
        this.index = 81;
    }

    public void caseTBitXor(TBitXor node)
    {
        this.index = 82;
    }

    public void caseTMod(TMod node)
    {
        this.index = 83;
    }

    /**
     * The three shifts take 84 to 86, with signed and unsigned right shift differing by exactly
     * one.
     */
    public void caseTShiftLeft(TShiftLeft node)
    {
        this.index = 84;
    }

    public void caseTSignedShiftRight(TSignedShiftRight node)
    {
        this.index = 85;
    }

    public void caseTUnsignedShiftRight(TUnsignedShiftRight node)
    {
        this.index = 86;
    }

    /**
     * Compound assignments take 87 to 97 in the same order as their plain operators: plus, minus,
     * star, div, bit and, bit or, bit xor, mod, then the three shifts. Each one is therefore its
     * plain operator's number plus 11. For example, shift left is 84, so shift-left-assign is 84 +
     * 11 = 95.
     */
    public void caseTPlusAssign(TPlusAssign node)
    {
        this.index = 87;
    }

    public void caseTMinusAssign(TMinusAssign node)
    {
        this.index = 88;
    }

    public void caseTStarAssign(TStarAssign node)
    {
        this.index = 89;
    }

    public void caseTDivAssign(TDivAssign node)
    {
        this.index = 90;
    }

    public void caseTBitAndAssign(TBitAndAssign node)
    {
        this.index = 91;
    }

    public void caseTBitOrAssign(TBitOrAssign node)
    {
        this.index = 92;
    }

    public void caseTBitXorAssign(TBitXorAssign node)
    {
        this.index = 93;
    }

    public void caseTModAssign(TModAssign node)
    {
        this.index = 94;
    }

    public void caseTShiftLeftAssign(TShiftLeftAssign node)
    {
        this.index = 95;
    }

    public void caseTSignedShiftRightAssign(TSignedShiftRightAssign node)
    {
        this.index = 96;
    }

    /**
     * This is the last operator number. The literal group starts right after it at 98.
     */
    public void caseTUnsignedShiftRightAssign(TUnsignedShiftRightAssign node)
    {
        this.index = 97;
    }

    /**
     * Literal tokens take 98 to 103. Integer literals get one number per notation (decimal 98, hex
     * 99, octal 100), so index alone shows which radix the token is written in.
     */
    public void caseTDecimalIntegerLiteral(TDecimalIntegerLiteral node)
    {
        this.index = 98;
    }

    public void caseTHexIntegerLiteral(THexIntegerLiteral node)
    {
        this.index = 99;
    }

    public void caseTOctalIntegerLiteral(TOctalIntegerLiteral node)
    {
        this.index = 100;
    }

    /**
     * Every floating-point literal token shares the single number 101.
     */
    public void caseTFloatingPointLiteral(TFloatingPointLiteral node)
    {
        this.index = 101;
    }

    /**
     * Character literal at 102 and string literal at 103 close the literal group.
     */
    public void caseTCharacterLiteral(TCharacterLiteral node)
    {
        this.index = 102;
    }

    public void caseTStringLiteral(TStringLiteral node)
    {
        this.index = 103;
    }

    /**
     * Identifiers get 104, after all literals and just before end of file.
     */
    public void caseTIdentifier(TIdentifier node)
    {
        this.index = 104;
    }

    /**
     * End of input takes 105, the largest value stored anywhere in this class, so an array of
     * length 106 has a slot for every number index can hold after a visit.
     */
    public void caseEOF(EOF node)
    {
        this.index = 105;
    }

}
