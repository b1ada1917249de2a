/*
 * Models a class declaration as a syntax node that owns its fields, constructors, methods and
 * member types, each linked back to it as parent. The create factory validates modifiers and
 * constructor names and picks the abstract or the concrete subclass. After construction,
 * addMethod, addMembersOf and removeField change the member lists, and each also updates the
 * parent links or the children list. The other methods query methods by kind, build the qualified
 * name from the parent chain, and export Java text through static helpers that other code in this
 * package can share.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.JavaObjectCreationException;
import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresVariable;
import aprove.Framework.Java.JavaObjects.Interfaces.HasNamespace;
import aprove.Framework.Java.JavaObjects.Utility.Modifier;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A class: its fields, constructors, methods and member types. A class with the modifier abstract
 * is a {@link JAbstractClass}, any other a {@link JConcreteClass}.
 */
public abstract class JClass extends JavaObject implements HasNamespace, DeclaresVariable {

    protected final List<Modifier> modifiers;

    protected final String identifier;

    /** the superclass, or null */
    protected final Name superClass;

    /** the interfaces implemented, or null */
    protected final List<Name> interfaces;

    protected final List<JClass> memberClasses;

    protected final List<JInterface> memberInterfaces;

    protected final List<JField> fields;

    protected final List<JConstructor> constructors;

    protected final List<JMethod> methods;

    protected JClass(final JavaProgram javaProgram, final List<Modifier> modifiers, final String identifier, final Name superClass,
            final List<Name> interfaces, final List<JClass> memberClasses, final List<JInterface> memberInterfaces,
            final List<JField> fields, final List<JConstructor> constructors, final List<JMethod> methods) {
        super(javaProgram);
        this.modifiers = new ArrayList<Modifier>(modifiers);
        this.identifier = identifier;
        this.superClass = superClass;
        // Stored as passed, unlike the other lists, which are copied; null means there is no
        // implements clause.
        this.interfaces = interfaces;
        this.memberClasses = new ArrayList<JClass>(memberClasses);
        this.memberInterfaces = new ArrayList<JInterface>(memberInterfaces);
        this.fields = new ArrayList<JField>(fields);
        this.constructors = new ArrayList<JConstructor>(constructors);
        this.methods = new ArrayList<JMethod>(methods);
        // Runs last, so every member list is already set when the members are linked.
        this.linkParentAndChildren();
    }

    /**
     * @param superClass the superclass, or null
     * @param interfaces the interfaces implemented, or null
     * @return a JAbstractClass if the modifiers hold abstract, else a JConcreteClass
     * @throws JavaObjectCreationException for wrong modifiers, a constructor named unlike the class
     *         (a method without a return type), or an abstract method in a class that is not abstract
     */
    public static JClass create(final JavaProgram javaProgram, final List<Modifier> modifiers, final String identifier,
            final Name superClass, final List<Name> interfaces, final List<JClass> memberClasses, final List<JInterface> memberInterfaces,
            final List<JField> fields, final List<JConstructor> constructors, final List<JMethod> methods)
            throws JavaObjectCreationException {
        // The checks run before any object is built, so failing input creates nothing.
        JClass.checkModifiers(modifiers, "class " + identifier);
        for (final JConstructor constructor : constructors) {
            // A constructor whose name differs from the class is taken to be a method missing its
            // return type: a class A with a constructor named B throws.
            if (!constructor.getIdentifier().equals(identifier)) {
                throw new JavaObjectCreationException("Method " + constructor.getIdentifier() + " in class " + identifier
                    + " has no return type");
            }
        }
        if (modifiers.contains(Modifier.ABSTRACT)) {
            // Abstract classes skip the abstract-method check below, since they may hold such
            // methods.
            return new JAbstractClass(javaProgram, modifiers, identifier, superClass, interfaces, memberClasses, memberInterfaces,
                fields, constructors, methods);
        }
        for (final JMethod method : methods) {
            // Reached only for classes without abstract, which may not hold a method without a
            // body.
            if (method instanceof JAbstractMethod) {
                throw new JavaObjectCreationException("Class " + identifier + " is not abstract but has the abstract method "
                    + method.getIdentifier());
            }
        }
        return new JConcreteClass(javaProgram, modifiers, identifier, superClass, interfaces, memberClasses, memberInterfaces,
            fields, constructors, methods);
    }

