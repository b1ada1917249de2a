/*
 * Builds scoped symbol tables and resolves names in one walk of the tree, collecting problems as
 * errors instead of stopping. The in-hooks run before a node's children: they open namespaces and
 * enter declared names, so a name is visible only to what the walk reaches after its declaration.
 * The out-hooks run after the children, when names below are already linked, and use expression
 * types for the checks. An expression whose type lookup fails gets null from typeOf and is
 * skipped, since its name was already reported.
 */
package aprove.Framework.Java.JavaObjects.Visitors;

import aprove.Framework.Java.Exceptions.SymboltableAddEntryException;
import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresVariable;
import aprove.Framework.Java.JavaObjects.Interfaces.HasNamespace;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.JAbstractMethod;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBinaryExpression;
import aprove.Framework.Java.JavaObjects.JBlockStatement;
import aprove.Framework.Java.JavaObjects.JBranchStatement;
import aprove.Framework.Java.JavaObjects.JClass;
import aprove.Framework.Java.JavaObjects.JComplementExpression;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JConditionalExpression;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JField;
import aprove.Framework.Java.JavaObjects.JForStatement;
import aprove.Framework.Java.JavaObjects.JIncrDecrExpression;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JMethod;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JSwitchStatement;
import aprove.Framework.Java.JavaObjects.JUnaryExpression;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltable;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.Literals.IntLiteral;
import aprove.Framework.Java.Types.BooleanType;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Java.Utility.JavaProgramCreationError;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Second pass of the symboltable-resolving-visitor. It opens the namespaces of methods, blocks, for
 * loops and switches, enters parameters and local variables in visiting order, and links every
 * variable read or assigned and every method called to its entry by scoped look-up. On the way it
 * checks the types of initializers, assignments, returns, conditions and operands.
 */
public final class VariableDeclRefVisitor extends DefaultVisitor {

    public VariableDeclRefVisitor(final JavaProgram javaProgram) {
        super(javaProgram);
    }

    /**
     * Makes a pass over the object and what it holds only, e.g. a method added to a class whose
     * namespace is filled.
     */
    public VariableDeclRefVisitor(final JavaProgram javaProgram, final JavaObject start) {
        super(javaProgram, start);
    }

    /**
     * Problems go to the inherited errors list, so the walk continues past them.
     */
    private void error(final String message) {
        this.errors.add(new JavaProgramCreationError(message));
    }

    private void openNamespace(final HasNamespace object) {
        this.javaProgram.createSymboltable(object, null);
    }

    /**
     * When adding fails, the error carried by the exception is recorded and the walk goes on
     * without the entry.
     */
    private void addVariable(final DeclaresVariable object, final VariableInfo variableInfo) {
        try {
            this.javaProgram.addSymboltableEntry(object, variableInfo);
        } catch (final SymboltableAddEntryException e) {
            this.errors.add(e.getError());
        }
    }

    private void enterMethod(final JMethod method) {
        // The method's namespace must exist before its parameters are added, so they land in it
        // and are visible throughout its body; abstract methods get one too.
        this.openNamespace(method);
        for (final VariableInfo parameter : method.getParameters()) {
            this.addVariable(method, parameter);
        }
    }

    @Override
    public void inConcreteMethod(final JConcreteMethod object) {
        this.enterMethod(object);
    }

    @Override
    public void inAbstractMethod(final JAbstractMethod object) {
        this.enterMethod(object);
    }

    @Override
    public void inBlockStatement(final JBlockStatement object) {
        this.openNamespace(object);
    }

    @Override
    public void inForStatement(final JForStatement object) {
        this.openNamespace(object);
    }

    @Override
    public void inSwitchStatement(final JSwitchStatement object) {
        this.openNamespace(object);
    }

    @Override
    public void inLocalVariableDeclaration(final JLocalVariableDeclaration object) {
        // Variables are entered in the in-hook, in declaration order, so later variables of the
        // same declaration and the following statements see them, while earlier statements don't.
        for (final VariableInfo variableInfo : object.getVariableInfos()) {
            this.addVariable(object, variableInfo);
        }
    }

