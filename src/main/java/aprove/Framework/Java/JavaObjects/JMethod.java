package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.JavaObjectCreationException;
import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresVariable;
import aprove.Framework.Java.JavaObjects.Interfaces.HasNamespace;
import aprove.Framework.Java.JavaObjects.Utility.Modifier;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.List;

/**
 * A method; its parameters are in its own namespace. A method with the modifier abstract is a
 * {@link JAbstractMethod}, any other a {@link JConcreteMethod}.
 */
public abstract class JMethod extends JavaObject implements HasNamespace, DeclaresVariable {

    protected final List<Modifier> modifiers;

    /** the return type, or null for void */
    protected JavaType returnType;

    protected String identifier;

    protected final List<VariableInfo> parameters;

    /** the exceptions thrown, or null */
    protected final List<Name> throwsList;

    protected JMethod(final JavaProgram javaProgram, final List<Modifier> modifiers, final JavaType returnType,
            final String identifier, final List<VariableInfo> parameters, final List<Name> throwsList) {
        super(javaProgram);
        this.modifiers = new ArrayList<Modifier>(modifiers);
        this.returnType = returnType;
        this.identifier = identifier;
        this.parameters = new ArrayList<VariableInfo>(parameters);
        this.throwsList = throwsList;
    }

    /**
     * @param returnType the return type, or null for void
     * @param throwsList the exceptions thrown, or null
     * @throws JavaObjectCreationException for wrong modifiers, or an abstract method with a body
     */
    public static JMethod create(final JavaProgram javaProgram, final List<Modifier> modifiers, final JavaType returnType,
            final String identifier, final List<VariableInfo> parameters, final List<Name> throwsList, final List<JStatement> body)
            throws JavaObjectCreationException {
        JClass.checkModifiers(modifiers, "method " + identifier);
        if (modifiers.contains(Modifier.ABSTRACT)) {
            if (!body.isEmpty()) {
                throw new JavaObjectCreationException("The abstract method " + identifier + " cannot have a body");
            }
            return new JAbstractMethod(javaProgram, modifiers, returnType, identifier, parameters, throwsList);
        }
        return new JConcreteMethod(javaProgram, modifiers, returnType, identifier, parameters, throwsList, body);
    }

    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * Gives the method another name; its calls are not changed.
     */
    public void rename(final String newIdentifier) {
        this.identifier = newIdentifier;
    }

    /**
     * Gives a parameter another name; its uses are not changed.
     */
    public void renameParameter(final String oldIdentifier, final String newIdentifier) {
        for (int i = 0; i < this.parameters.size(); i++) {
            final VariableInfo parameter = this.parameters.get(i);
            if (parameter.getIdentifier().equals(oldIdentifier)) {
                this.parameters.set(i, VariableInfo.createParameterInfo(parameter.isFinal(), parameter.getType(), newIdentifier));
            }
        }
    }

    /**
     * @return the return type, or null for void
     */
    public JavaType getReturnType() {
        return this.returnType;
    }

    /**
     * @param returnType the new return type; the method's symbol table entry still has the old one
     */
    public void setReturnType(final JavaType returnType) {
        this.returnType = returnType;
    }

    public List<VariableInfo> getParameters() {
        return new ArrayList<VariableInfo>(this.parameters);
    }

    public List<JavaType> getParameterTypes() {
        final List<JavaType> types = new ArrayList<JavaType>();
        for (final VariableInfo parameter : this.parameters) {
            types.add(parameter.getType());
        }
        return types;
    }

    public boolean isStatic() {
        return this.modifiers.contains(Modifier.STATIC);
    }

    /**
     * @return the method as Java text with the given body, or with a semicolon for a null body
     */
    protected String export(final List<JStatement> body, final Export_Util eu, final Indent indent) {
        final String head = JClass.exportModifiers(this.modifiers, eu) + eu.escape((this.returnType == null ? "void" : this.returnType.toString())
            + " " + this.identifier);
        return JClass.exportMethod(head, this.parameters, this.throwsList, body, eu, indent);
    }
}
