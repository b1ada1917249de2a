/*
 * Holds a program's compilation units as the root of its syntax tree and drives walks and export
 * over them. addCompilationUnit both stores a unit and links it to this root. visit walks the
 * inherited children between inProgram and outProgram. export joins each unit's text in the order
 * the units were added.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a program's syntax tree: its compilation units.
 */
public final class JSyntax extends JavaObject {

    private final List<JCompilationUnit> compilationUnits = new ArrayList<JCompilationUnit>();

    private JSyntax(final JavaProgram javaProgram) {
        super(javaProgram);
    }

    /**
     * @return a tree without compilation units
     */
    public static JSyntax create(final JavaProgram javaProgram) {
        return new JSyntax(javaProgram);
    }

    public void addCompilationUnit(final JCompilationUnit compilationUnit) {
        this.compilationUnits.add(compilationUnit);
        // The unit gets this root as its parent, and it is also kept in the list that export
        // reads.
        compilationUnit.linkWithParent(this);
    }

    public List<JCompilationUnit> getCompilationUnits() {
        // The list is new, so a caller can't change the tree's own list, but the units in it are
        // the tree's own objects.
        return new ArrayList<JCompilationUnit>(this.compilationUnits);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inProgram(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outProgram(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        final StringBuilder sb = new StringBuilder();
        for (final JCompilationUnit unit : this.compilationUnits) {
            sb.append(unit.export(eu, indent));
        }
        return sb.toString();
    }
}
