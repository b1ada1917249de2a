package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.Exceptions.SymboltableAddEntryException;
import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaObjects.Interfaces.HasExpression;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.JAndExpression;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBinaryMinusExpression;
import aprove.Framework.Java.JavaObjects.JBinaryPlusExpression;
import aprove.Framework.Java.JavaObjects.JBitAndExpression;
import aprove.Framework.Java.JavaObjects.JBitOrExpression;
import aprove.Framework.Java.JavaObjects.JBlockStatement;
import aprove.Framework.Java.JavaObjects.JBranchStatement;
import aprove.Framework.Java.JavaObjects.JComplementExpression;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JConditionalExpression;
import aprove.Framework.Java.JavaObjects.JContinueStatement;
import aprove.Framework.Java.JavaObjects.JDivExpression;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JExpressionStatement;
import aprove.Framework.Java.JavaObjects.JIfThenElseStatement;
import aprove.Framework.Java.JavaObjects.JIfThenStatement;
import aprove.Framework.Java.JavaObjects.JIncrDecrExpression;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclarationStatement;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JModExpression;
import aprove.Framework.Java.JavaObjects.JMultExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JOrExpression;
import aprove.Framework.Java.JavaObjects.JPostIncrementExpression;
import aprove.Framework.Java.JavaObjects.JPreDecrementExpression;
import aprove.Framework.Java.JavaObjects.JPreIncrementExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JShiftLeftExpression;
import aprove.Framework.Java.JavaObjects.JShiftRightSignedExpression;
import aprove.Framework.Java.JavaObjects.JShiftRightUnsignedExpression;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JWhileStatement;
import aprove.Framework.Java.JavaObjects.JXorExpression;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Visitors.DefaultVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaSymboltable.Utility.SymboltableEntryType;
import aprove.Framework.Java.JavaTransformation.Utility.DummyFactory;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Java.Utility.Name;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Transforms all complex expressions into simple ones. Afterwards every call stands alone: as the
 * right-hand side of an assignment, mostly to a new temporary, or as a statement of its own when
 * its result is dropped, and its arguments hold no call and change nothing. Increments, decrements
 * and compound assignments become plain assignments, assignments inside expressions are split
 * out, and <code>&amp;&amp;</code>, <code>||</code> and <code>?:</code> whose later operands call
 * or change something become ifs. The conditions of if, while and assert, and the returned
 * expressions, hold no call: a while loop recomputes its condition's calls at the end of its body
 * and before each continue of it. Java's order of evaluation, left to right, is kept: a value read
 * before a later operand may change it is saved in a temporary first.
 */
public class JExpressionTransformer extends JTransformer {

    /**
     * The prefix of the names of the new temporaries.
     */
    private static final String TEMPORARY = "tmp";

    /**
     * The method whose body is transformed.
     */
    private JConcreteMethod method;

    /**
     * How many temporaries are declared at the start of the method's body so far.
     */
    private int declared;

    /**
     * How many calls were moved out of expressions into assignments of their own.
     */
    private int liftedCalls;

    public JExpressionTransformer(final JavaProgram javaProgram) {
        super(javaProgram);
    }

    /**
     * @return how many calls were moved out of expressions into assignments of their own
     */
    public int getLiftedCalls() {
        return this.liftedCalls;
    }

    @Override
    public void startTransforming() {
        this.initDummyFactory();
        for (final JConcreteMethod concreteMethod : this.javaProgram.getAllConcreteMethods()) {
            this.method = concreteMethod;
            this.declared = 0;
            this.transformStatements(concreteMethod);
        }
    }

    /**
     * Transforms each statement of the holder.
     */
    private void transformStatements(final HasSubstatement holder) {
        for (final JStatement statement : holder.getSubstatements()) {
            this.transformStatement(statement);
        }
    }

