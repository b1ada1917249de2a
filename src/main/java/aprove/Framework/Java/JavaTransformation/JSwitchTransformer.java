package aprove.Framework.Java.JavaTransformation;

import aprove.Framework.Java.Exceptions.SymboltableAddEntryException;
import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubexpression;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBlockStatement;
import aprove.Framework.Java.JavaObjects.JBreakStatement;
import aprove.Framework.Java.JavaObjects.JComplementExpression;
import aprove.Framework.Java.JavaObjects.JEmptyStatement;
import aprove.Framework.Java.JavaObjects.JEqualExpression;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.JExpressionStatement;
import aprove.Framework.Java.JavaObjects.JIfThenElseStatement;
import aprove.Framework.Java.JavaObjects.JIncrDecrExpression;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclarationStatement;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JOrExpression;
import aprove.Framework.Java.JavaObjects.JStatement;
import aprove.Framework.Java.JavaObjects.JSwitchStatement;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Utility.SwitchLabel;
import aprove.Framework.Java.JavaObjects.Visitors.DefaultVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaSymboltable.JSymboltableEntry;
import aprove.Framework.Java.JavaTransformation.Utility.DummyFactory;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Java.Utility.Name;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Transforms every switch statement into if-then-else statements. A switch whose groups all leave
 * it (by break, continue or return) becomes a chain <code>if (e == c1) G1 else if ... else
 * Gdefault</code>. Otherwise each group gets <code>if (m || e == c1 || ...) { m = true; G } else
 * {}</code> in its place, where the fresh boolean m says that an earlier group falls through into
 * this one; the default group's guard also holds when the value matches no case, wherever the
 * group stands. A selector with side effects is evaluated once into a fresh variable. A break that
 * leaves the switch becomes <code>break L</code> on a block labeled L around the ifs, which is
 * followed by an empty statement.
 */
public class JSwitchTransformer extends JTransformer {

    public JSwitchTransformer(final JavaProgram javaProgram) {
        super(javaProgram);
    }

    @Override
    public void startTransforming() {
        // Inner switches come first in this order, so an outer one moves transformed groups only.
        final List<JSwitchStatement> switches = new ArrayList<JSwitchStatement>();
        new DefaultVisitor(this.javaProgram) {
            @Override
            protected void defaultOut(final JavaObject object) {
                if (object instanceof JSwitchStatement) {
                    switches.add((JSwitchStatement) object);
                }
            }
        }.startVisiting();
        if (switches.isEmpty()) {
            return;
        }
        // Fresh labels must differ from the labels there too.
        this.initDummyFactory();
        for (final JStatement statement : JTransformer.find(this.javaProgram.getSyntax(), JStatement.class)) {
            if (statement.isLabeled()) {
                DummyFactory.addIdentifier(statement.getLabel().getName());
            }
        }
        for (final JSwitchStatement switchStatement : switches) {
            this.transform(switchStatement);
        }
        this.transformed = true;
    }

