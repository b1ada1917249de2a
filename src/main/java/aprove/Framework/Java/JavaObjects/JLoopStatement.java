/*
 * Common base of the loop statements: it adds a single body statement to the labelled branch
 * statement with its condition, and it exposes that body as the one substatement that can be
 * replaced.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresLabel;
import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A loop: while, do or for. Its body is one statement.
 */
public abstract class JLoopStatement extends JBranchStatement implements DeclaresLabel, HasSubstatement {

    protected JStatement body;

    protected JLoopStatement(final JavaProgram javaProgram, final String label, final JExpression condition, final JStatement body) {
        super(javaProgram, label, condition);
        this.body = body;
    }

    public JStatement getBody() {
        return this.body;
    }

    @Override
    public List<JStatement> getSubstatements() {
        // A new, changeable list on each call, so changing it does not change the loop.
        return new ArrayList<JStatement>(Collections.singletonList(this.body));
    }

    @Override
    public void replaceSubstatement(final JStatement oldStatement, final List<JStatement> newStatements) {
        // The field is overwritten with whatever replaceAlone returns, so the loop keeps that
        // single statement as its new body.
        this.body = JStatement.replaceAlone(this, oldStatement, newStatements);
    }
}