    /**
     * Makes the expressions of the statement simple, puts what they compute first in front of it, and
     * transforms the statements it holds.
     */
    private void transformStatement(final JStatement statement) {
        final List<JStatement> before = new ArrayList<JStatement>();
        if (statement instanceof JExpressionStatement) {
            this.transformExpressionStatement((JExpressionStatement) statement, before);
        } else if (statement instanceof JReturnStatement || statement instanceof JBranchStatement) {
            // the returned expression and the conditions of if, while and assert hold no call
            final JExpression expression = statement instanceof JReturnStatement
                ? ((JReturnStatement) statement).getReturnExpression() : ((JBranchStatement) statement).getBranchCondition();
            if (expression != null) {
                this.replace((HasExpression) statement, expression, this.flatten(expression, before, false));
            }
        } else if (statement instanceof JLocalVariableDeclarationStatement) {
            for (final JExpression initializer : ((JLocalVariableDeclarationStatement) statement).getExpressions()) {
                this.replace((HasExpression) statement, initializer, this.flatten(initializer, before, true));
            }
        }
        if (!before.isEmpty()) {
            final List<JStatement> statements = new ArrayList<JStatement>(before);
            statements.add(statement);
            ((HasSubstatement) statement.getParent()).replaceSubstatement(statement, statements);
        }
        if (statement instanceof HasSubstatement) {
            this.transformStatements((HasSubstatement) statement);
        }
        if (statement instanceof JWhileStatement && !before.isEmpty()) {
            this.recomputeCondition((JWhileStatement) statement, before);
        }
    }

    /**
     * Turns an increment, a decrement or a compound assignment into a plain assignment, and makes
     * the right-hand side of an assignment, or the arguments of a call, simple.
     */
    private void transformExpressionStatement(final JExpressionStatement statement, final List<JStatement> before) {
        JExpression expression = statement.getExpression();
        if (expression instanceof JIncrDecrExpression) {
            final JExpression assignment = this.incrementAssignment((JIncrDecrExpression) expression);
            this.replace(statement, expression, assignment);
            expression = assignment;
        } else if (expression instanceof JAssignmentExpression
                && ((JAssignmentExpression) expression).getOperator() != ExpressionOperator.ASSIGN) {
            final JExpression assignment = this.plainAssignment((JAssignmentExpression) expression);
            this.replace(statement, expression, assignment);
            expression = assignment;
        }
        if (expression instanceof JAssignmentExpression) {
            final JAssignmentExpression assignment = (JAssignmentExpression) expression;
            final JExpression value = assignment.getInitExpression();
            this.replace(assignment, value, this.flatten(value, before, true));
        } else {
            this.replace(statement, expression, this.flatten(expression, before, true));
        }
    }

    /**
     * Returns an expression with the value of the given one that holds no call and changes nothing.
     * The statements that compute the rest are added to the list, in Java's order of evaluation.
     *
     * @param callAllowed whether a call may stay at the top, with simple arguments
     */
    private JExpression flatten(final JExpression expression, final List<JStatement> before, final boolean callAllowed) {
        if (expression instanceof JAndExpression || expression instanceof JOrExpression) {
            return this.flattenShortCircuit((HasSubexpression) expression, before);
        }
        if (expression instanceof JConditionalExpression) {
            return this.flattenConditional((JConditionalExpression) expression, before);
        }
        if (expression instanceof JIncrDecrExpression) {
            final JIncrDecrExpression incrDecr = (JIncrDecrExpression) expression;
            final boolean prefix = incrDecr instanceof JPreIncrementExpression || incrDecr instanceof JPreDecrementExpression;
            JExpression value = incrDecr.getVariable().deepcopy(this.javaProgram);
            if (!prefix) {
                value = this.save(value, before);
            }
            before.add(JExpressionStatement.create(this.javaProgram, this.incrementAssignment(incrDecr)));
            return value;
        }
        if (expression instanceof JAssignmentExpression) {
            JAssignmentExpression assignment = (JAssignmentExpression) expression;
            if (assignment.getOperator() != ExpressionOperator.ASSIGN) {
                assignment = this.plainAssignment(assignment);
            }
            final JExpression value = assignment.getInitExpression();
            this.replace(assignment, value, this.flatten(value, before, true));
            before.add(JExpressionStatement.create(this.javaProgram, assignment));
            this.transformed = true;
            return this.variable(assignment);
        }
        if (expression instanceof HasSubexpression) {
            this.flattenInOrder((HasSubexpression) expression, before);
        }
        if (expression instanceof JMethodInvocationExpression && !callAllowed) {
            this.liftedCalls++;
            return this.save(expression, before);
        }
        return expression;
    }