    /**
     * Puts the if statements in the place of the switch.
     */
    private void transform(final JSwitchStatement switchStatement) {
        final JavaProgram program = this.javaProgram;
        // The breaks that leave this switch, found while they still stand in it.
        final List<JBreakStatement> breaks = JTransformer.jumpsTo(switchStatement, JBreakStatement.class);
        // A variable declared in a group is seen by the groups after it, so its declaration moves in
        // front of the ifs and its initializer stays as an assignment.
        final List<JStatement> statements = new ArrayList<JStatement>();
        for (final JStatement statement : switchStatement.getBody()) {
            if (statement instanceof JLocalVariableDeclarationStatement) {
                for (final JStatement part : JDisconnectDeclarationsTransformer.disconnect(program, (JLocalVariableDeclarationStatement) statement)) {
                    if (part instanceof JLocalVariableDeclarationStatement) {
                        switchStatement.replaceSubstatement(part, new ArrayList<JStatement>());
                        statements.add(part);
                    }
                }
            }
        }
        // The groups: the statements from one label's first statement up to the next one's. Labels
        // followed by no statement form a last, empty group.
        final Map<JStatement, List<SwitchLabel>> labelsOf = new LinkedHashMap<JStatement, List<SwitchLabel>>();
        final List<SwitchLabel> endLabels = new ArrayList<SwitchLabel>();
        final List<JExpression> allCases = new ArrayList<JExpression>();
        for (final SwitchLabel switchLabel : switchStatement.getSwitchLabels()) {
            final JStatement first = switchStatement.getFirstStatement(switchLabel);
            if (first == null) {
                endLabels.add(switchLabel);
            } else {
                if (!labelsOf.containsKey(first)) {
                    labelsOf.put(first, new ArrayList<SwitchLabel>());
                }
                labelsOf.get(first).add(switchLabel);
            }
            if (!switchLabel.isDefault()) {
                allCases.add(switchLabel.getExpression());
            }
        }
        final List<List<SwitchLabel>> groupLabels = new ArrayList<List<SwitchLabel>>(labelsOf.values());
        final List<List<JStatement>> groupBodies = new ArrayList<List<JStatement>>();
        for (final JStatement statement : switchStatement.getBody()) {
            if (labelsOf.containsKey(statement)) {
                groupBodies.add(new ArrayList<JStatement>());
            }
            groupBodies.get(groupBodies.size() - 1).add(statement);
        }
        if (!endLabels.isEmpty()) {
            groupLabels.add(endLabels);
            groupBodies.add(new ArrayList<JStatement>());
        }
        final int last = groupBodies.size() - 1;
        // A group falls through when its statements can complete normally and another follows.
        final boolean[] fallsThrough = new boolean[groupBodies.size()];
        boolean anyFallsThrough = false;
        for (int i = 0; i < last; i++) {
            fallsThrough[i] = JTransformer.canCompleteNormally(groupBodies.get(i));
            anyFallsThrough |= fallsThrough[i];
        }
        // A break at a group's end is left out where the group's end leaves the switch anyway.
        for (int i = 0; i <= last; i++) {
            final List<JStatement> body = groupBodies.get(i);
            if ((i == last || !anyFallsThrough) && !body.isEmpty() && breaks.remove(body.get(body.size() - 1))) {
                body.remove(body.size() - 1);
            }
        }

        final Map<JLocalVariableDeclarationStatement, List<UsesVariable>> declarations =
            new LinkedHashMap<JLocalVariableDeclarationStatement, List<UsesVariable>>();
        final JExpression selector = switchStatement.getExpressions().get(0);
        JLocalVariableDeclarationStatement value = null;
        if (!JSwitchTransformer.isPure(selector)) {
            JavaType type;
            try {
                type = selector.getType();
            } catch (final UnknownVariableException e) {
                type = TypeFactory.intType();
            }
            value = JSwitchTransformer.declare(program, type, DummyFactory.getNewIdentifier("selector"), selector, declarations);
            statements.add(value);
        }
        if (anyFallsThrough) {
            final JLocalVariableDeclarationStatement matched = JSwitchTransformer.declare(program, TypeFactory.booleanType(),
                DummyFactory.getNewIdentifier("matched"), JLiteralExpression.create(false), declarations);
            statements.add(matched);
            for (int i = 0; i <= last; i++) {
                if (groupBodies.get(i).isEmpty()) {
                    continue;
                }
                final List<JExpression> guard = new ArrayList<JExpression>();
                if (i > 0 && fallsThrough[i - 1]) {
                    guard.add(JSwitchTransformer.use(program, matched, declarations));
                }
                guard.addAll(this.guard(groupLabels.get(i), selector, value, declarations, allCases));
                final List<JStatement> body = new ArrayList<JStatement>();
                if (fallsThrough[i]) {
                    body.add(JExpressionStatement.create(program, JSwitchTransformer.assign(program, matched, declarations,
                        JLiteralExpression.create(true))));
                }
                body.addAll(groupBodies.get(i));
                statements.add(JIfThenElseStatement.create(program, null, JSwitchTransformer.or(program, guard),
                    JBlockStatement.create(program, null, body), JBlockStatement.create(program, null, new ArrayList<JStatement>())));
            }
        } else {
            // The groups exclude one another, so the default group can stand last as the else.
            JStatement chain = JBlockStatement.create(program, null, new ArrayList<JStatement>());
            for (int i = last; i >= 0; i--) {
                if (JSwitchTransformer.hasDefault(groupLabels.get(i))) {
                    chain = JBlockStatement.create(program, null, groupBodies.get(i));
                }
            }
            for (int i = last; i >= 0; i--) {
                if (!JSwitchTransformer.hasDefault(groupLabels.get(i))) {
                    chain = JIfThenElseStatement.create(program, null,
                        JSwitchTransformer.or(program, this.guard(groupLabels.get(i), selector, value, declarations, allCases)),
                        JBlockStatement.create(program, null, groupBodies.get(i)), chain);
                }
            }
            statements.add(chain);
        }

        final List<JStatement> replacement = new ArrayList<JStatement>();
        String label = null;
        if (breaks.isEmpty()) {
            replacement.addAll(statements);
        } else {
            label = switchStatement.isLabeled() ? switchStatement.getLabel().getName() : DummyFactory.getNewIdentifier("leaveSwitch");
            replacement.add(JBlockStatement.create(program, label, statements));
            replacement.add(JEmptyStatement.create(program));
        }
        ((HasSubstatement) switchStatement.getParent()).replaceSubstatement(switchStatement, replacement);
        JSwitchTransformer.register(program, declarations);
        for (final JBreakStatement breakStatement : breaks) {
            ((HasSubstatement) breakStatement.getParent()).replaceSubstatement(breakStatement,
                Collections.<JStatement>singletonList(JBreakStatement.create(program, label)));
        }
    }

