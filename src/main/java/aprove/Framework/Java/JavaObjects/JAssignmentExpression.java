/*
 * Represents a plain or compound assignment to a named variable, with the right-hand expression as
 * its only child. Its type comes from the symbol-table entry the program links to this node, so
 * new nodes are normally built through brother, which copies that link. simplify without a table
 * update builds them without it. Simplification only rewrites the right-hand side and keeps the
 * assignment unless that side turns out erroneous. The range is the right-hand side's for a plain
 * assignment and the full range otherwise.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An assignment <code>x = e</code> or a compound one such as <code>x += e</code>. It is linked to
 * the variable assigned.
 */
public final class JAssignmentExpression extends JExpression implements UsesVariable, HasSubexpression {

    /**
     * Printed as is on export and passed along when the type is looked up; the type itself comes
     * from the linked table entry.
     */
    private final Name name;

    /**
     * ASSIGN for a plain assignment; any other operator makes getRange return the full range.
     */
    private final ExpressionOperator operator;

    /**
     * Not final because replaceSubexpression swaps it in place.
     */
    private JExpression initExpression;

    private JAssignmentExpression(final JavaProgram javaProgram, final Name name, final ExpressionOperator operator,
            final JExpression initExpression) {
        super(javaProgram);
        this.name = name;
        this.operator = operator;
        this.initExpression = initExpression;
        this.linkParentAndChildren();
    }

    public static JAssignmentExpression create(final JavaProgram javaProgram, final Name name,
            final ExpressionOperator operator, final JExpression initExpression) {
        return new JAssignmentExpression(javaProgram, name, operator, initExpression);
    }

    @Override
    protected void linkParentAndChildren() {
        this.initExpression.linkWithParent(this);
    }

    /**
     * @return the name of the variable assigned
     */
    public Name getName() {
        return this.name;
    }

    public ExpressionOperator getOperator() {
        return this.operator;
    }

    public JExpression getInitExpression() {
        return this.initExpression;
    }

    @Override
    public List<JExpression> getSubexpressions() {
        // A fresh mutable one-element list, so callers can change it without touching this node.
        return new ArrayList<JExpression>(Collections.singletonList(this.initExpression));
    }

    @Override
    public void replaceSubexpression(final JExpression oldExpression, final JExpression newExpression) {
        JExpression.replaceChild(this, oldExpression, newExpression);
        // oldExpression is not compared: the single child is always the one replaced.
        this.initExpression = newExpression;
    }

    /**
     * @throws UnknownVariableException when the assignment is linked to no variable
     */
    @Override
    public JavaType getType() throws UnknownVariableException {
        // Looks up the entry linked to this very node; a node that was never linked is the case
        // the declared exception covers.
        return JExpression.getEntryType(this.javaProgram.getSymboltableEntry(this), "variable", this.name);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inAssignmentExpression(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outAssignmentExpression(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // Name and operator are escaped together, then the right-hand side is appended, giving for
        // example x += 1.
        return eu.escape(this.name + " " + this.operator.getSymbol() + " ") + this.initExpression.export(eu, indent);
    }

    /**
     * @return a new assignment of the same variable, linked to it when the program knows it
     */
    private JAssignmentExpression brother(final JavaProgram javaProgram, final JExpression newInitExpression) {
        final JAssignmentExpression result = new JAssignmentExpression(javaProgram, this.name, this.operator, newInitExpression);
        // The entry is looked up for this node in the given program, not in this node's own
        // program, and is then linked to the new node.
        javaProgram.connectObjectAndSymboltableEntry(result, javaProgram.getSymboltableEntry(this));
        return result;
    }

    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        return this.brother(javaProgram, this.initExpression.deepcopy(javaProgram));
    }

    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        final JExpression simple = this.initExpression.simplify(javaProgram, updateSymboltable);
        if (updateSymboltable) {
            return this.brother(javaProgram, simple);
        }
        // Without a table update the result is built with the constructor alone, so it carries no
        // entry link for getType.
        return new JAssignmentExpression(javaProgram, this.name, this.operator, simple);
    }

    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        final Pair<JExpression, VariableAttributes> simple = this.initExpression.simplify(attributes);
        if (simple.x instanceof JErroneusExpression) {
            // An erroneous right-hand side replaces the whole assignment and is returned with its
            // attributes.
            return simple;
        }
        // The new node stays in this node's program and carries the attributes left after the
        // right-hand side.
        return new Pair<JExpression, VariableAttributes>(this.brother(this.javaProgram, simple.x), simple.y);
    }

    /**
     * @return the range of the value assigned by <code>=</code>; all values for compound assignments
     */
    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        // Only a plain assignment's value is its right-hand side; for x += 1 the value also
        // depends on x, so the full range is returned.
        if (this.operator == ExpressionOperator.ASSIGN) {
            return this.initExpression.getRange(varAttributes);
        }
        return this.getFullRange();
    }
}
