/*
 * Represents a field declaration: its modifiers, type, name and optional initializer. create first
 * validates the modifiers through JClass.checkModifiers and rejects abstract, then the private
 * constructor copies the modifiers and links the initializer as a child when there is one.
 * getVariableInfo derives the final flag from the modifiers. replaceInitializer keeps the child
 * links and the field in step. export prints modifiers, type, name, an optional "= initializer"
 * and ";".
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.JavaObjectCreationException;
import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresVariable;
import aprove.Framework.Java.JavaObjects.Utility.Modifier;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of a class or a constant of an interface.
 */
public final class JField extends JavaObject implements DeclaresVariable {

    /**
     * Holds a copy taken in the constructor, so later changes to the caller's list do not affect
     * this field.
     */
    private final List<Modifier> modifiers;

    private final JavaType type;

    /**
     * Not final because rename changes it.
     */
    private String identifier;

    /** the initializer, or null */
    private JExpression initExpression;

    private JField(final JavaProgram javaProgram, final List<Modifier> modifiers, final JavaType type, final String identifier,
            final JExpression initExpression) {
        super(javaProgram);
        this.modifiers = new ArrayList<Modifier>(modifiers);
        this.type = type;
        this.identifier = identifier;
        this.initExpression = initExpression;
        // Runs after all fields are set, because linking reads initExpression.
        this.linkParentAndChildren();
    }

    /**
     * @param initExpression the initializer, or null
     * @throws JavaObjectCreationException for wrong modifiers, such as abstract
     */
    public static JField create(final JavaProgram javaProgram, final List<Modifier> modifiers, final JavaType type,
            final String identifier, final JExpression initExpression) throws JavaObjectCreationException {
        // The general modifier check runs first, and the abstract check comes after it; both
        // messages name the field identifier.
        JClass.checkModifiers(modifiers, "field " + identifier);
        if (modifiers.contains(Modifier.ABSTRACT)) {
            throw new JavaObjectCreationException("The field " + identifier + " cannot be abstract");
        }
        return new JField(javaProgram, modifiers, type, identifier, initExpression);
    }

    @Override
    protected void linkParentAndChildren() {
        // The initializer is optional, so a field with no initializer has no child to link.
        if (this.initExpression != null) {
            this.initExpression.linkWithParent(this);
        }
    }

    public VariableInfo getVariableInfo() {
        // Only FINAL among the modifiers matters here; for example, [PRIVATE, FINAL] gives a final
        // variable and [STATIC] a non-final one.
        return VariableInfo.createVariableInfo(this.modifiers.contains(Modifier.FINAL), this.type, this.identifier);
    }

    /**
     * @return the initializer, or null
     */
    public JExpression getInitExpression() {
        return this.initExpression;
    }

    /**
     * Gives the field another name; its uses are not changed.
     */
    public void rename(final String newIdentifier) {
        this.identifier = newIdentifier;
    }

    /**
     * @throws UnknownExpressionException when the old expression is not the initializer
     */
    public void replaceInitializer(final JExpression oldExpression, final JExpression newExpression)
            throws UnknownExpressionException {
        // Checking for null first keeps equals from being called on a missing initializer; a field
        // with no initializer always throws here.
        if (this.initExpression == null || !this.initExpression.equals(oldExpression)) {
            throw new UnknownExpressionException(oldExpression + " is no initializer of the field " + this.identifier);
        }
        // The child links are updated before the field is reassigned, so the tree and
        // initExpression point at the same expression afterwards.
        JExpression.replaceChild(this, oldExpression, newExpression);
        this.initExpression = newExpression;
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inField(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outField(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // Type and name are escaped together; for example, int x with initializer 5 exports as the
        // indent, the modifiers, "int x = 5;" and a line break.
        return indent + JClass.exportModifiers(this.modifiers, eu) + eu.escape(this.type + " " + this.identifier)
            + (this.initExpression == null ? "" : " = " + this.initExpression.export(eu, indent)) + ";" + eu.linebreak();
    }
}
