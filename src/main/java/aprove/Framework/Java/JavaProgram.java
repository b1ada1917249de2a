package aprove.Framework.Java;

import aprove.Framework.Java.Exceptions.SymboltableAddEntryException;
import aprove.Framework.Java.JControlFlow.Graph.CFGraph;
import aprove.Framework.Java.JavaInterpreter.Utility.InfoAndAnnotation.CFMethodAnnotation;
import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresLabel;
import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresVariable;
import aprove.Framework.Java.JavaObjects.Interfaces.HasNamespace;
import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBreakStatement;
import aprove.Framework.Java.JavaObjects.JClass;
import aprove.Framework.Java.JavaObjects.JCompilationUnit;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JConstructor;
import aprove.Framework.Java.JavaObjects.JField;
import aprove.Framework.Java.JavaObjects.JIncrDecrExpression;
import aprove.Framework.Java.JavaObjects.JInterface;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JLoopStatement;
import aprove.Framework.Java.JavaObjects.JMethod;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JSwitchStatement;
import aprove.Framework.Java.JavaObjects.JSyntax;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaObjects.Visitors.ClassDeclRefVisitor;
import aprove.Framework.Java.JavaObjects.Visitors.VariableDeclRefVisitor;
import aprove.Framework.Java.JavaSymboltable.JSymboltable;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaSymboltable.Utility.SymboltableEntryType;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Java.Utility.JavaProgramCreationError;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.HTML_Able;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Java program: its syntax tree and its symbol tables, which link every declaration to the
 * entries it declares, every namespace to its table, and every use of a variable or method to the
 * entry it means. All links are kept by objects' unique numbers, so a deep copy finds the same
 * entries for the copies of the objects.
 */
public class JavaProgram implements Serializable, HTML_Able {

    private final JSyntax syntax;

    /** the namespace each class, method, constructor, block, for or switch opens */
    private final Map<JavaObject, JSymboltable> symboltables = new LinkedHashMap<JavaObject, JSymboltable>();

    /** the entries each declaration declares, in order */
    private final Map<JavaObject, List<JSymboltableEntry>> declaredEntries = new LinkedHashMap<JavaObject, List<JSymboltableEntry>>();

    /** the entry each use of a variable or method means */
    private final Map<JavaObject, JSymboltableEntry> usedEntries = new LinkedHashMap<JavaObject, JSymboltableEntry>();

    private final Set<JavaType> knownTypes = new LinkedHashSet<JavaType>();

    /** the control-flow graph of each method, once built */
    private final Map<JConcreteMethod, CFGraph> controlFlowGraphs = new LinkedHashMap<JConcreteMethod, CFGraph>();

    /** what the control-flow graph creator learned about each method */
    private final Map<JConcreteMethod, CFMethodAnnotation> methodAnnotations = new LinkedHashMap<JConcreteMethod, CFMethodAnnotation>();

    /**
     * Makes a program without compilation units.
     */
    public JavaProgram() {
        this.syntax = JSyntax.create(this);
    }

    public JSyntax getSyntax() {
        return this.syntax;
    }

    public void addCompilationUnit(final JCompilationUnit compilationUnit) {
        this.syntax.addCompilationUnit(compilationUnit);
    }

    /**
     * Fills the symbol tables: first the classes with their fields, methods and constructors, then
     * parameters and local variables, linking every use to what it means and checking the types.
     *
     * @return the errors found; the program is correct when there are none
     */
    public List<JavaProgramCreationError> buildSymboltables() {
        final ClassDeclRefVisitor classPass = new ClassDeclRefVisitor(this);
        classPass.startVisiting();
        final VariableDeclRefVisitor variablePass = new VariableDeclRefVisitor(this);
        variablePass.startVisiting();
        final List<JavaProgramCreationError> errors = new ArrayList<JavaProgramCreationError>(classPass.getErrors());
        errors.addAll(variablePass.getErrors());
        return errors;
    }

    /**
     * Forgets all symbol tables and links and fills them again from the syntax tree, as a rewrite
     * of the tree needs them.
     *
     * @return the errors found
     */
    public List<JavaProgramCreationError> rebuildSymboltables() {
        this.symboltables.clear();
        this.declaredEntries.clear();
        this.usedEntries.clear();
        return this.buildSymboltables();
    }