    @Override
    protected void linkParentAndChildren() {
        // Links the members in a fixed order: fields, constructors, methods, member classes,
        // member interfaces.
        for (final List<? extends JavaObject> members : Arrays.asList(this.fields, this.constructors, this.methods,
                this.memberClasses, this.memberInterfaces)) {
            for (final JavaObject member : members) {
                member.linkWithParent(this);
            }
        }
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public List<JField> getFields() {
        return new ArrayList<JField>(this.fields);
    }

    public List<JConstructor> getConstructors() {
        return new ArrayList<JConstructor>(this.constructors);
    }

    public List<JMethod> getMethods() {
        return new ArrayList<JMethod>(this.methods);
    }

    /**
     * Adds the method after the others.
     */
    public void addMethod(final JMethod method) {
        // Appended last, so export prints it after the existing methods.
        this.methods.add(method);
        method.linkWithParent(this);
    }

    /**
     * @return the classes declared in this class
     */
    public List<JClass> getMemberClasses() {
        return new ArrayList<JClass>(this.memberClasses);
    }

    /**
     * Moves the fields and the methods with a body of the other classes, in order, to the end of
     * this class's, and drops this class's member classes. The other classes are left as they are.
     */
    public void addMembersOf(final List<JClass> others) {
        for (final JClass other : others) {
            // All fields of each other class are taken, but only its concrete methods; its
            // constructors and abstract methods are not moved.
            this.fields.addAll(other.fields);
            for (final JMethod method : other.methods) {
                if (method instanceof JConcreteMethod) {
                    this.methods.add(method);
                }
            }
        }
        // Member classes are dropped; member interfaces stay.
        this.memberClasses.clear();
        // children is cleared and rebuilt from the lists, so the moved fields and methods are
        // linked to this class and the dropped member classes stop being children.
        this.children.clear();
        this.linkParentAndChildren();
    }

    public void removeField(final JField field) {
        this.fields.remove(field);
        // The field leaves both the member list and the children list, so neither export nor a
        // walk over the children sees it.
        this.children.remove(field);
    }

    /**
     * @return the static methods
     */
    public List<JMethod> getStaticMethods() {
        final List<JMethod> result = new ArrayList<JMethod>();
        for (final JMethod method : this.methods) {
            // Keeps every static method, whether or not it has a body.
            if (method.isStatic()) {
                result.add(method);
            }
        }
        return result;
    }

    /**
     * @return the methods that are neither static nor abstract
     */
    public List<JMethod> getNonstaticMethods() {
        final List<JMethod> result = new ArrayList<JMethod>();
        for (final JMethod method : this.methods) {
            if (!method.isStatic() && method instanceof JConcreteMethod) {
                result.add(method);
            }
        }
        return result;
    }

    /**
     * @return the methods with a body, of this class and of its member classes
     */
    public List<JConcreteMethod> getAllConcreteMethods() {
        final List<JConcreteMethod> result = new ArrayList<JConcreteMethod>();
        for (final JMethod method : this.methods) {
            if (method instanceof JConcreteMethod) {
                result.add((JConcreteMethod) method);
            }
        }
        // Member classes are searched recursively, depth first, after this class's own methods;
        // member interfaces are not searched.
        for (final JClass memberClass : this.memberClasses) {
            result.addAll(memberClass.getAllConcreteMethods());
        }
        return result;
    }

    /**
     * @return the name with the package and the enclosing types, e.g. <code>p.Outer.Inner</code>
     */
    public Name getQualifiedName() {
        final LinkedList<String> parts = new LinkedList<String>();
        parts.add(this.identifier);
        // Walks the parent chain outward and prepends each enclosing class or interface name; any
        // other kind of ancestor adds nothing.
        for (JavaObject object = this.getParent(); object != null; object = object.getParent()) {
            if (object instanceof JClass) {
                parts.addFirst(((JClass) object).identifier);
            } else if (object instanceof JInterface) {
                parts.addFirst(((JInterface) object).getIdentifier());
            } else if (object instanceof JCompilationUnit && ((JCompilationUnit) object).getPackageName() != null) {
                // split("\\.") breaks the package at its dots, and addAll(0, ...) puts the
                // segments before the names gathered so far, so package p.q goes ahead of Outer,
                // Inner.
                parts.addAll(0, Arrays.asList(((JCompilationUnit) object).getPackageName().toString().split("\\.")));
            }
        }
        return Name.create(parts);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // Modifiers come first, each with its trailing space, as in public final class A.
        final StringBuilder sb = new StringBuilder(indent.toString()).append(JClass.exportModifiers(this.modifiers, eu));
        sb.append("class ").append(eu.escape(this.identifier));
        if (this.superClass != null) {
            sb.append(" extends ").append(eu.escape(this.superClass.toString()));
        }
        if (this.interfaces != null) {
            sb.append(" implements ").append(eu.escape(JClass.join(this.interfaces)));
        }
        sb.append(" {").append(eu.linebreak());
        // Fields follow the opening brace with no blank line between them.
        for (final JField field : this.fields) {
            sb.append(field.export(eu, indent.indent()));
        }
        for (final List<? extends JavaObject> members : Arrays.asList(this.constructors, this.methods, this.memberClasses,
                this.memberInterfaces)) {
            for (final JavaObject member : members) {
                // Each constructor, method, member class and member interface, in that order,
                // starts with an extra line break, which gives a blank line before it.
                sb.append(eu.linebreak()).append(member.export(eu, indent.indent()));
            }
        }
        return sb.append(indent).append("}").append(eu.linebreak()).toString();
    }

    /**
     * @return the classes, then the interfaces
     */
    static List<JavaObject> typesOf(final List<JClass> classes, final List<JInterface> interfaces) {
        final List<JavaObject> types = new ArrayList<JavaObject>(classes);
        types.addAll(interfaces);
        return types;
    }

    /**
     * @throws JavaObjectCreationException for a repeated modifier, or modifiers that exclude each other
     */
    static void checkModifiers(final List<Modifier> modifiers, final String declaration) throws JavaObjectCreationException {
        // An EnumSet keeps one entry per modifier, so add returning false marks a repeat.
        final Set<Modifier> seen = EnumSet.noneOf(Modifier.class);
        for (final Modifier modifier : modifiers) {
            if (!seen.add(modifier)) {
                throw new JavaObjectCreationException("Repeated modifier " + modifier + " in " + declaration);
            }
        }
        // After this, seen holds only the access modifiers used; more than one of them is an
        // error, e.g. public private.
        seen.retainAll(EnumSet.of(Modifier.PUBLIC, Modifier.PROTECTED, Modifier.PRIVATE));
        // abstract together with final, static, private or native is rejected, e.g. abstract
        // static.
        final boolean abstractAndMore = modifiers.contains(Modifier.ABSTRACT)
            && !Collections.disjoint(modifiers, EnumSet.of(Modifier.FINAL, Modifier.STATIC, Modifier.PRIVATE, Modifier.NATIVE));
        if (seen.size() > 1 || abstractAndMore) {
            throw new JavaObjectCreationException("Illegal combination of modifiers " + modifiers + " in " + declaration);
        }
    }

    /**
     * @return the modifiers, each followed by a space
     */
    static String exportModifiers(final List<Modifier> modifiers, final Export_Util eu) {
        final StringBuilder sb = new StringBuilder();
        for (final Modifier modifier : modifiers) {
            sb.append(modifier).append(" ");
        }
        // The whole string is escaped once; an empty list yields the empty string.
        return eu.escape(sb.toString());
    }

    /**
     * @return the items separated by commas
     */
    static String join(final List<?> items) {
        final StringBuilder sb = new StringBuilder();
        for (final Object item : items) {
            // The separator is skipped while nothing has been written yet, so a, b, c has commas
            // only between items.
            sb.append(sb.length() == 0 ? "" : ", ").append(item);
        }
        return sb.toString();
    }

    /**
     * @return a method or constructor as Java text; a null body gives a semicolon in its place
     */
    static String exportMethod(final String head, final List<VariableInfo> parameters, final List<Name> throwsList,
            final List<JStatement> body, final Export_Util eu, final Indent indent) {
        final StringBuilder sb = new StringBuilder(indent.toString()).append(head).append("(");
        sb.append(eu.escape(JClass.join(parameters))).append(")");
        // A null or empty throws list prints no throws clause.
        if (throwsList != null && !throwsList.isEmpty()) {
            sb.append(" throws ").append(eu.escape(JClass.join(throwsList)));
        }
        if (body == null) {
            // A null body prints the head followed by a semicolon, as for an abstract method; an
            // empty body still prints braces.
            return sb.append(";").append(eu.linebreak()).toString();
        }
        // The body statements are exported one indent level deeper than the head.
        sb.append(" {").append(eu.linebreak()).append(JStatement.exportStatements(body, eu, indent.indent()));
        return sb.append(indent).append("}").append(eu.linebreak()).toString();
    }
}
