package aprove.DPFramework.BasicStructures;

import java.io.Serializable;

/**
 * A rewrite rule or dependency pair lhs -> rhs. Rules are equal when both sides are. The right-hand
 * side may hold variables that the left-hand side lacks; no rule is refused.
 */
public final class Rule implements Serializable {

    private final FunctionApplication left;

    private final Term right;

    private Rule(final FunctionApplication left, final Term right) {
        this.left = left;
        this.right = right;
    }

    public static Rule create(final FunctionApplication left, final Term right) {
        return new Rule(left, right);
    }

    public FunctionApplication getLeft() {
        return this.left;
    }

    public Term getRight() {
        return this.right;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof Rule && ((Rule) other).left.equals(this.left) && ((Rule) other).right.equals(this.right);
    }

    @Override
    public int hashCode() {
        return this.left.hashCode() * 31 + this.right.hashCode();
    }

    @Override
    public String toString() {
        return this.left + " -> " + this.right;
    }
}
