package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.Exceptions.JavaObjectCreationException;
import aprove.Framework.Java.Exceptions.SymboltableAddEntryException;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBlockStatement;
import aprove.Framework.Java.JavaObjects.JBreakStatement;
import aprove.Framework.Java.JavaObjects.JClass;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JContinueStatement;
import aprove.Framework.Java.JavaObjects.JEqualExpression;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JExpressionStatement;
import aprove.Framework.Java.JavaObjects.JIfStatement;
import aprove.Framework.Java.JavaObjects.JIfThenElseStatement;
import aprove.Framework.Java.JavaObjects.JIfThenStatement;
import aprove.Framework.Java.JavaObjects.JIncrDecrExpression;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclarationStatement;
import aprove.Framework.Java.JavaObjects.JMethod;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Utility.Modifier;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaObjects.Visitors.DeleteObjectVisitor;
import aprove.Framework.Java.JavaObjects.Visitors.VariableDeclRefVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaSymboltable.Utility.SymboltableEntryType;
import aprove.Framework.Java.JavaTransformation.Utility.CondTransformationMode;
import aprove.Framework.Java.JavaTransformation.Utility.CondVarEvalMode;
import aprove.Framework.Java.JavaTransformation.Utility.DummyFactory;
import aprove.Framework.Java.JavaTransformation.Utility.EvalTransformationMode;
import aprove.Framework.Java.JavaTransformation.Utility.ShortTransformationMode;
import aprove.Framework.Java.JavaTransformation.Utility.VarTransformationMode;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JIfTransformer transforms code containing if or else statements into equal code without those
 * statements, by generating new methods. Each outermost if of a static method moves into new static
 * methods of the same class, which all take the variables that the if reads (and those it may leave
 * unchanged) and run a copy of it:
 * <ul>
 * <li>VAR: for each variable that the if changes and the method reads elsewhere, a method named
 * after it returns its value after the if, and the call site assigns it: <code>x = x_0(x, y)</code>;</li>
 * <li>EVAL: if the if returns a value, a method of the enclosing method's return type gives it;</li>
 * <li>COND: if the if can leave otherwise than by its end (break, continue, return), an int method
 * gives the exit code: 0 for its end, and one number for each distinct break, continue or return.
 * The call site keeps the code and dispatches on it to the same break, continue or return.</li>
 * </ul>
 * An if that writes a field, directly or through the methods it calls, stays where it is, since its
 * copies run once for every new method.
 */
public class JIfTransformer extends JTransformer {

    /**
     * The exit code of an if that ends normally.
     */
    private static final int NORMAL_END = 0;

    /**
     * The methods made so far, in order.
     */
    private final List<JConcreteMethod> newMethods = new ArrayList<JConcreteMethod>();

    /**
     * The number of ifs moved so far.
     */
    private int movedIfs;

    public JIfTransformer(final JavaProgram javaProgram) {
        super(javaProgram);
    }

    @Override
    public void startTransforming() {
        this.initDummyFactory();
        final Set<JMethod> fieldWriters = this.getFieldWriters();
        final List<JIfStatement> ifs = new ArrayList<JIfStatement>();
        for (final JConcreteMethod method : this.javaProgram.getAllConcreteMethods()) {
            if (method.isStatic()) {
                JIfTransformer.collectOutermostIfs(method, ifs);
            }
        }
        for (final JIfStatement ifStatement : ifs) {
            if (!this.writesFields(ifStatement, fieldWriters)) {
                this.moveIf(ifStatement);
                this.movedIfs++;
                this.transformed = true;
            }
        }
    }

    /**
     * @return the methods made, in order
     */
    public List<JConcreteMethod> getNewMethods() {
        return new ArrayList<JConcreteMethod>(this.newMethods);
    }

    /**
     * @return the number of ifs moved into new methods
     */
    public int getMovedIfs() {
        return this.movedIfs;
    }

    /**
     * @return the methods that write a field themselves or through a method they call
     */
    private Set<JMethod> getFieldWriters() {
        final Set<JMethod> writers = new LinkedHashSet<JMethod>();
        boolean changed = true;
        while (changed) {
            changed = false;
            for (final JConcreteMethod method : this.javaProgram.getAllConcreteMethods()) {
                if (!writers.contains(method) && this.writesFields(method, writers)) {
                    writers.add(method);
                    changed = true;
                }
            }
        }
        return writers;
    }

