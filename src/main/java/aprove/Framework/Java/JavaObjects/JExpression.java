package aprove.Framework.Java.JavaObjects;

import aprove.DPFramework.BasicStructures.FunctionSymbol;
import aprove.Framework.Java.Exceptions.TypeClashException;
import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.BooleanRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.IntRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.RangeFactory;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaToDP.Utility.PredefinedFunctionsManager;
import aprove.Framework.Java.Literals.BooleanLiteral;
import aprove.Framework.Java.Literals.CharLiteral;
import aprove.Framework.Java.Literals.IntLiteral;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Types.BooleanType;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

import java.util.Set;

/**
 * A Java expression.
 */
public abstract class JExpression extends JavaObject {

    protected JExpression(final JavaProgram javaProgram) {
        super(javaProgram);
    }

    /**
     * @return the type of the value; null for a call of a void method
     * @throws UnknownVariableException when a variable or method used is not known
     */
    public abstract JavaType getType() throws UnknownVariableException;

    /**
     * Folds the constant parts. The result is new where anything could change; names stay as they are.
     *
     * @param javaProgram the program the result belongs to
     * @param updateSymboltable whether new objects that use variables or methods are linked to their entries
     * @return the simplified expression
     */
    public abstract JExpression simplify(JavaProgram javaProgram, boolean updateSymboltable);

    /**
     * @return the simplified expression, not linked to the symbol table
     */
    public JExpression simplify(final JavaProgram javaProgram) {
        return this.simplify(javaProgram, false);
    }

    /**
     * Simplifies with what is known of the abstract variables: an operand whose range holds one value
     * becomes that value, and an error (such as a division by zero) becomes an erroneous expression.
     *
     * @return the simplified expression and the attributes after it
     */
    public abstract Pair<JExpression, VariableAttributes> simplify(VariableAttributes attributes);

    /**
     * @return the values the expression may have: a BooleanRange for boolean expressions, an IntRange
     *         for the others
     */
    public abstract Range getRange(VariableAttributes varAttributes);

    /**
     * @return the predefined functions that stand for this expression's operator
     */
    public FunctionSymbol[] getPredefinedFunctionSymbol() {
        return PredefinedFunctionsManager.getFunctionSymbol(this.getClass());
    }

    /**
     * Gives the abstract variables in this expression the type. Each one stands for all variables of
     * the set with its name, and all of these get the type.
     *
     * @throws TypeClashException when one of them has another type already
     */
    public void setTypesOfAbstractVariables(final Set<JAbstractVariable> variables, final JavaType type)
            throws TypeClashException {
        if (this instanceof HasSubexpression) {
            for (final JExpression expression : ((HasSubexpression) this).getSubexpressions()) {
                expression.setTypesOfAbstractVariables(variables, type);
            }
        }
    }

    @Override
    public abstract JExpression deepcopy(JavaProgram javaProgram);

    /**
     * @param kind what the name stands for, for the message: "variable" or "method"
     * @return the type of the entry that a name, assignment or call is linked to
     * @throws UnknownVariableException when it is linked to none
     */
    protected static JavaType getEntryType(final JSymboltableEntry entry, final String kind, final Name name)
            throws UnknownVariableException {
        if (entry == null) {
            throw new UnknownVariableException("Unknown " + kind + " " + name);
        }
        return entry.getType();
    }

    /**
     * @return all values of the expression's type: both booleans, or all ints
     */
    protected Range getFullRange() {
        try {
            if (this.getType() instanceof BooleanType) {
                return RangeFactory.infiniteBoolean();
            }
        } catch (final UnknownVariableException e) {
            // an unknown type is taken as int
        }
        return RangeFactory.infiniteInt();
    }

    /**
     * @return the literal of a range with one value, or null
     */
    public static JLiteralExpression toLiteral(final Range range) {
        if (range instanceof IntRange && range.isSingle()) {
            return JLiteralExpression.create(((IntRange) range).getMin());
        }
        if (range instanceof BooleanRange && range.isSingle()) {
            return JLiteralExpression.create(((BooleanRange) range).getMin());
        }
        return null;
    }

    /**
     * @return the range of just the literal's value, or null for a literal that is no int, char or boolean
     */
    protected static Range toRange(final Literal literal) {
        final Integer value = intValue(literal);
        if (value != null) {
            return RangeFactory.range(value.intValue());
        }
        if (literal instanceof BooleanLiteral) {
            return RangeFactory.range(((BooleanLiteral) literal).getValue());
        }
        return null;
    }

    /**
     * @return the int value of an int or char literal, else null
     */
    protected static Integer intValue(final Literal literal) {
        if (literal instanceof IntLiteral) {
            return ((IntLiteral) literal).getValue();
        }
        if (literal instanceof CharLiteral) {
            return ((CharLiteral) literal).getValue();
        }
        return null;
    }

    /**
     * @return the type of binary numeric promotion: double, float, long or else int
     */
    protected static JavaType promote(final JavaType lhsType, final JavaType rhsType) {
        for (final JavaType wide : new JavaType[] {TypeFactory.doubleType(), TypeFactory.floatType(), TypeFactory.longType()}) {
            if (wide.equals(lhsType) || wide.equals(rhsType)) {
                return wide;
            }
        }
        return TypeFactory.intType();
    }

    /**
     * @return the operand as Java text, in parentheses where it is made of other expressions or
     *         begins with a sign
     */
    protected static String exportOperand(final JExpression operand, final Export_Util eu, final Indent indent) {
        final String text = operand.export(eu, indent);
        if ((operand instanceof HasSubexpression && !(operand instanceof JMethodInvocationExpression))
            || text.startsWith("-") || text.startsWith("+")) {
            return "(" + text + ")";
        }
        return text;
    }

    /**
     * Puts the new child in the old one's place among the parent's children.
     */
    static void replaceChild(final JavaObject parent, final JavaObject oldChild, final JavaObject newChild) {
        final int index = parent.children.indexOf(oldChild);
        if (index < 0) {
            throw new IllegalArgumentException(oldChild + " is no child of " + parent.toStringHeader());
        }
        parent.children.set(index, newChild);
        newChild.parent = parent;
    }
}