    /**
     * @return the variable of that name seen from the object, or null after reporting it as undeclared
     */
    private JSymboltableEntry lookupVariable(final JavaObject object, final Name name) {
        // A qualified name such as A.x is searched only among the variables of class A's own
        // table, and a plain name goes through the scoped look-up of the table that holds the
        // object. An unknown class or a missing table also ends in the undeclared error.
        JSymboltableEntry entry = null;
        if (name.isQualified()) {
            final JClass owner = this.javaProgram.findClass(name.getQualifier());
            if (owner != null) {
                entry = this.javaProgram.getSymboltable(owner).getLocalVariable(name.getIdentifier());
            }
        } else {
            final JSymboltable table = this.javaProgram.getSymboltable(object);
            entry = table == null ? null : table.lookupVariable(name.getIdentifier());
        }
        if (entry == null) {
            this.error("Undeclared variable " + name);
        }
        return entry;
    }

    @Override
    public void inNameExpression(final JNameExpression object) {
        // The entry passed is null when the look-up failed and reported it.
        this.javaProgram.connectObjectAndSymboltableEntry(object, this.lookupVariable(object, object.getName()));
    }

    @Override
    public void inAssignmentExpression(final JAssignmentExpression object) {
        this.javaProgram.connectObjectAndSymboltableEntry(object, this.lookupVariable(object, object.getName()));
    }

    /**
     * Links the call to the method of its name whose parameters take the arguments.
     */
    @Override
    public void outMethodInvocationExpression(final JMethodInvocationExpression object) {
        // Runs in the out-hook, so the arguments are already linked and their types can be read.
        final Name name = object.getName();
        JSymboltable table = this.javaProgram.getSymboltable(object);
        // For a qualified call the candidates come from the named class's table instead; an
        // unknown class leaves no table and leads to the error below.
        if (name.isQualified()) {
            final JClass owner = this.javaProgram.findClass(name.getQualifier());
            table = owner == null ? null : this.javaProgram.getSymboltable(owner);
        }
        final List<JExpression> arguments = object.getArguments();
        final List<JavaType> argumentTypes = new ArrayList<JavaType>();
        for (final JExpression argument : arguments) {
            argumentTypes.add(VariableDeclRefVisitor.typeOf(argument));
        }
        if (table != null) {
            // Candidates are tried in the order lookupMethods gives them, and the first whose
            // parameters take the arguments is linked. For example, f(5) matches f(byte) through
            // fitsAsConstant when no earlier candidate matches.
            for (final JSymboltableEntry entry : table.lookupMethods(name.getIdentifier())) {
                if (VariableDeclRefVisitor.takes(((JMethod) entry.getDeclaration()).getParameterTypes(), arguments, argumentTypes)) {
                    this.javaProgram.connectObjectAndSymboltableEntry(object, entry);
                    return;
                }
            }
        }
        // The list's text, e.g. [int, boolean], is shown as (int, boolean); an unknown argument
        // type appears as null.
        this.error("No method " + name + argumentTypes.toString().replace('[', '(').replace(']', ')'));
    }

    @Override
    public void outLocalVariableDeclaration(final JLocalVariableDeclaration object) {
        final List<VariableInfo> infos = object.getVariableInfos();
        final List<Pair<String, JExpression>> pairs = object.getDeclarationPairs();
        // The i-th variable's initializer is read from the i-th pair, so both lists are taken to
        // be in the same order; variables without an initializer are skipped.
        for (int i = 0; i < infos.size(); i++) {
            final JExpression initializer = pairs.get(i).y;
            if (initializer != null) {
                this.checkAssignable(infos.get(i).getType(), initializer, "variable " + infos.get(i).getIdentifier());
            }
        }
    }

