/*
 * Represents a Java interface declaration in the syntax tree and turns it back into source text.
 * The constructor copies the modifier, constant and member lists and then links each constant,
 * member class and member interface to this interface as its parent. Both visit and export walk
 * the children collection, so the visitor callbacks and the exported text follow the order in
 * which children holds the members.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Interfaces.HasNamespace;
import aprove.Framework.Java.JavaObjects.Utility.Modifier;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An interface: its constants and member types (its abstract methods are not kept).
 */
public final class JInterface extends JavaObject implements HasNamespace {

    /**
     * Copied on construction, so later changes to the caller's list do not reach this interface.
     */
    private final List<Modifier> modifiers;

    private final String identifier;

    /** the interfaces extended, or null */
    private final List<Name> superInterfaces;

    private final List<JField> constants;

    private final List<JClass> memberClasses;

    private final List<JInterface> memberInterfaces;

    /**
     * Private, so create is the way in; linkParentAndChildren runs last so that it reads the
     * copied lists, not the caller's.
     */
    private JInterface(final JavaProgram javaProgram, final List<Modifier> modifiers, final String identifier,
            final List<Name> superInterfaces, final List<JField> constants, final List<JClass> memberClasses,
            final List<JInterface> memberInterfaces) {
        super(javaProgram);
        this.modifiers = new ArrayList<Modifier>(modifiers);
        this.identifier = identifier;
        this.superInterfaces = superInterfaces;
        this.constants = new ArrayList<JField>(constants);
        this.memberClasses = new ArrayList<JClass>(memberClasses);
        this.memberInterfaces = new ArrayList<JInterface>(memberInterfaces);
        this.linkParentAndChildren();
    }

    /**
     * @param superInterfaces the interfaces extended, or null
     */
    public static JInterface create(final JavaProgram javaProgram, final List<Modifier> modifiers, final String identifier,
            final List<Name> superInterfaces, final List<JField> constants, final List<JClass> memberClasses,
            final List<JInterface> memberInterfaces) {
        return new JInterface(javaProgram, modifiers, identifier, superInterfaces, constants, memberClasses, memberInterfaces);
    }

    @Override
    protected void linkParentAndChildren() {
        // Arrays.asList over the three lists lets one loop cover them, with the wildcard element
        // type accepting fields, classes and interfaces alike; constants are linked first, then
        // member classes, then member interfaces.
        for (final List<? extends JavaObject> members : Arrays.asList(this.constants, this.memberClasses, this.memberInterfaces)) {
            for (final JavaObject member : members) {
                member.linkWithParent(this);
            }
        }
    }

    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * The in callback comes before all children and the out callback after them, so a visitor can
     * keep state for this interface between the two calls.
     */
    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inInterface(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outInterface(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // Output starts with the current indentation and the modifiers as JClass renders them,
        // followed by the keyword and the escaped name.
        final StringBuilder sb = new StringBuilder(indent.toString()).append(JClass.exportModifiers(this.modifiers, eu));
        sb.append("interface ").append(eu.escape(this.identifier));
        // A null list means the interface extends nothing, and then no extends clause is written.
        if (this.superInterfaces != null) {
            sb.append(" extends ").append(eu.escape(JClass.join(this.superInterfaces)));
        }
        sb.append(" {").append(eu.linebreak());
        // Each member is exported one indentation level deeper; the closing brace goes back to the
        // given level.
        for (final JavaObject member : this.children) {
            sb.append(member.export(eu, indent.indent()));
        }
        return sb.append(indent).append("}").append(eu.linebreak()).toString();
    }
}