    /**
     * @return whether the object assigns a field, or calls one of the writers
     */
    private boolean writesFields(final JavaObject object, final Set<JMethod> writers) {
        JSymboltableEntry entry = null;
        if (object instanceof JAssignmentExpression || object instanceof JMethodInvocationExpression) {
            entry = this.javaProgram.getSymboltableEntry((UsesVariable) object);
        } else if (object instanceof JIncrDecrExpression) {
            entry = this.javaProgram.getSymboltableEntry(((JIncrDecrExpression) object).getVariable());
        }
        if (entry != null && (entry.getEntryType() == SymboltableEntryType.FIELD || writers.contains(entry.getDeclaration()))) {
            return true;
        }
        for (final JavaObject child : object.getChildren()) {
            if (this.writesFields(child, writers)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the ifs of the statement and its substatements that are in no other if.
     */
    private static void collectOutermostIfs(final HasSubstatement statement, final List<JIfStatement> ifs) {
        for (final JStatement substatement : statement.getSubstatements()) {
            if (substatement instanceof JIfStatement) {
                ifs.add((JIfStatement) substatement);
            } else if (substatement instanceof HasSubstatement) {
                JIfTransformer.collectOutermostIfs((HasSubstatement) substatement, ifs);
            }
        }
    }

    /**
     * Moves the if into new methods and puts their calls and the dispatch on the exit code in its place.
     */
    private void moveIf(final JIfStatement ifStatement) {
        JavaObject method = ifStatement.getParent();
        while (!(method instanceof JConcreteMethod)) {
            method = method.getParent();
        }
        final JConcreteMethod enclosingMethod = (JConcreteMethod) method;
        final Set<JSymboltableEntry> read = new LinkedHashSet<JSymboltableEntry>();
        final Set<JSymboltableEntry> written = new LinkedHashSet<JSymboltableEntry>();
        this.javaProgram.collectVariables(ifStatement, read, written);
        // a variable that the method reads nowhere needs no value before the if or after it
        final Set<JSymboltableEntry> readInMethod = new LinkedHashSet<JSymboltableEntry>();
        this.javaProgram.collectVariables(enclosingMethod, readInMethod, new LinkedHashSet<JSymboltableEntry>());
        // the variables declared outside the if that it uses: it reads them, or may keep their value
        final List<JSymboltableEntry> parameters = new ArrayList<JSymboltableEntry>();
        final List<JSymboltableEntry> locals = new ArrayList<JSymboltableEntry>();
        final Set<JSymboltableEntry> outside = new LinkedHashSet<JSymboltableEntry>(read);
        outside.addAll(written);
        for (final JSymboltableEntry entry : outside) {
            if (JIfTransformer.isDeclaredIn(entry, ifStatement)) {
                continue;
            }
            // one without a value before the if is read in it only after it is given one there
            if ((read.contains(entry) || readInMethod.contains(entry) && !this.assigns(ifStatement, entry))
                && this.assignedBefore(ifStatement, entry)) {
                parameters.add(entry);
            } else {
                locals.add(entry);
            }
        }
        final List<JStatement> exits = this.getExits(ifStatement);
        final Map<String, Integer> codes = new LinkedHashMap<String, Integer>();
        boolean returnsValue = false;
        boolean leavesOtherwise = false;
        for (final JStatement exit : exits) {
            if (!codes.containsKey(JIfTransformer.exitKey(exit))) {
                codes.put(JIfTransformer.exitKey(exit), codes.size() + 1);
            }
            returnsValue = returnsValue || exit instanceof JReturnStatement && ((JReturnStatement) exit).getReturnExpression() != null;
            leavesOtherwise = leavesOtherwise || !(exit instanceof JReturnStatement);
        }
        final boolean completes = JTransformer.canCompleteNormally(ifStatement);
        // the variables whose values after the if the method may read (in the if too, when a loop
        // runs it again): on its end, a break or a continue
        final List<JSymboltableEntry> results = new ArrayList<JSymboltableEntry>();
        for (final JSymboltableEntry entry : outside) {
            if ((completes || leavesOtherwise) && written.contains(entry) && readInMethod.contains(entry)
                    && !JIfTransformer.isDeclaredIn(entry, ifStatement)) {
                results.add(entry);
            }
        }
        final boolean needsCode = codes.size() > 1 || codes.size() == 1 && completes;
        final boolean onlyReturn = !needsCode && returnsValue;
        final JClass theClass = (JClass) enclosingMethod.getParent();
        String condMethod = null;
        String codeVariable = null;
        final List<JStatement> replacement = new ArrayList<JStatement>();
        if (needsCode || results.isEmpty() && !onlyReturn) {
            // without an exit code to keep, the cond method still runs the if once, as the if did
            condMethod = this.makeMethod(new CondTransformationMode(), theClass, ifStatement, parameters, locals, codes, null);
            if (needsCode) {
                codeVariable = DummyFactory.getNewIdentifier(new CondTransformationMode().getNamePrefix());
                replacement.add(JTransformer.declaration(this.javaProgram, TypeFactory.intType(), codeVariable, this.call(condMethod, parameters)));
            } else {
                replacement.add(JExpressionStatement.create(this.javaProgram, this.call(condMethod, parameters)));
            }
        }
        final List<JStatement> dispatched = new ArrayList<JStatement>();
        final List<Integer> dispatchedCodes = new ArrayList<Integer>();
        for (final JStatement exit : exits) {
            final Integer code = codes.get(JIfTransformer.exitKey(exit));
            if (dispatchedCodes.contains(code)) {
                continue;
            }
            dispatchedCodes.add(code);
            if (exit instanceof JReturnStatement) {
                JExpression value = null;
                if (returnsValue) {
                    final String evalMethod = this.makeMethod(new EvalTransformationMode(enclosingMethod.getReturnType()), theClass,
                        ifStatement, parameters, locals, codes, null);
                    value = this.call(evalMethod, parameters);
                }
                final JStatement returnStatement = JReturnStatement.create(this.javaProgram, value);
                // the return comes first, while the variables still hold their values before the if
                replacement.add(codeVariable == null ? returnStatement : JIfThenStatement.create(this.javaProgram, null,
                    this.codeTest(codeVariable, code.intValue()), returnStatement));
            } else {
                dispatched.add(exit instanceof JBreakStatement ? JBreakStatement.create(this.javaProgram, JTransformer.labelOf(exit))
                    : JContinueStatement.create(this.javaProgram, JTransformer.labelOf(exit)));
            }
        }
        this.addResults(replacement, theClass, ifStatement, parameters, locals, codes, results);
        if (!dispatched.isEmpty()) {
            // the chain runs backwards: the last exit is the else of the others, or, when the if
            // cannot end normally, the exit that is left
            JStatement chain = null;
            for (int i = dispatched.size() - 1; i >= 0; i--) {
                final JStatement exit = dispatched.get(i);
                final Integer code = codes.get(JIfTransformer.exitKey(exit));
                if (chain == null && !completes) {
                    chain = exit;
                } else if (chain == null) {
                    chain = JIfThenStatement.create(this.javaProgram, null, this.codeTest(codeVariable, code.intValue()), exit);
                } else {
                    chain = JIfThenElseStatement.create(this.javaProgram, null, this.codeTest(codeVariable, code.intValue()), exit, chain);
                }
            }
            replacement.add(chain);
        }
        new DeleteObjectVisitor(this.javaProgram, ifStatement).startVisiting();
        final JavaObject parent = ifStatement.getParent();
        ((HasSubstatement) parent).replaceSubstatement(ifStatement, replacement);
        final JavaObject newParent = replacement.get(0).getParent();
        if (newParent != parent) {
            this.link(newParent);
        } else {
            for (final JStatement statement : replacement) {
                this.link(statement);
            }
        }
    }

    /**
     * Adds the assignments of the variables whose values the if changes. Each call gets the values
     * from before the if, so a variable that a later call still takes is kept in a fresh one first.
     */
    private void addResults(final List<JStatement> replacement, final JClass theClass, final JIfStatement ifStatement,
            final List<JSymboltableEntry> parameters, final List<JSymboltableEntry> locals, final Map<String, Integer> codes,
            final List<JSymboltableEntry> results) {
        final List<JStatement> lateAssignments = new ArrayList<JStatement>();
        for (int i = 0; i < results.size(); i++) {
            final JSymboltableEntry variable = results.get(i);
            final String varMethod = this.makeMethod(new VarTransformationMode(variable.getIdentifier(), variable.getType()),
                theClass, ifStatement, parameters, locals, codes, variable);
            if (i < results.size() - 1 && parameters.contains(variable)) {
                final String kept = DummyFactory.getNewIdentifier(variable.getIdentifier());
                replacement.add(JTransformer.declaration(this.javaProgram, variable.getType(), kept, this.call(varMethod, parameters)));
                lateAssignments.add(this.assignment(variable.getIdentifier(), JNameExpression.create(this.javaProgram, Name.create(kept))));
            } else {
                replacement.add(this.assignment(variable.getIdentifier(), this.call(varMethod, parameters)));
            }
        }
        replacement.addAll(lateAssignments);
    }

    /**
     * Makes one new static method in the class: the locals, a copy of the if whose exits return what
     * the mode asks for, and, where the copy can end, a last return.
     *
     * @param variable the variable a VAR method returns, else null
     * @return the method's name
     */
    private String makeMethod(final CondVarEvalMode mode, final JClass theClass, final JIfStatement ifStatement,
            final List<JSymboltableEntry> parameters, final List<JSymboltableEntry> locals, final Map<String, Integer> codes,
            final JSymboltableEntry variable) {
        final String name = DummyFactory.getNewIdentifier(mode.getNamePrefix());
        final List<VariableInfo> parameterInfos = new ArrayList<VariableInfo>();
        for (final JSymboltableEntry parameter : parameters) {
            parameterInfos.add(VariableInfo.createParameterInfo(false, parameter.getType(), parameter.getIdentifier()));
        }
        final List<JStatement> body = new ArrayList<JStatement>();
        for (final JSymboltableEntry local : locals) {
            body.add(JTransformer.declaration(this.javaProgram, local.getType(), local.getIdentifier(), JTransformer.defaultValue(local.getType())));
        }
        final JStatement copy = ifStatement.deepcopy(this.javaProgram);
        body.add(copy);
        final JConcreteMethod newMethod;
        try {
            newMethod = (JConcreteMethod) JMethod.create(this.javaProgram, Collections.singletonList(Modifier.STATIC),
                mode.getReturnType(), name, parameterInfos, null, body);
            theClass.addMethod(newMethod);
            this.javaProgram.addSymboltableEntry(theClass, newMethod);
        } catch (final JavaObjectCreationException | SymboltableAddEntryException e) {
            throw new IllegalStateException("The new method " + name + " cannot be made", e);
        }
        for (final JStatement exit : this.getExits(copy)) {
            final JStatement result = this.exitResult(mode, exit, codes, variable);
            if (result != exit) {
                ((HasSubstatement) exit.getParent()).replaceSubstatement(exit, Collections.singletonList(result));
            }
        }
        if (JTransformer.canCompleteNormally(copy)) {
            final JStatement end = this.exitResult(mode, null, codes, variable);
            newMethod.replaceSubstatement(copy, Arrays.asList(copy, end));
        }
        this.link(newMethod);
        this.newMethods.add(newMethod);
        return name;
    }

    /**
     * @param exit the exit of the copy, or null for its end
     * @return what the copy does there in the mode: returns the variable, the exit code, or the value
     */
    private JStatement exitResult(final CondVarEvalMode mode, final JStatement exit, final Map<String, Integer> codes,
            final JSymboltableEntry variable) {
        final JExpression value;
        if (mode.getMode() == ShortTransformationMode.VAR) {
            value = JNameExpression.create(this.javaProgram, Name.create(variable.getIdentifier()));
        } else if (mode.getMode() == ShortTransformationMode.COND) {
            value = JLiteralExpression.create(exit == null ? JIfTransformer.NORMAL_END : codes.get(JIfTransformer.exitKey(exit)).intValue());
        } else if (exit instanceof JReturnStatement) {
            return exit;
        } else {
            value = JTransformer.defaultValue(mode.getReturnType());
        }
        return JReturnStatement.create(this.javaProgram, value);
    }

    /**
     * Connects the names, calls and declarations of a new part of the program to the symbol tables.
     */
    private void link(final JavaObject object) {
        final VariableDeclRefVisitor visitor = new VariableDeclRefVisitor(this.javaProgram, object);
        visitor.startVisiting();
        if (!visitor.getErrors().isEmpty()) {
            throw new IllegalStateException("The if transformation made wrong code: " + visitor.getErrors());
        }
    }

    /**
     * @return whether the variable is declared in the statement
     */
    private static boolean isDeclaredIn(final JSymboltableEntry entry, final JStatement statement) {
        return JIfTransformer.isWithin(entry.getDeclaration(), statement);
    }

    /**
     * @return whether the object is the statement or lies in it
     */
    private static boolean isWithin(final JavaObject object, final JStatement statement) {
        for (JavaObject current = object; current != null; current = current.getParent()) {
            if (current == statement) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether the variable has a value where the statement starts: it is a parameter, or a
     *         statement before it, in the statements around it, gives it one
     */
    private boolean assignedBefore(final JStatement statement, final JSymboltableEntry variable) {
        if (variable.getEntryType() == SymboltableEntryType.PARAMETER) {
            return true;
        }
        for (JavaObject current = statement; current.getParent() instanceof HasSubstatement; current = current.getParent()) {
            for (final JStatement before : ((HasSubstatement) current.getParent()).getSubstatements()) {
                if (before == current) {
                    break;
                }
                if (this.assigns(before, variable)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return whether the statement gives the variable a value on every way it ends normally, as
     *         Java's definite assignment counts it: a way that leaves by break, continue or return counts
     */
    private boolean assigns(final JStatement statement, final JSymboltableEntry variable) {
        if (statement instanceof JReturnStatement || statement instanceof JBreakStatement || statement instanceof JContinueStatement) {
            return true;
        }
        if (statement instanceof JExpressionStatement) {
            final JExpression expression = ((JExpressionStatement) statement).getExpression();
            return expression instanceof JAssignmentExpression && variable.equals(this.javaProgram.getSymboltableEntry((UsesVariable) expression));
        }
        if (statement instanceof JLocalVariableDeclarationStatement) {
            final JLocalVariableDeclaration declaration = ((JLocalVariableDeclarationStatement) statement).getLocalVariableDeclaration();
            return declaration == variable.getDeclaration()
                && !declaration.getDeclarationPairs().contains(new Pair<String, JExpression>(variable.getIdentifier(), null));
        }
        if (statement instanceof JBlockStatement && !JTransformer.isBroken(statement)) {
            for (final JStatement substatement : ((JBlockStatement) statement).getBody()) {
                if (this.assigns(substatement, variable)) {
                    return true;
                }
            }
        } else if (statement instanceof JIfThenElseStatement && !JTransformer.isBroken(statement)) {
            return this.assigns(((JIfThenElseStatement) statement).getThenStatement(), variable)
                && this.assigns(((JIfThenElseStatement) statement).getElseStatement(), variable);
        }
        return false;
    }

    /**
     * @return the breaks and continues in the statement that leave it, and its returns, in order
     */
    private List<JStatement> getExits(final JStatement statement) {
        final List<JStatement> exits = new ArrayList<JStatement>();
        this.collectExits(statement, statement, exits);
        return exits;
    }

    private void collectExits(final JStatement statement, final JStatement outermost, final List<JStatement> exits) {
        if (statement instanceof JReturnStatement) {
            exits.add(statement);
        } else if (statement instanceof JBreakStatement || statement instanceof JContinueStatement) {
            final JavaObject target = (JavaObject) this.javaProgram.getDeclarationObject(statement);
            if (target == null || !JIfTransformer.isWithin(target, outermost)) {
                exits.add(statement);
            }
        } else if (statement instanceof HasSubstatement) {
            for (final JStatement substatement : ((HasSubstatement) statement).getSubstatements()) {
                this.collectExits(substatement, outermost, exits);
            }
        }
    }

    /**
     * @return the same key for exits that go to the same place: every return, or the text of a break or continue
     */
    private static String exitKey(final JStatement exit) {
        return exit instanceof JReturnStatement ? "return" : exit.toString().trim();
    }

    private JMethodInvocationExpression call(final String method, final List<JSymboltableEntry> arguments) {
        final List<JExpression> names = new ArrayList<JExpression>();
        for (final JSymboltableEntry argument : arguments) {
            names.add(JNameExpression.create(this.javaProgram, Name.create(argument.getIdentifier())));
        }
        return JMethodInvocationExpression.create(this.javaProgram, Name.create(method), names);
    }

    private JStatement assignment(final String variable, final JExpression value) {
        return JExpressionStatement.create(this.javaProgram,
            JAssignmentExpression.create(this.javaProgram, Name.create(variable), ExpressionOperator.ASSIGN, value));
    }

    private JExpression codeTest(final String codeVariable, final int code) {
        return JEqualExpression.create(this.javaProgram, JNameExpression.create(this.javaProgram, Name.create(codeVariable)),
            JLiteralExpression.create(code));
    }
}
