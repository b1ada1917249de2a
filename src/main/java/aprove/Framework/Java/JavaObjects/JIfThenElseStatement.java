/*
 * Represents if (c) s else t. The factory hands the condition and both branches to the
 * constructor, which links them as children. replaceSubstatement swaps one branch for the result
 * of JStatement.replaceAlone. visit walks the children between the in and out callbacks, export
 * prints both branches with the else keyword between them, and deepcopy copies the condition and
 * both branches into the target program.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The statement <code>if (c) s else t</code>.
 */
public final class JIfThenElseStatement extends JIfStatement {

    /**
     * Neither branch field is final, because replaceSubstatement reassigns them.
     */
    private JStatement thenStatement;

    private JStatement elseStatement;

    private JIfThenElseStatement(final JavaProgram javaProgram, final String label, final JExpression condition,
            final JStatement thenStatement, final JStatement elseStatement) {
        super(javaProgram, label, condition);
        this.thenStatement = thenStatement;
        this.elseStatement = elseStatement;
        // Must run after all fields are set, because linking reads the condition and both
        // branches.
        this.linkParentAndChildren();
    }

    public static JIfThenElseStatement create(final JavaProgram javaProgram, final String label, final JExpression condition,
            final JStatement thenStatement, final JStatement elseStatement) {
        return new JIfThenElseStatement(javaProgram, label, condition, thenStatement, elseStatement);
    }

    @Override
    protected void linkParentAndChildren() {
        this.condition.linkWithParent(this);
        this.thenStatement.linkWithParent(this);
        this.elseStatement.linkWithParent(this);
    }

    public JStatement getThenStatement() {
        return this.thenStatement;
    }

    public JStatement getElseStatement() {
        return this.elseStatement;
    }

    @Override
    public List<JStatement> getSubstatements() {
        // Lists the then branch first and the else branch second.
        return new ArrayList<JStatement>(Arrays.asList(this.thenStatement, this.elseStatement));
    }

    @Override
    public void replaceSubstatement(final JStatement oldStatement, final List<JStatement> newStatements) {
        // Only the then branch is compared; any other statement is taken as the else branch.
        if (oldStatement.equals(this.thenStatement)) {
            this.thenStatement = JStatement.replaceAlone(this, oldStatement, newStatements);
        } else {
            this.elseStatement = JStatement.replaceAlone(this, oldStatement, newStatements);
        }
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inIfThenElseStatement(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outIfThenElseStatement(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // "else" starts on its own line at the current indent, after the exported then branch.
        return this.exportStart(eu, indent) + "if (" + this.condition.export(eu, indent) + ")"
            + JStatement.exportBody(this.thenStatement, eu, indent) + indent + "else" + JStatement.exportBody(this.elseStatement, eu, indent);
    }

    @Override
    public JStatement deepcopy(final JavaProgram javaProgram) {
        // The label name is carried over, and each part is deep-copied into the target program.
        return new JIfThenElseStatement(javaProgram, this.getLabelName(), this.condition.deepcopy(javaProgram),
            this.thenStatement.deepcopy(javaProgram), this.elseStatement.deepcopy(javaProgram));
    }
}