    /**
     * Opens the object's namespace.
     *
     * @param parent the enclosing namespace; null for the namespace of the nearest enclosing object that has one
     */
    public void createSymboltable(final HasNamespace object, final JSymboltable parent) {
        final JavaObject owner = (JavaObject) object;
        final JSymboltable enclosing = parent != null ? parent : owner.getParent() == null ? null : this.getSymboltable(owner.getParent());
        this.symboltables.put(owner, new JSymboltable(owner, enclosing));
    }

    /**
     * @return the object's own namespace, else the namespace of the nearest enclosing object that has one; null if none
     */
    public JSymboltable getSymboltable(final JavaObject object) {
        for (JavaObject current = object; current != null; current = current.getParent()) {
            final JSymboltable table = this.symboltables.get(current);
            if (table != null) {
                return table;
            }
        }
        return null;
    }

    /**
     * Adds a field (when the object is a JField), a local variable (a JLocalVariableDeclaration) or a
     * parameter (a method or constructor) to the object's namespace.
     *
     * @throws SymboltableAddEntryException when the name is taken there, or by a parameter or local variable around it
     */
    public void addSymboltableEntry(final DeclaresVariable object, final VariableInfo variableInfo) throws SymboltableAddEntryException {
        final SymboltableEntryType type = object instanceof JField ? SymboltableEntryType.FIELD
            : object instanceof JLocalVariableDeclaration ? SymboltableEntryType.LOCAL_VARIABLE : SymboltableEntryType.PARAMETER;
        final JSymboltable table = this.tableFor(object);
        if (type != SymboltableEntryType.FIELD) {
            for (JSymboltable outer = table; outer != null && !(outer.getOwner() instanceof JClass)
                    && !(outer.getOwner() instanceof JInterface); outer = outer.getParent()) {
                if (outer.getLocalVariable(variableInfo.getIdentifier()) != null) {
                    throw new SymboltableAddEntryException("Variable " + variableInfo.getIdentifier() + " is already defined");
                }
            }
        }
        this.addEntry(object, table, new JSymboltableEntry(variableInfo.getIdentifier(), variableInfo.getType(), type,
            variableInfo.isFinal(), (JavaObject) object));
    }

    /**
     * Adds a method to the object's namespace.
     */
    public void addSymboltableEntry(final DeclaresVariable object, final JMethod method) throws SymboltableAddEntryException {
        this.addEntry(object, this.tableFor(object), new JSymboltableEntry(method.getIdentifier(), method.getReturnType(),
            SymboltableEntryType.METHOD, false, method));
    }

    /**
     * Adds a constructor to the object's namespace.
     */
    public void addSymboltableEntry(final DeclaresVariable object, final JConstructor constructor) throws SymboltableAddEntryException {
        final JavaType type = object instanceof JClass ? TypeFactory.referenceType(((JClass) object).getQualifiedName()) : null;
        this.addEntry(object, this.tableFor(object), new JSymboltableEntry(constructor.getIdentifier(), type,
            SymboltableEntryType.CONSTRUCTOR, false, constructor));
    }

    private JSymboltable tableFor(final DeclaresVariable object) throws SymboltableAddEntryException {
        final JSymboltable table = this.getSymboltable((JavaObject) object);
        if (table == null) {
            throw new SymboltableAddEntryException("There is no namespace for " + object);
        }
        return table;
    }

    private void addEntry(final DeclaresVariable object, final JSymboltable table, final JSymboltableEntry entry)
            throws SymboltableAddEntryException {
        table.addEntry(entry);
        List<JSymboltableEntry> entries = this.declaredEntries.get(object);
        if (entries == null) {
            entries = new ArrayList<JSymboltableEntry>();
            this.declaredEntries.put((JavaObject) object, entries);
        }
        entries.add(entry);
    }

