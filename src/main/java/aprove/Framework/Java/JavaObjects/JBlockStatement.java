/*
 * Represents a block statement, possibly labelled, that owns an ordered list of statements. The
 * list is copied on the way in and on the way out, so callers change it only through
 * replaceSubstatement. Construction and deepcopy both end by linking each statement to this block
 * as its parent. Export prints the statements one indent level deeper, between braces.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresLabel;
import aprove.Framework.Java.JavaObjects.Interfaces.HasNamespace;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.List;

/**
 * A block <code>{ s1 s2 ... }</code>.
 */
public final class JBlockStatement extends JStatement implements DeclaresLabel, HasSubstatement, HasNamespace {

    /**
     * The order of this list is the execution and export order; within this class only
     * replaceSubstatement changes it.
     */
    private final List<JStatement> body;

    private JBlockStatement(final JavaProgram javaProgram, final String label, final List<JStatement> body) {
        super(javaProgram, label);
        this.body = new ArrayList<JStatement>(body);
        // Must follow the body assignment, because linking walks this.body.
        this.linkParentAndChildren();
    }

    public static JBlockStatement create(final JavaProgram javaProgram, final String label, final List<JStatement> body) {
        return new JBlockStatement(javaProgram, label, body);
    }

    @Override
    protected void linkParentAndChildren() {
        for (final JStatement statement : this.body) {
            statement.linkWithParent(this);
        }
    }

    public List<JStatement> getBody() {
        // Returns a copy, so edits to the result leave the block unchanged.
        return new ArrayList<JStatement>(this.body);
    }

    @Override
    public List<JStatement> getSubstatements() {
        return this.getBody();
    }

    @Override
    public void replaceSubstatement(final JStatement oldStatement, final List<JStatement> newStatements) {
        // Passes the internal list itself, not a copy, so the helper can splice newStatements into
        // the place of oldStatement.
        JStatement.replaceInList(this, this.body, oldStatement, newStatements);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inBlockStatement(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outBlockStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        return this.exportStart(eu, indent) + "{" + eu.linebreak() + JStatement.exportStatements(this.body, eu, indent.indent())
            + indent + "}" + eu.linebreak();
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        final List<JStatement> copies = new ArrayList<JStatement>();
        for (final JStatement statement : this.body) {
            copies.add(statement.deepcopy(javaProgram));
        }
        // Goes through the constructor, so the copies are linked to the new block; the label is
        // carried over by its name.
        return new JBlockStatement(javaProgram, this.getLabelName(), copies);
    }
}