    /**
     * Makes the subexpressions simple from left to right. A value that a later subexpression's
     * statements may change is saved in a temporary first.
     */
    private void flattenInOrder(final HasSubexpression expression, final List<JStatement> before) {
        final List<JExpression> values = new ArrayList<JExpression>();
        for (final JExpression subexpression : expression.getSubexpressions()) {
            final List<JStatement> computation = new ArrayList<JStatement>();
            final JExpression value = this.flatten(subexpression, computation, false);
            this.replace(expression, subexpression, value);
            if (!computation.isEmpty()) {
                for (int i = 0; i < values.size(); i++) {
                    if (this.changes(computation, values.get(i))) {
                        final JExpression saved = this.save(values.get(i), before);
                        this.replace(expression, values.get(i), saved);
                        values.set(i, saved);
                    }
                }
                before.addAll(computation);
            }
            values.add(value);
        }
    }

    /**
     * <code>a &amp;&amp; b</code> with a right operand that calls or changes something becomes
     * <code>t = a; if (t) { ...; t = b; }</code>, and <code>a || b</code> the same with
     * <code>!t</code>.
     */
    private JExpression flattenShortCircuit(final HasSubexpression expression, final List<JStatement> before) {
        final JExpression lhs = expression.getSubexpressions().get(0);
        this.replace(expression, lhs, this.flatten(lhs, before, false));
        final JExpression rhs = expression.getSubexpressions().get(1);
        final List<JStatement> computation = new ArrayList<JStatement>();
        final JExpression rhsValue = this.flatten(rhs, computation, false);
        this.replace(expression, rhs, rhsValue);
        if (computation.isEmpty()) {
            return (JExpression) expression;
        }
        final JExpression result = this.save(expression.getSubexpressions().get(0), before);
        JExpression condition = result.deepcopy(this.javaProgram);
        if (expression instanceof JOrExpression) {
            condition = JComplementExpression.create(this.javaProgram, condition);
        }
        computation.add(this.assign(result, rhsValue));
        before.add(JIfThenStatement.create(this.javaProgram, null, condition, JBlockStatement.create(this.javaProgram, null, computation)));
        return result;
    }

    /**
     * <code>c ? a : b</code> with a branch that calls or changes something becomes
     * <code>if (c) { ...; t = a; } else { ...; t = b; }</code>.
     */
    private JExpression flattenConditional(final JConditionalExpression expression, final List<JStatement> before) {
        final List<JExpression> subexpressions = expression.getSubexpressions();
        this.replace(expression, subexpressions.get(0), this.flatten(subexpressions.get(0), before, false));
        final List<List<JStatement>> computations = new ArrayList<List<JStatement>>();
        final List<JExpression> values = new ArrayList<JExpression>();
        for (final JExpression branch : subexpressions.subList(1, 3)) {
            final List<JStatement> computation = new ArrayList<JStatement>();
            values.add(this.flatten(branch, computation, false));
            this.replace(expression, branch, values.get(values.size() - 1));
            computations.add(computation);
        }
        if (computations.get(0).isEmpty() && computations.get(1).isEmpty()) {
            return expression;
        }
        final JExpression result = this.newTemporary(this.typeOf(expression));
        for (int i = 0; i < 2; i++) {
            computations.get(i).add(this.assign(result, values.get(i)));
        }
        before.add(JIfThenElseStatement.create(this.javaProgram, null, expression.getSubexpressions().get(0),
            JBlockStatement.create(this.javaProgram, null, computations.get(0)),
            JBlockStatement.create(this.javaProgram, null, computations.get(1))));
        return result;
    }

