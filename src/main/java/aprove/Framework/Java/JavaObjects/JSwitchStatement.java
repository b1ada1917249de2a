/*
 * Models a switch statement as an ordered list of groups, each pairing consecutive case or default
 * labels with the statements that follow them. Creation rejects a repeated default label or a
 * repeated literal constant. The constructor then copies the group lists and links the switched
 * expression, the case constants and the statements to this node. Replacing a substatement or an
 * expression edits both the group lists and the children. Reads such as getBody and
 * getSwitchLabels flatten the groups into fresh lists.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.JavaObjectCreationException;
import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresLabel;
import aprove.Framework.Java.JavaObjects.Interfaces.HasExpression;
import aprove.Framework.Java.JavaObjects.Interfaces.HasNamespace;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.Utility.SwitchLabel;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The statement <code>switch (e) { case c: ... default: ... }</code>: groups of labels, each with
 * the statements that follow them.
 */
public final class JSwitchStatement extends JStatement implements DeclaresLabel, HasSubstatement, HasExpression, HasNamespace {

    /**
     * Not final, because replaceExpression can swap the switched expression.
     */
    private JExpression expression;

    /**
     * Each pair holds one group's labels in x and the statements run after them in y;
     * getFirstStatement treats the groups' list order as the fall-through order.
     */
    private final List<Pair<List<SwitchLabel>, List<JStatement>>> groups;

    private JSwitchStatement(final JavaProgram javaProgram, final String label, final JExpression expression,
            final List<Pair<List<SwitchLabel>, List<JStatement>>> groups) {
        super(javaProgram, label);
        this.expression = expression;
        // Each group gets fresh lists, so later replacements edit only this statement's lists and
        // not the caller's; the labels and statements themselves are shared, not copied.
        this.groups = new ArrayList<Pair<List<SwitchLabel>, List<JStatement>>>();
        for (final Pair<List<SwitchLabel>, List<JStatement>> group : groups) {
            this.groups.add(new Pair<List<SwitchLabel>, List<JStatement>>(new ArrayList<SwitchLabel>(group.x),
                new ArrayList<JStatement>(group.y)));
        }
        this.linkParentAndChildren();
    }

    /**
     * @throws JavaObjectCreationException when there are two default labels, or two cases with the same constant
     */
    public static JSwitchStatement create(final JavaProgram javaProgram, final String label, final JExpression expression,
            final List<Pair<List<SwitchLabel>, List<JStatement>>> groups) throws JavaObjectCreationException {
        final Set<String> seen = new LinkedHashSet<String>();
        for (final Pair<List<SwitchLabel>, List<JStatement>> group : groups) {
            for (final SwitchLabel switchLabel : group.x) {
                // The key is "default" for a default label and the literal's text for a literal
                // constant; any other constant gets null and skips the check. For example, two
                // groups both holding case 1 give the key "1" twice and throw.
                final String text = switchLabel.isDefault() ? "default"
                    : switchLabel.getExpression() instanceof JLiteralExpression ? switchLabel.getExpression().toString() : null;
                if (text != null && !seen.add(text)) {
                    throw new JavaObjectCreationException("Duplicate switch label " + switchLabel);
                }
            }
        }
        return new JSwitchStatement(javaProgram, label, expression, groups);
    }

    @Override
    protected void linkParentAndChildren() {
        // Default labels carry no expression, so only case constants are linked, group by group,
        // followed by each group's statements.
        this.expression.linkWithParent(this);
        for (final Pair<List<SwitchLabel>, List<JStatement>> group : this.groups) {
            for (final SwitchLabel switchLabel : group.x) {
                if (!switchLabel.isDefault()) {
                    switchLabel.getExpression().linkWithParent(this);
                }
            }
            for (final JStatement statement : group.y) {
                statement.linkWithParent(this);
            }
        }
    }

    /**
     * @return all statements of all groups, in order
     */
    public List<JStatement> getBody() {
        final List<JStatement> body = new ArrayList<JStatement>();
        for (final Pair<List<SwitchLabel>, List<JStatement>> group : this.groups) {
            body.addAll(group.y);
        }
        return body;
    }

    @Override
    public List<JStatement> getSubstatements() {
        // Returns the same flat list as getBody, built anew on each call.
        return this.getBody();
    }

    @Override
    public void replaceSubstatement(final JStatement oldStatement, final List<JStatement> newStatements) {
        for (final Pair<List<SwitchLabel>, List<JStatement>> group : this.groups) {
            // Only the first group holding the statement is edited; replaceInList swaps the
            // statement in both the group list and the children and sets the new statements'
            // parent.
            if (group.y.contains(oldStatement)) {
                JStatement.replaceInList(this, group.y, oldStatement, newStatements);
                return;
            }
        }
        throw new IllegalArgumentException(oldStatement + " is no substatement of " + this.toStringHeader());
    }