    @Override
    public void outField(final JField object) {
        if (object.getInitExpression() != null) {
            this.checkAssignable(object.getVariableInfo().getType(), object.getInitExpression(),
                "field " + object.getVariableInfo().getIdentifier());
        }
    }

    @Override
    public void outAssignmentExpression(final JAssignmentExpression object) {
        final JSymboltableEntry entry = this.javaProgram.getSymboltableEntry(object);
        // No entry means the look-up already reported the name, so no type check is made.
        if (entry == null) {
            return;
        }
        // A plain assignment needs a value assignable to the variable; a compound one such as x +=
        // e is checked as the operator applied to the variable's type and e's type.
        if (object.getOperator() == ExpressionOperator.ASSIGN) {
            this.checkAssignable(entry.getType(), object.getInitExpression(), "variable " + object.getName());
        } else {
            this.checkOperands(object.getOperator(), entry.getType(), VariableDeclRefVisitor.typeOf(object.getInitExpression()));
        }
    }

    @Override
    public void outReturnStatement(final JReturnStatement object) {
        // The nearest enclosing method is found by walking up the parents. A return outside any
        // method gets a null return type, and the messages below treat null as a void method or
        // constructor.
        JavaObject method = object.getParent();
        while (method != null && !(method instanceof JMethod)) {
            method = method.getParent();
        }
        final JavaType returnType = method == null ? null : ((JMethod) method).getReturnType();
        if (object.getReturnExpression() == null) {
            if (returnType != null) {
                this.error("Missing return value in a method returning " + returnType);
            }
        } else if (returnType == null) {
            this.error("Cannot return a value from a void method or constructor: " + object.getNodeText());
        } else {
            this.checkAssignable(returnType, object.getReturnExpression(), "return value");
        }
    }

    /**
     * Checks conditions and the operands of operators.
     */
    @Override
    protected void defaultOut(final JavaObject object) {
        // The tests run in this order, so an object matching an earlier one gets only that check;
        // e.g. the condition of a branch must be boolean.
        if (object instanceof JBranchStatement) {
            this.checkAssignable(TypeFactory.booleanType(), ((JBranchStatement) object).getBranchCondition(), "condition");
        } else if (object instanceof JConditionalExpression) {
            // The first subexpression of a conditional is its condition.
            this.checkAssignable(TypeFactory.booleanType(), ((JConditionalExpression) object).getSubexpressions().get(0), "condition");
        } else if (object instanceof JBinaryExpression) {
            final List<JExpression> operands = ((HasSubexpression) object).getSubexpressions();
            this.checkOperands(((JBinaryExpression) object).getOperator(), VariableDeclRefVisitor.typeOf(operands.get(0)),
                VariableDeclRefVisitor.typeOf(operands.get(1)));
        } else if (object instanceof JUnaryExpression || object instanceof JIncrDecrExpression) {
            final JavaType type = VariableDeclRefVisitor.typeOf(((HasSubexpression) object).getSubexpressions().get(0));
            // The complement operator needs a boolean operand; every other unary, increment and
            // decrement operator needs a numeric one, and char counts as numeric.
            final boolean fits = object instanceof JComplementExpression ? type instanceof BooleanType : VariableDeclRefVisitor.isNumeric(type);
            // An unknown operand type gives no error here.
            if (type != null && !fits) {
                this.error("Type clash: " + object + " with an operand of type " + type);
            }
        }
    }

    /**
     * @return the type of the expression, or null when it is unknown (an error reported elsewhere)
     */
    private static JavaType typeOf(final JExpression expression) {
        try {
            return expression.getType();
        } catch (final UnknownVariableException e) {
            return null;
        }
    }

    private static boolean isNumeric(final JavaType type) {
        // Any primitive type except boolean, so char is numeric.
        return type instanceof JavaType.PrimitiveType && !(type instanceof BooleanType);
    }

