package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JClass;
import aprove.Framework.Java.JavaObjects.JCompilationUnit;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JField;
import aprove.Framework.Java.JavaObjects.JMethod;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.Visitors.DefaultVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaSymboltable.Utility.SymboltableEntryType;
import aprove.Framework.Java.JavaTransformation.Utility.DummyFactory;
import aprove.Framework.Java.Utility.Name;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Transforms the program into one single class: the fields and the methods with a body of all
 * classes, member classes included, move to the end of the first class. Constructors and abstract
 * methods of the other classes are dropped with them, as nothing can call them without objects. In the
 * order of getAllConcreteMethods, a method whose name an earlier method or the start method (the
 * first of the start term's name and number of arguments) has is renamed by DummyFactory, so the
 * start method and the first method of each other name keep theirs. Fields whose name an earlier
 * field has are renamed alike. Afterwards every call and
 * every use of a field names its target by its simple name.
 */
public class JToOneClassTransformer extends JTransformer {

    /**
     * the classes whose members moved, by name
     */
    private final List<String> movedClasses = new ArrayList<String>();

    /**
     * the renamed methods and fields, as "m to m_0"
     */
    private final List<String> renamings = new ArrayList<String>();

    /**
     * the name of the one class
     */
    private String targetClass;

    /**
     * the start term, whose method keeps its name; null for none
     */
    private final JMethodInvocationExpression startterm;

    public JToOneClassTransformer(final JavaProgram javaProgram, final JMethodInvocationExpression startterm) {
        super(javaProgram);
        this.startterm = startterm;
    }

    @Override
    public void startTransforming() {
        final List<JClass> classes = new ArrayList<JClass>();
        for (final JCompilationUnit unit : this.javaProgram.getSyntax().getCompilationUnits()) {
            for (final JClass aClass : unit.getClasses()) {
                JToOneClassTransformer.addWithMemberClasses(aClass, classes);
            }
        }
        if (classes.isEmpty()) {
            return;
        }
        this.initDummyFactory();
        final Set<String> methodNames = new HashSet<String>();
        final Set<String> fieldNames = new HashSet<String>();
        final JConcreteMethod start = this.startterm == null ? null : this.javaProgram.getInvokedMethod(this.startterm);
        if (start != null) {
            methodNames.add(start.getIdentifier());
        }
        for (final JClass aClass : classes) {
            for (final JMethod method : aClass.getMethods()) {
                if (method instanceof JConcreteMethod && method != start && !methodNames.add(method.getIdentifier())) {
                    method.rename(this.newIdentifier(method.getIdentifier()));
                }
            }
            for (final JField field : aClass.getFields()) {
                if (!fieldNames.add(field.getVariableInfo().getIdentifier())) {
                    field.rename(this.newIdentifier(field.getVariableInfo().getIdentifier()));
                }
            }
        }
        final boolean usesRenamed = this.useSimpleNames();
        final JClass target = classes.get(0);
        this.targetClass = target.getIdentifier();
        for (final JClass aClass : classes.subList(1, classes.size())) {
            this.movedClasses.add(aClass.getIdentifier());
        }
        target.addMembersOf(classes.subList(1, classes.size()));
        for (final JCompilationUnit unit : this.javaProgram.getSyntax().getCompilationUnits()) {
            for (final JClass aClass : unit.getClasses()) {
                if (aClass != target) {
                    unit.removeClass(aClass);
                }
            }
        }
        if (usesRenamed || classes.size() > 1 || !this.renamings.isEmpty()) {
            this.rebuildSymboltables();
            this.transformed = true;
        }
    }

    /**
     * Adds the class and, after it, its member classes and theirs, in the order getAllConcreteMethods
     * visits them.
     */
    private static void addWithMemberClasses(final JClass aClass, final List<JClass> classes) {
        classes.add(aClass);
        for (final JClass memberClass : aClass.getMemberClasses()) {
            JToOneClassTransformer.addWithMemberClasses(memberClass, classes);
        }
    }

    /**
     * @return a new name for a method or field, noted among the renamings
     */
    private String newIdentifier(final String identifier) {
        final String newIdentifier = DummyFactory.getNewIdentifier(identifier);
        this.renamings.add(identifier + " to " + newIdentifier);
        return newIdentifier;
    }

    /**
     * Makes every call and every use of a field that is qualified, or names a method or field renamed,
     * use the simple current name of its target.
     *
     * @return whether anything was rewritten
     */
    private boolean useSimpleNames() {
        final List<JExpression> uses = new ArrayList<JExpression>();
        new DefaultVisitor(this.javaProgram) {
            @Override
            public void inMethodInvocationExpression(final JMethodInvocationExpression object) {
                this.collect(object, object.getName());
            }

            @Override
            public void inNameExpression(final JNameExpression object) {
                this.collect(object, object.getName());
            }

            @Override
            public void inAssignmentExpression(final JAssignmentExpression object) {
                this.collect(object, object.getName());
            }

            private void collect(final JExpression use, final Name name) {
                final String target = JToOneClassTransformer.this.currentName(use);
                if (target != null && (name.isQualified() || !name.getIdentifier().equals(target))) {
                    uses.add(use);
                }
            }
        }.startVisiting();
        for (final JExpression use : uses) {
            this.rename(use, Name.create(this.currentName(use)));
        }
        return !uses.isEmpty();
    }

    /**
     * @return the current name of the method or field the use is linked to; null for other uses
     */
    private String currentName(final JExpression use) {
        final JSymboltableEntry entry = this.javaProgram.getSymboltableEntry((UsesVariable) use);
        if (entry == null) {
            return null;
        }
        if (entry.getEntryType() == SymboltableEntryType.METHOD) {
            return ((JMethod) entry.getDeclaration()).getIdentifier();
        }
        if (entry.getEntryType() == SymboltableEntryType.FIELD) {
            return ((JField) entry.getDeclaration()).getVariableInfo().getIdentifier();
        }
        return null;
    }

    /**
     * @return the name of the one class left
     */
    public String getTargetClass() {
        return this.targetClass;
    }

    /**
     * @return the names of the classes whose members moved into the one class
     */
    public List<String> getMovedClasses() {
        return this.movedClasses;
    }

    /**
     * @return the renamed methods and fields, e.g. "m to m_0"
     */
    public List<String> getRenamings() {
        return this.renamings;
    }
}