    /**
     * @return all labels, in order
     */
    public List<SwitchLabel> getSwitchLabels() {
        final List<SwitchLabel> labels = new ArrayList<SwitchLabel>();
        for (final Pair<List<SwitchLabel>, List<JStatement>> group : this.groups) {
            labels.addAll(group.x);
        }
        return labels;
    }

    public boolean hasDefaultLabel() {
        // Scans the flattened label list and stops at the first default.
        for (final SwitchLabel switchLabel : this.getSwitchLabels()) {
            if (switchLabel.isDefault()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the first statement run when the switch jumps to the label, or null when none follows it
     */
    public JStatement getFirstStatement(final SwitchLabel switchLabel) {
        boolean found = false;
        for (final Pair<List<SwitchLabel>, List<JStatement>> group : this.groups) {
            // Once the label's group is reached, found stays true, so an empty group falls through
            // to the next one. For example, with groups (case 1: nothing) and (case 2: s), case 1
            // yields s. A label in no group, or one followed only by empty groups, yields null.
            found = found || group.x.contains(switchLabel);
            if (found && !group.y.isEmpty()) {
                return group.y.get(0);
            }
        }
        return null;
    }

    @Override
    public List<JExpression> getExpressions() {
        // Lists only the switched expression; case constants are left out, though
        // replaceExpression also accepts them.
        return new ArrayList<JExpression>(Collections.singletonList(this.expression));
    }

    /**
     * Replaces the switched expression or the constant of a case.
     */
    @Override
    public void replaceExpression(final JExpression oldExpression, final JExpression newExpression)
            throws UnknownExpressionException {
        for (final Pair<List<SwitchLabel>, List<JStatement>> group : this.groups) {
            for (int i = 0; i < group.x.size(); i++) {
                // Case constants are searched before the switched expression, and only the first
                // equal one is replaced; for a default label the argument is null, and
                // equals(null) is false.
                if (oldExpression.equals(group.x.get(i).getExpression())) {
                    JExpression.replaceChild(this, oldExpression, newExpression);
                    // After the child is swapped, a new SwitchLabel around the new constant takes
                    // the old label's place in the group list.
                    group.x.set(i, new SwitchLabel(newExpression));
                    return;
                }
            }
        }
        // Falls back to the switched expression; checkAndReplace throws UnknownExpressionException
        // when the old expression is not that one either.
        this.expression = this.checkAndReplace(this.expression, oldExpression, newExpression);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inSwitchStatement(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outSwitchStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        final StringBuilder sb = new StringBuilder(this.exportStart(eu, indent));
        sb.append("switch (").append(this.expression.export(eu, indent)).append(") {").append(eu.linebreak());
        for (final Pair<List<SwitchLabel>, List<JStatement>> group : this.groups) {
            for (final SwitchLabel switchLabel : group.x) {
                // Labels are written one indent level deeper than the switch and statements two
                // levels deeper, and the closing brace returns to the switch's own indent: "switch
                // (x) {", then "case 1:", then its statements, then "}".
                sb.append(indent.indent()).append(switchLabel.isDefault() ? "default:"
                    : "case " + switchLabel.getExpression().export(eu, indent) + ":").append(eu.linebreak());
            }
            sb.append(JStatement.exportStatements(group.y, eu, indent.indent().indent()));
        }
        return sb.append(indent).append("}").append(eu.linebreak()).toString();
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        final List<Pair<List<SwitchLabel>, List<JStatement>>> copies = new ArrayList<Pair<List<SwitchLabel>, List<JStatement>>>();
        for (final Pair<List<SwitchLabel>, List<JStatement>> group : this.groups) {
            final List<SwitchLabel> labels = new ArrayList<SwitchLabel>();
            for (final SwitchLabel switchLabel : group.x) {
                // Default labels are rebuilt as SwitchLabel(null); every other label gets a copy
                // of its constant in the target program.
                labels.add(new SwitchLabel(switchLabel.isDefault() ? null : switchLabel.getExpression().deepcopy(javaProgram)));
            }
            final List<JStatement> statements = new ArrayList<JStatement>();
            for (final JStatement statement : group.y) {
                statements.add(statement.deepcopy(javaProgram));
            }
            copies.add(new Pair<List<SwitchLabel>, List<JStatement>>(labels, statements));
        }
        // Uses the constructor rather than create, so the duplicate check does not run again; the
        // copy keeps this statement's label name.
        return new JSwitchStatement(javaProgram, this.getLabelName(), this.expression.deepcopy(javaProgram), copies);
    }
}