    /**
     * @param argumentTypes the types of the arguments, null where unknown
     * @return whether parameters of these types take the arguments; an argument of unknown type fits any
     */
    private static boolean takes(final List<JavaType> parameterTypes, final List<JExpression> arguments,
            final List<JavaType> argumentTypes) {
        // A different number of parameters and arguments rules the method out.
        if (parameterTypes.size() != arguments.size()) {
            return false;
        }
        for (int i = 0; i < arguments.size(); i++) {
            final JavaType type = argumentTypes.get(i);
            // An argument fits if its type is unknown, if its type is assignable to the
            // parameter's, or if it is an int literal that fits the parameter type as a constant.
            if (type != null && !parameterTypes.get(i).isAssignableFrom(type) && !VariableDeclRefVisitor.fitsAsConstant(parameterTypes.get(i), arguments.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return whether the value is an int literal that fits the smaller integral type or char
     */
    private static boolean fitsAsConstant(final JavaType target, final JExpression value) {
        // Only a literal expression holding an int literal qualifies.
        if (!(value instanceof JLiteralExpression) || !(((JLiteralExpression) value).getValue() instanceof IntLiteral)) {
            return false;
        }
        final int number = ((IntLiteral) ((JLiteralExpression) value).getValue()).getValue();
        // The target is chosen by its type name, and the int fits when casting it to the target
        // keeps its value. For example, 100 fits byte but 200 doesn't, since (byte) 200 is -56,
        // and -1 doesn't fit char, since (char) -1 is 65535.
        switch (target.toString()) {
        case "byte":
            return number == (byte) number;
        case "short":
            return number == (short) number;
        case "char":
            return number == (char) number;
        default:
            return false;
        }
    }

    private void checkAssignable(final JavaType target, final JExpression value, final String what) {
        final JavaType type;
        try {
            type = value.getType();
        } catch (final UnknownVariableException e) {
            // An unknown variable was already reported by the look-up, so nothing more is said
            // here.
            return;
        }
        // A value whose getType is null gets its own message instead of a type comparison.
        if (type == null) {
            this.error("Type clash: " + what + " gets " + value + ", which has no value");
        } else if (!target.isAssignableFrom(type) && !VariableDeclRefVisitor.fitsAsConstant(target, value)) {
            this.error("Type clash: " + what + " is of type " + target + ", but " + value + " is of type " + type);
        }
    }

    private void checkOperands(final ExpressionOperator operator, final JavaType lhsType, final JavaType rhsType) {
        // An unknown type on either side skips the check.
        if (lhsType == null || rhsType == null) {
            return;
        }
        final boolean booleans = lhsType instanceof BooleanType && rhsType instanceof BooleanType;
        final boolean numbers = VariableDeclRefVisitor.isNumeric(lhsType) && VariableDeclRefVisitor.isNumeric(rhsType);
        final boolean fits;
        switch (operator) {
        case AND: case OR:
            fits = booleans;
            break;
        case EQUAL: case NOT_EQUAL:
            // Equality takes two booleans, two numbers or two non-primitive types, so comparing an
            // int with a reference gets an error.
            fits = booleans || numbers || !(lhsType instanceof JavaType.PrimitiveType) && !(rhsType instanceof JavaType.PrimitiveType);
            break;
        case BIT_AND: case BIT_OR: case XOR: case BIT_AND_ASSIGN: case BIT_OR_ASSIGN: case XOR_ASSIGN:
            fits = booleans || numbers;
            break;
        case PLUS: case PLUS_ASSIGN:
            // && binds tighter than ||, so a String on the right counts only for +. Thus "a" + 1,
            // 1 + "a" and s += 1 with s a String all fit, while x += "a" with x an int doesn't.
            fits = numbers || lhsType.toString().equals("String") || rhsType.toString().equals("String") && operator == ExpressionOperator.PLUS;
            break;
        // Every other operator, e.g. -, *, the shifts, the comparisons and the remaining compound
        // assignments, takes only two numeric types.
        default:
            fits = numbers;
        }
        if (!fits) {
            this.error("Type clash: the operator " + operator.getSymbol() + " cannot be applied to " + lhsType + " and " + rhsType);
        }
    }
}
