/*
 * Abstract base for prefix and postfix increment and decrement. Its operand is held as a
 * JNameExpression, and checkVariable rejects any other operand with an exception naming the
 * operator symbol. The operator decides whether export puts the symbol before or after the
 * variable. Both simplify variants return the node unchanged, and getRange gives the full range
 * rather than one computed from the attributes, because the expression changes its variable.
 * deepcopy goes through each subclass's createBrother and then moves the copy to the target
 * program.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.JavaObjectCreationException;
import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <code>++x</code>, <code>--x</code>, <code>x++</code> or <code>x--</code>. The operand is a
 * variable; as the expression changes it, it is never folded.
 */
public abstract class JIncrDecrExpression extends JExpression implements HasSubexpression {

    /**
     * Not final because replaceSubexpression reassigns it.
     */
    protected JNameExpression variable;

    /**
     * Fixed at construction and compared in export to choose between prefix and postfix output.
     */
    protected final ExpressionOperator operator;

    protected JIncrDecrExpression(final JavaProgram javaProgram, final JNameExpression variable, final ExpressionOperator operator) {
        super(javaProgram);
        this.variable = variable;
        this.operator = operator;
        // Runs after the variable is set, because linking reads it.
        this.linkParentAndChildren();
    }

    /**
     * @return the operand as a variable
     * @throws JavaObjectCreationException when it is no variable
     */
    protected static JNameExpression checkVariable(final JExpression expression, final ExpressionOperator operator)
            throws JavaObjectCreationException {
        // For example, ++(a + b) is rejected here, because its operand is not a name expression.
        if (!(expression instanceof JNameExpression)) {
            throw new JavaObjectCreationException("The operand of " + operator.getSymbol() + " must be a variable, not " + expression);
        }
        return (JNameExpression) expression;
    }

    @Override
    protected void linkParentAndChildren() {
        this.variable.linkWithParent(this);
    }

    /**
     * @return a new expression of this kind with the given variable
     */
    public abstract JExpression createBrother(List<JExpression> newSubexpressions);

    public JNameExpression getVariable() {
        return this.variable;
    }

    @Override
    public List<JExpression> getSubexpressions() {
        return new ArrayList<JExpression>(Collections.singletonList(this.variable));
    }

    @Override
    public void replaceSubexpression(final JExpression oldExpression, final JExpression newExpression) {
        JExpression.replaceChild(this, oldExpression, newExpression);
        // The new expression must be a JNameExpression for this cast to succeed.
        this.variable = (JNameExpression) newExpression;
    }

    @Override
    public JavaType getType() throws UnknownVariableException {
        // The type of the expression is the type of its variable.
        return this.variable.getType();
    }

    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        // createBrother builds the copy with this node's program, so the next line moves it to the
        // target program.
        final JExpression copy = this.createBrother(Collections.singletonList(this.variable.deepcopy(javaProgram)));
        copy.javaProgram = javaProgram;
        return copy;
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        final String symbol = eu.escape(this.operator.getSymbol());
        // Prefix forms put the symbol first, as in ++x; every other operator is printed after the
        // variable, as in x++.
        if (this.operator == ExpressionOperator.PRE_INCREMENT || this.operator == ExpressionOperator.PRE_DECREMENT) {
            return symbol + this.variable.export(eu, indent);
        }
        return this.variable.export(eu, indent) + symbol;
    }

    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        // Returned unchanged, because the expression changes its variable and so cannot be folded.
        return this;
    }

    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        return new Pair<JExpression, VariableAttributes>(this, attributes);
    }

    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        // The full range is returned as is, because the value depends on a variable that this
        // expression changes.
        return this.getFullRange();
    }
}