    /**
     * At the end of the loop's body and before each continue of the loop, the statements that
     * compute its condition's calls are run again.
     */
    private void recomputeCondition(final JWhileStatement loop, final List<JStatement> before) {
        for (final JContinueStatement continueStatement : JTransformer.jumpsTo(loop, JContinueStatement.class)) {
            final List<JStatement> statements = this.recomputation(before);
            statements.add(continueStatement);
            ((HasSubstatement) continueStatement.getParent()).replaceSubstatement(continueStatement, statements);
        }
        final JStatement body = loop.getBody();
        if (JTransformer.canCompleteNormally(body)) {
            final List<JStatement> last = body instanceof JBlockStatement ? ((JBlockStatement) body).getBody()
                : Collections.<JStatement>emptyList();
            final JStatement end = last.isEmpty() || body.isLabeled() ? body : last.get(last.size() - 1);
            final List<JStatement> statements = this.recomputation(before);
            statements.add(0, end);
            ((HasSubstatement) end.getParent()).replaceSubstatement(end, statements);
        }
    }

    /**
     * @return copies of the statements that compute a condition, without their declarations
     */
    private List<JStatement> recomputation(final List<JStatement> before) {
        final List<JStatement> copies = new ArrayList<JStatement>();
        for (final JStatement statement : before) {
            copies.add(statement.deepcopy(this.javaProgram));
        }
        return copies;
    }

    /**
     * @return whether the statements may change a variable the expression reads: they assign it, or
     *         they call a method and it is a field
     */
    private boolean changes(final List<JStatement> statements, final JExpression expression) {
        final Set<JSymboltableEntry> assigned = new LinkedHashSet<JSymboltableEntry>();
        final boolean[] calls = new boolean[1];
        for (final JStatement statement : statements) {
            new DefaultVisitor(this.javaProgram, statement) {
                @Override
                public void inAssignmentExpression(final JAssignmentExpression object) {
                    assigned.add(this.javaProgram.getSymboltableEntry(object));
                }

                @Override
                public void inMethodInvocationExpression(final JMethodInvocationExpression object) {
                    calls[0] = true;
                }
            }.startVisiting();
        }
        final boolean[] changed = new boolean[1];
        new DefaultVisitor(this.javaProgram, expression) {
            @Override
            public void inNameExpression(final JNameExpression object) {
                final JSymboltableEntry entry = this.javaProgram.getSymboltableEntry(object);
                changed[0] |= assigned.contains(entry) || calls[0] && entry != null && entry.getEntryType() == SymboltableEntryType.FIELD;
            }
        }.startVisiting();
        return changed[0];
    }

    /**
     * @return <code>x = x + 1</code> or <code>x = x - 1</code> for the increment or decrement of x
     */
    private JAssignmentExpression incrementAssignment(final JIncrDecrExpression expression) {
        final JNameExpression variable = expression.getVariable();
        final JExpression one = JLiteralExpression.create(1);
        final boolean increment = expression instanceof JPreIncrementExpression || expression instanceof JPostIncrementExpression;
        final JExpression value = increment ? JBinaryPlusExpression.create(this.javaProgram, variable.deepcopy(this.javaProgram), one)
            : JBinaryMinusExpression.create(this.javaProgram, variable.deepcopy(this.javaProgram), one);
        this.transformed = true;
        return this.assignment(variable.getName(), this.javaProgram.getSymboltableEntry(variable), value);
    }

    /**
     * @return <code>x = x op e</code> for <code>x op= e</code>
     */
    private JAssignmentExpression plainAssignment(final JAssignmentExpression assignment) {
        final JExpression lhs = this.variable(assignment);
        final JExpression rhs = assignment.getInitExpression();
        final JExpression value;
        switch (assignment.getOperator()) {
        case MULT_ASSIGN:
            value = JMultExpression.create(this.javaProgram, lhs, rhs);
            break;
        case DIV_ASSIGN:
            value = JDivExpression.create(this.javaProgram, lhs, rhs);
            break;
        case MOD_ASSIGN:
            value = JModExpression.create(this.javaProgram, lhs, rhs);
            break;
        case PLUS_ASSIGN:
            value = JBinaryPlusExpression.create(this.javaProgram, lhs, rhs);
            break;
        case MINUS_ASSIGN:
            value = JBinaryMinusExpression.create(this.javaProgram, lhs, rhs);
            break;
        case SHIFT_LEFT_ASSIGN:
            value = JShiftLeftExpression.create(this.javaProgram, lhs, rhs);
            break;
        case SHIFT_RIGHT_SIGNED_ASSIGN:
            value = JShiftRightSignedExpression.create(this.javaProgram, lhs, rhs);
            break;
        case SHIFT_RIGHT_UNSIGNED_ASSIGN:
            value = JShiftRightUnsignedExpression.create(this.javaProgram, lhs, rhs);
            break;
        case BIT_AND_ASSIGN:
            value = JBitAndExpression.create(this.javaProgram, lhs, rhs);
            break;
        case XOR_ASSIGN:
            value = JXorExpression.create(this.javaProgram, lhs, rhs);
            break;
        case BIT_OR_ASSIGN:
            value = JBitOrExpression.create(this.javaProgram, lhs, rhs);
            break;
        default:
            throw new IllegalArgumentException("No compound assignment: " + assignment);
        }
        this.transformed = true;
        return this.assignment(assignment.getName(), this.javaProgram.getSymboltableEntry(assignment), value);
    }

