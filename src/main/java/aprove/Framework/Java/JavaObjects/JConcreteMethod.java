/*
 * Adds a statement body to a method. The body is copied and each statement is linked to this
 * method as parent. Statements can be appended or swapped through the HasSubstatement methods, and
 * export prints the JMethod header together with this body.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Interfaces.HasSubstatement;
import aprove.Framework.Java.JavaObjects.Utility.Modifier;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.ArrayList;
import java.util.List;

/**
 * A method with a body.
 */
public final class JConcreteMethod extends JMethod implements HasSubstatement {

    private final List<JStatement> body;

    JConcreteMethod(final JavaProgram javaProgram, final List<Modifier> modifiers, final JavaType returnType, final String identifier,
            final List<VariableInfo> parameters, final List<Name> throwsList, final List<JStatement> body) {
        super(javaProgram, modifiers, returnType, identifier, parameters, throwsList);
        // Copied so that the caller's list cannot change the body; the linking that follows reads
        // this field.
        this.body = new ArrayList<JStatement>(body);
        this.linkParentAndChildren();
    }

    @Override
    protected void linkParentAndChildren() {
        for (final JStatement statement : this.body) {
            statement.linkWithParent(this);
        }
    }

    public List<JStatement> getBody() {
        return new ArrayList<JStatement>(this.body);
    }

    /**
     * Puts the statement at the end of the body.
     */
    public void addStatement(final JStatement statement) {
        // The statement is linked as well as stored, so it gets this method as parent just like
        // the statements passed to the constructor.
        this.body.add(statement);
        statement.linkWithParent(this);
    }

    @Override
    public List<JStatement> getSubstatements() {
        // This returns a copy, so changing it leaves the body alone; replaceSubstatement is the
        // way to change the body.
        return this.getBody();
    }

    @Override
    public void replaceSubstatement(final JStatement oldStatement, final List<JStatement> newStatements) {
        // Hands this method as parent, together with the body list, to the shared replacement, so
        // one statement can be replaced by a list of statements.
        JStatement.replaceInList(this, this.body, oldStatement, newStatements);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inConcreteMethod(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outConcreteMethod(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        return this.export(this.body, eu, indent);
    }
}
