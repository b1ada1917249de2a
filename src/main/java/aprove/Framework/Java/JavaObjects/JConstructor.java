/*
 * Represents a constructor as a tree node. create checks the modifiers before building it. The
 * constructor copies the modifiers, parameters and body and links each body statement to it as
 * parent; the parameters are kept as VariableInfo values and are not linked. export prints the
 * modifiers and the name as the head of the shared method layout in JClass.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.JavaObjectCreationException;
import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresVariable;
import aprove.Framework.Java.JavaObjects.Interfaces.HasNamespace;
import aprove.Framework.Java.JavaObjects.Utility.Modifier;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * A constructor; its parameters are in its own namespace.
 */
public final class JConstructor extends JavaObject implements HasNamespace, DeclaresVariable {

    private final List<Modifier> modifiers;

    private final String identifier;

    private final List<VariableInfo> parameters;

    /** the exceptions thrown, or null */
    private final List<Name> throwsList;

    private final List<JStatement> body;

    private JConstructor(final JavaProgram javaProgram, final List<Modifier> modifiers, final String identifier,
            final List<VariableInfo> parameters, final List<Name> throwsList, final List<JStatement> body) {
        super(javaProgram);
        this.modifiers = new ArrayList<Modifier>(modifiers);
        this.identifier = identifier;
        this.parameters = new ArrayList<VariableInfo>(parameters);
        // Stored as given, not copied, so a null list passes through unchanged to export.
        this.throwsList = throwsList;
        this.body = new ArrayList<JStatement>(body);
        // This has to come after body is set, as the linking walks the body.
        this.linkParentAndChildren();
    }

    /**
     * @param throwsList the exceptions thrown, or null
     * @throws JavaObjectCreationException for wrong modifiers, such as static
     */
    public static JConstructor create(final JavaProgram javaProgram, final List<Modifier> modifiers, final String identifier,
            final List<VariableInfo> parameters, final List<Name> throwsList, final List<JStatement> body)
            throws JavaObjectCreationException {
        // The general modifier checks run first, then the constructor-specific check below.
        JClass.checkModifiers(modifiers, "constructor " + identifier);
        // A constructor may carry none of static, abstract, final and native, so public static
        // Foo() fails here even though public alone would pass.
        if (!Collections.disjoint(modifiers, EnumSet.of(Modifier.STATIC, Modifier.ABSTRACT, Modifier.FINAL, Modifier.NATIVE))) {
            throw new JavaObjectCreationException("Illegal modifiers " + modifiers + " for the constructor " + identifier);
        }
        return new JConstructor(javaProgram, modifiers, identifier, parameters, throwsList, body);
    }

    @Override
    protected void linkParentAndChildren() {
        for (final JStatement statement : this.body) {
            statement.linkWithParent(this);
        }
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public List<VariableInfo> getParameters() {
        // Returns a copy, so callers cannot change the parameter list.
        return new ArrayList<VariableInfo>(this.parameters);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inConstructor(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outConstructor(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // JClass.exportMethod adds the parameters, the throws clause and the body after the head
        // built from the modifiers and the escaped name.
        return JClass.exportMethod(JClass.exportModifiers(this.modifiers, eu) + eu.escape(this.identifier), this.parameters,
            this.throwsList, this.body, eu, indent);
    }
}