    /**
     * @return a new temporary, set to the value, which the statements compute first
     */
    private JExpression save(final JExpression value, final List<JStatement> before) {
        final JExpression temporary = this.newTemporary(this.typeOf(value));
        before.add(this.assign(temporary, value));
        return temporary;
    }

    /**
     * Declares a new variable of the type at the start of the method's body.
     *
     * @return the variable, to be read
     */
    private JExpression newTemporary(final JavaType type) {
        final String identifier = DummyFactory.getNewIdentifier(JExpressionTransformer.TEMPORARY);
        final JLocalVariableDeclarationStatement declarationStatement = JTransformer.declaration(this.javaProgram, type, identifier, null);
        final JLocalVariableDeclaration declaration = declarationStatement.getLocalVariableDeclaration();
        final JStatement first = this.method.getBody().get(this.declared);
        final List<JStatement> statements = new ArrayList<JStatement>();
        statements.add(declarationStatement);
        statements.add(first);
        this.method.replaceSubstatement(first, statements);
        this.declared++;
        try {
            this.javaProgram.addSymboltableEntry(declaration, declaration.getVariableInfos().get(0));
        } catch (final SymboltableAddEntryException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        this.transformed = true;
        final JNameExpression temporary = JNameExpression.create(this.javaProgram, Name.create(identifier));
        this.javaProgram.connectObjectAndSymboltableEntry(temporary, this.javaProgram.getSymboltableEntries(declaration).get(0));
        return temporary;
    }

    /**
     * @return the statement that sets the variable, which is read by the given name, to the value
     */
    private JStatement assign(final JExpression variable, final JExpression value) {
        final JNameExpression name = (JNameExpression) variable;
        return JExpressionStatement.create(this.javaProgram,
            this.assignment(name.getName(), this.javaProgram.getSymboltableEntry(name), value));
    }

    /**
     * @return the plain assignment of the value to the variable of the entry
     */
    private JAssignmentExpression assignment(final Name name, final JSymboltableEntry entry, final JExpression value) {
        final JAssignmentExpression assignment = JAssignmentExpression.create(this.javaProgram, name, ExpressionOperator.ASSIGN, value);
        this.javaProgram.connectObjectAndSymboltableEntry(assignment, entry);
        return assignment;
    }

    /**
     * @return the variable that the assignment sets, to be read
     */
    private JExpression variable(final JAssignmentExpression assignment) {
        final JNameExpression variable = JNameExpression.create(this.javaProgram, assignment.getName());
        this.javaProgram.connectObjectAndSymboltableEntry(variable, this.javaProgram.getSymboltableEntry(assignment));
        return variable;
    }

    /**
     * @return the type of the expression's value; int when it is not known
     */
    private JavaType typeOf(final JExpression expression) {
        try {
            final JavaType type = expression.getType();
            return type == null ? TypeFactory.intType() : type;
        } catch (final UnknownVariableException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Puts the new expression in the place of the old one, where they differ.
     */
    private void replace(final Object holder, final JExpression oldExpression, final JExpression newExpression) {
        if (oldExpression.equals(newExpression)) {
            return;
        }
        if (holder instanceof HasSubexpression) {
            ((HasSubexpression) holder).replaceSubexpression(oldExpression, newExpression);
        } else {
            try {
                ((HasExpression) holder).replaceExpression(oldExpression, newExpression);
            } catch (final UnknownExpressionException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }
}
