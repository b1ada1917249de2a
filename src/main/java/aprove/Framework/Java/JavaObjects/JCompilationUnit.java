/*
 * Holds one parsed source file as a tree node. create rejects two top-level types with the same
 * name. The constructor then copies the given collections and links every class and interface to
 * this unit as its parent. Classes and interfaces sit in two lists, but the name check, the
 * linking and the export all treat them together through JClass.typesOf. Imports keep the order
 * they were given in, and duplicates collapse because they go into a set.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.JavaObjectCreationException;
import aprove.Framework.Java.JavaObjects.Utility.Import;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One source file: its package, imports, classes and interfaces.
 */
public final class JCompilationUnit extends JavaObject {

    /**
     * Used in the duplicate-name message of create and returned as given by getFilename.
     */
    private final String filename;

    /** the package, or null for the unnamed one */
    private final Name packageName;

    private final Set<Import> imports;

    private final List<JClass> classes;

    private final List<JInterface> interfaces;

    private JCompilationUnit(final JavaProgram javaProgram, final String filename, final Name packageName, final Set<Import> imports,
            final List<JClass> classes, final List<JInterface> interfaces) {
        super(javaProgram);
        this.filename = filename;
        this.packageName = packageName;
        // The copies keep later changes to the caller's collections out of this unit, and the
        // LinkedHashSet keeps the import order for export.
        this.imports = new LinkedHashSet<Import>(imports);
        this.classes = new ArrayList<JClass>(classes);
        this.interfaces = new ArrayList<JInterface>(interfaces);
        // This has to come after the lists are set, because the linking reads them.
        this.linkParentAndChildren();
    }

    /**
     * @param packageName the package, or null for the unnamed one
     * @throws JavaObjectCreationException when two types have the same name
     */
    public static JCompilationUnit create(final JavaProgram javaProgram, final String filename, final Name packageName,
            final Set<Import> imports, final List<JClass> classes, final List<JInterface> interfaces) throws JavaObjectCreationException {
        // The check covers classes and interfaces together, so a class A and an interface A in
        // Foo.java also fail with "Duplicate class A in Foo.java".
        final Set<String> names = new HashSet<String>();
        for (final JavaObject type : JClass.typesOf(classes, interfaces)) {
            final String name = type instanceof JClass ? ((JClass) type).getIdentifier() : ((JInterface) type).getIdentifier();
            if (!names.add(name)) {
                throw new JavaObjectCreationException("Duplicate class " + name + " in " + filename);
            }
        }
        return new JCompilationUnit(javaProgram, filename, packageName, imports, classes, interfaces);
    }

    @Override
    protected void linkParentAndChildren() {
        for (final JavaObject type : JClass.typesOf(this.classes, this.interfaces)) {
            type.linkWithParent(this);
        }
    }

    public String getFilename() {
        return this.filename;
    }

    /**
     * @return the package, or null for the unnamed one
     */
    public Name getPackageName() {
        return this.packageName;
    }

    public List<JClass> getClasses() {
        return new ArrayList<JClass>(this.classes);
    }

    /**
     * Drops the class from both the class list and the children list, so neither export nor
     * visitors see it afterwards. An object that is not a member changes nothing, as List.remove
     * then just returns false.
     */
    public void removeClass(final JClass aClass) {
        this.classes.remove(aClass);
        this.children.remove(aClass);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inCompilationUnit(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outCompilationUnit(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        final StringBuilder sb = new StringBuilder();
        if (this.packageName != null) {
            // The package line is followed by an empty line; without a package, the text starts
            // with the imports.
            sb.append(eu.escape("package " + this.packageName + ";")).append(eu.linebreak()).append(eu.linebreak());
        }
        for (final Import anImport : this.imports) {
            sb.append(eu.escape(anImport.toString())).append(eu.linebreak());
        }
        for (final JavaObject type : JClass.typesOf(this.classes, this.interfaces)) {
            // A linebreak goes before each type unless nothing has been written yet, so a unit
            // with no package and no imports starts directly with its first type.
            sb.append(sb.length() == 0 ? "" : eu.linebreak()).append(type.export(eu, indent));
        }
        return sb.toString();
    }
}