    /**
     * @return the entries the object declares, in order; empty when it declares none
     */
    public List<JSymboltableEntry> getSymboltableEntries(final DeclaresVariable object) {
        final List<JSymboltableEntry> entries = this.declaredEntries.get(object);
        return entries == null ? Collections.<JSymboltableEntry>emptyList() : new ArrayList<JSymboltableEntry>(entries);
    }

    /**
     * @return the entry the object uses, or null when it is linked to none
     */
    public JSymboltableEntry getSymboltableEntry(final UsesVariable object) {
        return this.usedEntries.get(object);
    }

    /**
     * Links the object to the entry it uses; a null entry links nothing.
     */
    public void connectObjectAndSymboltableEntry(final UsesVariable object, final JSymboltableEntry entry) {
        if (entry != null) {
            this.usedEntries.put((JavaObject) object, entry);
        }
    }

    /**
     * Moves the link of the old object to the new one.
     */
    public void replaceObject(final UsesVariable oldObject, final UsesVariable newObject) {
        this.connectObjectAndSymboltableEntry(newObject, this.usedEntries.remove(oldObject));
    }

    /**
     * Puts the new entry in the place of the old one: in the namespace and among the entries of the
     * declaration that hold it, and as the entry of every use.
     */
    public void replaceSymboltableEntry(final JSymboltableEntry oldEntry, final JSymboltableEntry newEntry) {
        for (final JSymboltable table : this.symboltables.values()) {
            if (table.getEntries().contains(oldEntry)) {
                table.removeEntry(oldEntry);
                try {
                    table.addEntry(newEntry);
                } catch (final SymboltableAddEntryException e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
            }
        }
        for (final List<JSymboltableEntry> entries : this.declaredEntries.values()) {
            Collections.replaceAll(entries, oldEntry, newEntry);
        }
        for (final Map.Entry<JavaObject, JSymboltableEntry> use : this.usedEntries.entrySet()) {
            if (use.getValue().equals(oldEntry)) {
                use.setValue(newEntry);
            }
        }
    }

    /**
     * Forgets every link of the object: the entry it uses, the entries it declares and its namespace.
     */
    public void deleteJavaObject(final JavaObject object) {
        this.usedEntries.remove(object);
        this.declaredEntries.remove(object);
        this.symboltables.remove(object);
    }

    /**
     * @return the statement a break or continue leaves: the enclosing one with its label, or without
     *         a label the innermost loop (for a break also a switch); null when there is none
     */
    public DeclaresLabel getDeclarationObject(final JStatement statement) {
        for (JavaObject object = statement.getParent(); object instanceof JStatement; object = object.getParent()) {
            if (statement.isLabeled() ? object instanceof DeclaresLabel && statement.getLabel().equals(((DeclaresLabel) object).getLabel())
                : object instanceof JLoopStatement || (object instanceof JSwitchStatement && statement instanceof JBreakStatement)) {
                return (DeclaresLabel) object;
            }
        }
        return null;
    }

    /**
     * @return the class of that name: qualified, or simple when it is the only class so named; null if none
     */
    public JClass findClass(final Name name) {
        JClass found = null;
        final List<JClass> toDo = new ArrayList<JClass>();
        for (final JCompilationUnit unit : this.syntax.getCompilationUnits()) {
            toDo.addAll(unit.getClasses());
        }
        while (!toDo.isEmpty()) {
            final JClass candidate = toDo.remove(0);
            if (candidate.getQualifiedName().equals(name)) {
                return candidate;
            }
            if (!name.isQualified() && candidate.getIdentifier().equals(name.getIdentifier())) {
                found = found == null ? candidate : found;
            }
            for (final JavaObject child : candidate.getChildren()) {
                if (child instanceof JClass) {
                    toDo.add((JClass) child);
                }
            }
        }
        return found;
    }

    /**
     * @return the methods with a body in all classes
     */
    public List<JConcreteMethod> getAllConcreteMethods() {
        final List<JConcreteMethod> methods = new ArrayList<JConcreteMethod>();
        for (final JCompilationUnit unit : this.syntax.getCompilationUnits()) {
            for (final JClass aClass : unit.getClasses()) {
                methods.addAll(aClass.getAllConcreteMethods());
            }
        }
        return methods;
    }

    /**
     * @return the method a method entry declares
     */
    public JMethod getMethod(final JSymboltableEntry entry) {
        return (JMethod) entry.getDeclaration();
    }

    /**
     * @return the method the call is linked to; for a call linked to none (a copy), the first
     *         method of its name and number of arguments, or null if there is none
     */
    public JConcreteMethod getInvokedMethod(final JMethodInvocationExpression call) {
        final JSymboltableEntry entry = this.getSymboltableEntry(call);
        if (entry != null && entry.getDeclaration() instanceof JConcreteMethod) {
            return (JConcreteMethod) entry.getDeclaration();
        }
        for (final JConcreteMethod method : this.getAllConcreteMethods()) {
            if (method.getIdentifier().equals(call.getName().getIdentifier())
                && method.getParameters().size() == call.getArguments().size()) {
                return method;
            }
        }
        return null;
    }

    /**
     * Adds the local variables and parameters that the object and its parts read, and those they
     * write; a compound assignment, or an increment or decrement, reads its variable too.
     */
    public void collectVariables(final JavaObject object, final Set<JSymboltableEntry> read, final Set<JSymboltableEntry> written) {
        if (object instanceof JNameExpression) {
            JavaProgram.addVariable(read, this.getSymboltableEntry((UsesVariable) object));
        } else if (object instanceof JAssignmentExpression) {
            final JSymboltableEntry entry = this.getSymboltableEntry((UsesVariable) object);
            JavaProgram.addVariable(written, entry);
            if (((JAssignmentExpression) object).getOperator() != ExpressionOperator.ASSIGN) {
                JavaProgram.addVariable(read, entry);
            }
        } else if (object instanceof JIncrDecrExpression) {
            JavaProgram.addVariable(written, this.getSymboltableEntry(((JIncrDecrExpression) object).getVariable()));
        }
        for (final JavaObject child : object.getChildren()) {
            this.collectVariables(child, read, written);
        }
    }

    private static void addVariable(final Set<JSymboltableEntry> variables, final JSymboltableEntry entry) {
        if (entry != null && (entry.getEntryType() == SymboltableEntryType.LOCAL_VARIABLE
                || entry.getEntryType() == SymboltableEntryType.PARAMETER)) {
            variables.add(entry);
        }
    }

    /**
     * Stores the control-flow graph and the annotation of a method.
     */
    public void addMethodAndItsGraphAndAnnotation(final JConcreteMethod method, final CFGraph graph,
            final CFMethodAnnotation annotation) {
        this.controlFlowGraphs.put(method, graph);
        this.methodAnnotations.put(method, annotation);
    }

    /**
     * @return the annotation of the method, made empty and stored when it has none yet
     */
    public CFMethodAnnotation getMethodAnnotation(final JConcreteMethod method) {
        CFMethodAnnotation annotation = this.methodAnnotations.get(method);
        if (annotation == null) {
            annotation = new CFMethodAnnotation();
            this.methodAnnotations.put(method, annotation);
        }
        return annotation;
    }

    /**
     * @return the control-flow graphs of all methods that have one
     */
    public Collection<CFGraph> getControlFlowGraphs() {
        return this.controlFlowGraphs.values();
    }

    /**
     * @return the control-flow graph of the method, or null when none was built
     */
    public CFGraph getCFGraph(final JConcreteMethod method) {
        return this.controlFlowGraphs.get(method);
    }

    /**
     * Records that the program declares the type.
     */
    public void setTypeToBeKnown(final JavaType type) {
        this.knownTypes.add(type);
    }

    /**
     * @return a copy of the program, its tree and its tables. The copied objects keep their unique
     *         numbers, so they are equal to their originals and find the same entries.
     */
    public JavaProgram deepcopy() {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            return (JavaProgram) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (final IOException | ClassNotFoundException e) {
            throw new IllegalStateException("The program cannot be copied", e);
        }
    }

    /**
     * @return the program as Java text
     */
    @Override
    public String toString() {
        return this.syntax.toString();
    }

    @Override
    public String toHTML() {
        return this.syntax.toHTML();
    }
}