    /**
     * @param value the declaration of the variable that holds the selector's value, or null when the
     *        selector is evaluated again
     * @return the tests that lead into the group: the selector equals one of its cases, or, for the
     *         default group, none of all cases
     */
    private List<JExpression> guard(final List<SwitchLabel> labels, final JExpression selector,
            final JLocalVariableDeclarationStatement value, final Map<JLocalVariableDeclarationStatement, List<UsesVariable>> declarations,
            final List<JExpression> allCases) {
        final List<JExpression> guard = new ArrayList<JExpression>();
        for (final SwitchLabel switchLabel : labels) {
            if (switchLabel.isDefault()) {
                final List<JExpression> any = new ArrayList<JExpression>();
                for (final JExpression caseExpression : allCases) {
                    any.add(JEqualExpression.create(this.javaProgram, this.selector(selector, value, declarations),
                        caseExpression.deepcopy(this.javaProgram)));
                }
                guard.add(any.isEmpty() ? JLiteralExpression.create(true)
                    : JComplementExpression.create(this.javaProgram, JSwitchTransformer.or(this.javaProgram, any)));
            } else {
                guard.add(JEqualExpression.create(this.javaProgram, this.selector(selector, value, declarations),
                    switchLabel.getExpression().deepcopy(this.javaProgram)));
            }
        }
        return guard;
    }

    /**
     * @return a use of the variable that holds the selector's value, or else a copy of the selector
     */
    private JExpression selector(final JExpression selector, final JLocalVariableDeclarationStatement value,
            final Map<JLocalVariableDeclarationStatement, List<UsesVariable>> declarations) {
        return value == null ? selector.deepcopy(this.javaProgram) : JSwitchTransformer.use(this.javaProgram, value, declarations);
    }

    private static boolean hasDefault(final List<SwitchLabel> labels) {
        for (final SwitchLabel switchLabel : labels) {
            if (switchLabel.isDefault()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the expressions joined by ||
     */
    private static JExpression or(final JavaProgram program, final List<JExpression> expressions) {
        JExpression result = expressions.get(0);
        for (int i = 1; i < expressions.size(); i++) {
            result = JOrExpression.create(program, result, expressions.get(i));
        }
        return result;
    }

    /**
     * @return whether evaluating the expression calls nothing and changes nothing
     */
    static boolean isPure(final JExpression expression) {
        if (expression instanceof JMethodInvocationExpression || expression instanceof JAssignmentExpression
            || expression instanceof JIncrDecrExpression) {
            return false;
        }
        if (expression instanceof HasSubexpression) {
            for (final JExpression subexpression : ((HasSubexpression) expression).getSubexpressions()) {
                if (!JSwitchTransformer.isPure(subexpression)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @param init the initializer, or null
     * @return the declaration of one variable, to be added to the symbol table by register
     */
    static JLocalVariableDeclarationStatement declare(final JavaProgram program, final JavaType type, final String identifier,
            final JExpression init, final Map<JLocalVariableDeclarationStatement, List<UsesVariable>> uses) {
        final JLocalVariableDeclarationStatement declaration = JTransformer.declaration(program, type, identifier, init);
        JSwitchTransformer.usesOf(declaration, uses);
        return declaration;
    }

    /**
     * @return a use of the declared variable, to be linked to it by register
     */
    static JNameExpression use(final JavaProgram program, final JLocalVariableDeclarationStatement declaration,
            final Map<JLocalVariableDeclarationStatement, List<UsesVariable>> uses) {
        final JNameExpression use = JNameExpression.create(program,
            Name.create(declaration.getLocalVariableDeclaration().getDeclarationPairs().get(0).x));
        JSwitchTransformer.usesOf(declaration, uses).add(use);
        return use;
    }

    /**
     * @return an assignment to the declared variable, to be linked to it by register
     */
    static JAssignmentExpression assign(final JavaProgram program, final JLocalVariableDeclarationStatement declaration,
            final Map<JLocalVariableDeclarationStatement, List<UsesVariable>> uses, final JExpression value) {
        final JAssignmentExpression assignment = JAssignmentExpression.create(program,
            Name.create(declaration.getLocalVariableDeclaration().getDeclarationPairs().get(0).x), ExpressionOperator.ASSIGN, value);
        JSwitchTransformer.usesOf(declaration, uses).add(assignment);
        return assignment;
    }

    private static List<UsesVariable> usesOf(final JLocalVariableDeclarationStatement declaration,
            final Map<JLocalVariableDeclarationStatement, List<UsesVariable>> uses) {
        if (!uses.containsKey(declaration)) {
            uses.put(declaration, new ArrayList<UsesVariable>());
        }
        return uses.get(declaration);
    }

    /**
     * Adds the declarations, which stand in the program now, to their namespaces and links their uses to them.
     */
    static void register(final JavaProgram program, final Map<JLocalVariableDeclarationStatement, List<UsesVariable>> uses) {
        for (final Map.Entry<JLocalVariableDeclarationStatement, List<UsesVariable>> declaration : uses.entrySet()) {
            final JLocalVariableDeclaration variable = declaration.getKey().getLocalVariableDeclaration();
            try {
                program.addSymboltableEntry(variable, variable.getVariableInfos().get(0));
            } catch (final SymboltableAddEntryException e) {
                throw new IllegalStateException("A fresh name is taken: " + e.getMessage(), e);
            }
            final JSymboltableEntry entry = program.getSymboltableEntries(variable).get(0);
            for (final UsesVariable use : declaration.getValue()) {
                program.connectObjectAndSymboltableEntry(use, entry);
            }
        }
    }
}
