/*
 * Lists the operators the expression classes use, with the Java text each is written in, which
 * export code reads through getSymbol.
 */
package aprove.Framework.Java.JavaObjects.Utility;

/**
 * The operators of Java expressions, each with the symbol it is written with.
 */
public enum ExpressionOperator {
    ASSIGN("="), MULT_ASSIGN("*="), DIV_ASSIGN("/="), MOD_ASSIGN("%="), PLUS_ASSIGN("+="), MINUS_ASSIGN("-="),
    SHIFT_LEFT_ASSIGN("<<="), SHIFT_RIGHT_SIGNED_ASSIGN(">>="), SHIFT_RIGHT_UNSIGNED_ASSIGN(">>>="),
    BIT_AND_ASSIGN("&="), XOR_ASSIGN("^="), BIT_OR_ASSIGN("|="),
    AND("&&"), OR("||"), BIT_AND("&"), BIT_OR("|"), XOR("^"),
    EQUAL("=="), NOT_EQUAL("!="), LESS_THAN("<"), LESS_THAN_OR_EQUAL("<="), GREATER_THAN(">"), GREATER_THAN_OR_EQUAL(">="),
    SHIFT_LEFT("<<"), SHIFT_RIGHT_SIGNED(">>"), SHIFT_RIGHT_UNSIGNED(">>>"),
    PLUS("+"), MINUS("-"), MULT("*"), DIV("/"), MOD("%"),
    /**
     * Symbols repeat: MINUS and UNARY_MINUS are both -, the increments share ++ and the decrements
     * share --, so a symbol can't tell these constants apart; compare the constants instead.
     */
    COMPLEMENT("!"), BIT_COMPLEMENT("~"), UNARY_MINUS("-"), UNARY_PLUS("+"),
    PRE_INCREMENT("++"), PRE_DECREMENT("--"), POST_INCREMENT("++"), POST_DECREMENT("--");

    private final String symbol;

    private ExpressionOperator(final String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return this.symbol;
    }
}
