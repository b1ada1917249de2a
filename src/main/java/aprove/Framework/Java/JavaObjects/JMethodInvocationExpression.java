/*
 * Models a method call by name with a list of argument expressions. The arguments are copied and
 * linked as children, while the link to the called method is kept in the program's symbol table.
 * The private brother helper carries that link over whenever a copy or a simplified call is built.
 * The type comes from that symbol table entry, and the value range is always the full range,
 * because the call is not evaluated.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A call <code>m(a, b)</code> or <code>C.m(a, b)</code>. It is linked to the method called.
 */
public final class JMethodInvocationExpression extends JExpression implements UsesVariable, HasSubexpression {

    private final Name name;

    private final List<JExpression> arguments;

    private JMethodInvocationExpression(final JavaProgram javaProgram, final Name name, final List<JExpression> arguments) {
        super(javaProgram);
        this.name = name;
        // Copied, so the set call in replaceSubexpression changes only this list.
        this.arguments = new ArrayList<JExpression>(arguments);
        this.linkParentAndChildren();
    }

    public static JMethodInvocationExpression create(final JavaProgram javaProgram, final Name name,
            final List<JExpression> arguments) {
        return new JMethodInvocationExpression(javaProgram, name, arguments);
    }

    @Override
    protected void linkParentAndChildren() {
        for (final JExpression argument : this.arguments) {
            argument.linkWithParent(this);
        }
    }

    public Name getName() {
        return this.name;
    }

    public List<JExpression> getArguments() {
        // A copy: changing it does not change the call's arguments; replaceSubexpression does
        // that.
        return new ArrayList<JExpression>(this.arguments);
    }

    /**
     * @return every abstract variable in the arguments
     */
    public Set<JAbstractVariable> getAbstractVariables() {
        // Breadth-first walk through the arguments and their subexpressions; the LinkedHashSet
        // keeps the order in which variables are first found and drops repeats. Example: with a
        // and b abstract variables, the arguments (a, g(b, a)) yield a, then b.
        final Set<JAbstractVariable> variables = new LinkedHashSet<JAbstractVariable>();
        final List<JExpression> toDo = new ArrayList<JExpression>(this.arguments);
        while (!toDo.isEmpty()) {
            final JExpression expression = toDo.remove(0);
            // An abstract variable ends the search on that branch, so nothing inside it is
            // examined.
            if (expression instanceof JAbstractVariable) {
                variables.add((JAbstractVariable) expression);
            } else if (expression instanceof HasSubexpression) {
                toDo.addAll(((HasSubexpression) expression).getSubexpressions());
            }
        }
        return variables;
    }

    @Override
    public List<JExpression> getSubexpressions() {
        return this.getArguments();
    }

    @Override
    public void replaceSubexpression(final JExpression oldExpression, final JExpression newExpression) {
        JExpression.replaceChild(this, oldExpression, newExpression);
        // indexOf finds the first equal argument, so only that position is replaced.
        this.arguments.set(this.arguments.indexOf(oldExpression), newExpression);
    }

    /**
     * @return the method's return type, null for void
     * @throws UnknownVariableException when the call is linked to no method
     */
    @Override
    public JavaType getType() throws UnknownVariableException {
        // Without a program there is no entry to look up, so null is passed and getEntryType
        // decides the result.
        return JExpression.getEntryType(this.javaProgram == null ? null : this.javaProgram.getSymboltableEntry(this), "method", this.name);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inMethodInvocationExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outMethodInvocationExpression(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // Arguments are comma-separated inside the parentheses; a call named m whose two arguments
        // export as 1 and x gives m(1, x).
        final StringBuilder sb = new StringBuilder(eu.escape(this.name.toString())).append("(");
        for (int i = 0; i < this.arguments.size(); i++) {
            sb.append(i == 0 ? "" : ", ").append(this.arguments.get(i).export(eu, indent));
        }
        return sb.append(")").toString();
    }

    /**
     * @return a new call of the same method, linked to it when the program knows it
     */
    private JMethodInvocationExpression brother(final JavaProgram javaProgram, final List<JExpression> newArguments) {
        final JMethodInvocationExpression result = new JMethodInvocationExpression(javaProgram, this.name, newArguments);
        // Without a program no link is made; with one, the new call is tied to the entry that this
        // call has in that program.
        if (javaProgram != null) {
            javaProgram.connectObjectAndSymboltableEntry(result, javaProgram.getSymboltableEntry(this));
        }
        return result;
    }

    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        final List<JExpression> copies = new ArrayList<JExpression>();
        for (final JExpression argument : this.arguments) {
            copies.add(argument.deepcopy(javaProgram));
        }
        return this.brother(javaProgram, copies);
    }

    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        final List<JExpression> simple = new ArrayList<JExpression>();
        for (final JExpression argument : this.arguments) {
            simple.add(argument.simplify(javaProgram, updateSymboltable));
        }
        // Only when updateSymboltable is set is the result linked to the method's entry; otherwise
        // it is a new node with no link.
        if (updateSymboltable) {
            return this.brother(javaProgram, simple);
        }
        return new JMethodInvocationExpression(javaProgram, this.name, simple);
    }

    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        final List<JExpression> simple = new ArrayList<JExpression>();
        VariableAttributes mu = attributes;
        // Arguments are simplified left to right, and each sees the attributes left by the one
        // before, matching Java's left-to-right order of evaluating arguments.
        for (final JExpression argument : this.arguments) {
            final Pair<JExpression, VariableAttributes> simpleArgument = argument.simplify(mu);
            // The first erroneous argument stops the loop, and its pair, with its attributes, is
            // returned instead of a call.
            if (simpleArgument.x instanceof JErroneusExpression) {
                return simpleArgument;
            }
            simple.add(simpleArgument.x);
            mu = simpleArgument.y;
        }
        // The link uses this call's own program, whereas deepcopy takes the program as an
        // argument.
        return new Pair<JExpression, VariableAttributes>(this.brother(this.javaProgram, simple), mu);
    }

    /**
     * @return all values of the return type: the method is not run here
     */
    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        return this.getFullRange();
    }
}
