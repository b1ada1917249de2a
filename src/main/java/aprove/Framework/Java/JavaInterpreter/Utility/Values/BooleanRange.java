package aprove.Framework.Java.JavaInterpreter.Utility.Values;

import aprove.Framework.Java.Literals.BooleanLiteral;

/**
 * The boolean values possible, from min to max (false before true).
 */
public class BooleanRange extends Range {

    private final BooleanLiteral min;

    private final BooleanLiteral max;

    BooleanRange(final BooleanLiteral min, final BooleanLiteral max) {
        this.min = min;
        this.max = max;
    }

    public BooleanLiteral getMin() {
        return this.min;
    }

    public BooleanLiteral getMax() {
        return this.max;
    }

    @Override
    public boolean isSingle() {
        return this.min.equals(this.max);
    }

    @Override
    public String toString() {
        return this.isSingle() ? "{" + this.min + "}" : "{false, true}";
    }
}
