/*
 * Maps each token class of the strategy grammar to a fixed integer from 0 to 30 by visitor
 * dispatch. Each case method handles one token class and overwrites the single field index with
 * that class's number. Reading index after a token has been dispatched to this visitor gives that
 * token's number. Because nothing else is kept, one instance can serve token after token, provided
 * index is read before the next token is dispatched.
 */
package aprove.InputModules.Generated.strategy.parser;

import aprove.InputModules.Generated.strategy.analysis.AnalysisAdapter;
import aprove.InputModules.Generated.strategy.node.EOF;
import aprove.InputModules.Generated.strategy.node.TAny;
import aprove.InputModules.Generated.strategy.node.TAs;
import aprove.InputModules.Generated.strategy.node.TBackslash;
import aprove.InputModules.Generated.strategy.node.TClose;
import aprove.InputModules.Generated.strategy.node.TComma;
import aprove.InputModules.Generated.strategy.node.TDefines;
import aprove.InputModules.Generated.strategy.node.TDelay;
import aprove.InputModules.Generated.strategy.node.TDot;
import aprove.InputModules.Generated.strategy.node.TEquals;
import aprove.InputModules.Generated.strategy.node.TFirst;
import aprove.InputModules.Generated.strategy.node.TId;
import aprove.InputModules.Generated.strategy.node.TImport;
import aprove.InputModules.Generated.strategy.node.TIterate;
import aprove.InputModules.Generated.strategy.node.TIterates;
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

class TokenIndex extends AnalysisAdapter
{
    /**
     * Holds the number set by the last case method that ran. Java starts it at 0, which is also
     * the value for TRepeat, so a fresh instance and a TRepeat token read the same.
     */
    int index;

    /**
     * Numbers start at 0 with TRepeat and rise by one per case in the order declared here, so TAny
     * is 1 and TSolve is 2.
     */
    public void caseTRepeat(TRepeat node)
    {
        this.index = 0;
    }

    public void caseTAny(TAny node)
    {
        this.index = 1;
    }

    public void caseTSolve(TSolve node)
    {
        this.index = 2;
    }

    public void caseTMaybe(TMaybe node)
    {
        this.index = 3;
    }

    public void caseTFirst(TFirst node)
    {
        this.index = 4;
    }

    public void caseTStarplusmaybe(TStarplusmaybe node)
    {
        this.index = 5;
    }

    public void caseTTimer(TTimer node)
    {
        this.index = 6;
    }

    public void caseTDelay(TDelay node)
    {
        this.index = 7;
    }

    public void caseTSequence(TSequence node)
    {
        this.index = 8;
    }

    public void caseTIterate(TIterate node)
    {
        this.index = 9;
    }

    public void caseTIterates(TIterates node)
    {
        this.index = 10;
    }

    public void caseTAs(TAs node)
    {
        this.index = 11;
    }

    public void caseTImport(TImport node)
    {
        this.index = 12;
    }

    public void caseTModule(TModule node)
    {
        this.index = 13;
    }

    /**
     * The four bracket tokens take consecutive numbers: TOpen 14, TClose 15, TParaOpen 16,
     * TParaClose 17.
     */
    public void caseTOpen(TOpen node)
    {
        this.index = 14;
    }

    public void caseTClose(TClose node)
    {
        this.index = 15;
    }

    public void caseTParaOpen(TParaOpen node)
    {
        this.index = 16;
    }

    public void caseTParaClose(TParaClose node)
    {
        this.index = 17;
    }

    public void caseTEquals(TEquals node)
    {
        this.index = 18;
    }

    public void caseTComma(TComma node)
    {
        this.index = 19;
    }

    public void caseTDot(TDot node)
    {
        this.index = 20;
    }

    public void caseTSlash(TSlash node)
    {
        this.index = 21;
    }

    public void caseTBackslash(TBackslash node)
    {
        this.index = 22;
    }

    public void caseTUncond(TUncond node)
    {
        this.index = 23;
    }

    public void caseTSemicolon(TSemicolon node)
    {
        this.index = 24;
    }

    public void caseTDefines(TDefines node)
    {
        this.index = 25;
    }

    /**
     * TId, TVar and TNum take 26, 27 and 28, directly after TDefines at 25.
     */
    public void caseTId(TId node)
    {
        this.index = 26;
    }

    public void caseTVar(TVar node)
    {
        this.index = 27;
    }

    public void caseTNum(TNum node)
    {
        this.index = 28;
    }

    /**
     * TNewLine gets its own number, 29, like any other token.
     */
    public void caseTNewLine(TNewLine node)
    {
        this.index = 29;
    }

    /**
     * EOF gets 30, the largest value here, so results span 31 consecutive numbers from 0 to 30
     * with no gaps.
     */
    public void caseEOF(EOF node)
    {
        this.index = 30;
    }
}
