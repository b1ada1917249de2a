/*
 * Holds one local variable declaration: a shared type and finality plus a list of declarators,
 * each being a name, a count of extra array brackets and an optional initializer. Callers read it
 * as name and initializer pairs, as VariableInfo records with the brackets merged into the type,
 * or as the list of initializers that are present. Initializers are linked as children on
 * construction, and replaceInitializer updates the child link and the declarator list together.
 * Renaming changes only the declarator's name.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownExpressionException;
import aprove.Framework.Java.JavaObjects.Interfaces.DeclaresVariable;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;
import aprove.Framework.Utility.Triple;

import java.util.ArrayList;
import java.util.List;

/**
 * The declaration of local variables of one type, <code>int a = 1, b[];</code>, in a statement or
 * the init part of a for loop. Each declarator has a name, its own brackets and maybe an initializer.
 */
public final class JLocalVariableDeclaration extends JavaObject implements DeclaresVariable {

    private final boolean isFinal;

    /**
     * The base type before any brackets of a declarator; for int a, b[] it is int for both.
     */
    private final JavaType type;

    /** name, brackets after the name, initializer or null */
    private final List<Triple<String, Integer, JExpression>> declarators;

    private JLocalVariableDeclaration(final JavaProgram javaProgram, final boolean isFinal, final JavaType type,
            final List<Triple<String, Integer, JExpression>> declarators) {
        super(javaProgram);
        this.isFinal = isFinal;
        this.type = type;
        // Copied, so the set calls in renameVariable and replaceInitializer change only this list
        // and not the caller's.
        this.declarators = new ArrayList<Triple<String, Integer, JExpression>>(declarators);
        this.linkParentAndChildren();
    }

    public static JLocalVariableDeclaration create(final JavaProgram javaProgram, final boolean isFinal, final JavaType type,
            final List<Triple<String, Integer, JExpression>> declarators) {
        return new JLocalVariableDeclaration(javaProgram, isFinal, type, declarators);
    }

    @Override
    protected void linkParentAndChildren() {
        // Declarators without an initializer are skipped, since b in int a = 1, b; has nothing to
        // link.
        for (final Triple<String, Integer, JExpression> declarator : this.declarators) {
            if (declarator.z != null) {
                declarator.z.linkWithParent(this);
            }
        }
    }

    /**
     * @return each variable's name with its initializer or null
     */
    public List<Pair<String, JExpression>> getDeclarationPairs() {
        final List<Pair<String, JExpression>> pairs = new ArrayList<Pair<String, JExpression>>();
        for (final Triple<String, Integer, JExpression> declarator : this.declarators) {
            // Every declarator gives one pair, even without an initializer, so pairs line up with
            // declarators one to one; the bracket counts are dropped here.
            pairs.add(new Pair<String, JExpression>(declarator.x, declarator.z));
        }
        return pairs;
    }

    /**
     * @return what is declared of each variable, its own brackets added to its type
     */
    public List<VariableInfo> getVariableInfos() {
        final List<VariableInfo> infos = new ArrayList<VariableInfo>();
        for (final Triple<String, Integer, JExpression> declarator : this.declarators) {
            // For base type int and declarator (b, 2, null), the VariableInfo gets int merged with
            // 2 brackets, the finality of the whole declaration and the name b.
            infos.add(VariableInfo.createVariableInfo(this.isFinal, TypeFactory.mergeTypeAndBrackets(this.type, declarator.y), declarator.x));
        }
        return infos;
    }

    /**
     * @return the initializers that are there, in order
     */
    public List<JExpression> getInitializers() {
        final List<JExpression> initializers = new ArrayList<JExpression>();
        for (final Triple<String, Integer, JExpression> declarator : this.declarators) {
            // The result can be shorter than the declarator list, so its indexes do not match
            // declarator positions.
            if (declarator.z != null) {
                initializers.add(declarator.z);
            }
        }
        return initializers;
    }

    /**
     * Gives a variable declared here another name; its uses are not changed.
     */
    public void renameVariable(final String oldIdentifier, final String newIdentifier) {
        // Every declarator with the old name is renamed, not only the first; a name that is not
        // found leaves the list unchanged and raises no error.
        for (int i = 0; i < this.declarators.size(); i++) {
            final Triple<String, Integer, JExpression> declarator = this.declarators.get(i);
            if (declarator.x.equals(oldIdentifier)) {
                // The triple is replaced rather than changed, keeping its bracket count and
                // initializer.
                this.declarators.set(i, new Triple<String, Integer, JExpression>(newIdentifier, declarator.y, declarator.z));
            }
        }
    }

    /**
     * @throws UnknownExpressionException when the old expression is no initializer here
     */
    public void replaceInitializer(final JExpression oldExpression, final JExpression newExpression)
            throws UnknownExpressionException {
        for (int i = 0; i < this.declarators.size(); i++) {
            final Triple<String, Integer, JExpression> declarator = this.declarators.get(i);
            // Matching uses equals, and only the first matching initializer is replaced, because
            // the loop returns right after it.
            if (declarator.z != null && declarator.z.equals(oldExpression)) {
                // The child link is switched first and the declarator entry after it, so both the
                // tree and the list hold the new expression.
                JExpression.replaceChild(this, oldExpression, newExpression);
                this.declarators.set(i, new Triple<String, Integer, JExpression>(declarator.x, declarator.y, newExpression));
                return;
            }
        }
        // Reached only when no declarator holds an initializer equal to the old expression.
        throw new UnknownExpressionException(oldExpression + " is no initializer of " + this);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inLocalVariableDeclaration(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outLocalVariableDeclaration(this);
    }

    /**
     * @return the declaration without its semicolon
     */
    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // Starts with final if set, then the escaped base type; declarators follow, with a space
        // before the first and a comma before each later one.
        final StringBuilder sb = new StringBuilder(this.isFinal ? "final " : "").append(eu.escape(this.type.toString()));
        for (int i = 0; i < this.declarators.size(); i++) {
            final Triple<String, Integer, JExpression> declarator = this.declarators.get(i);
            sb.append(i == 0 ? " " : ", ").append(eu.escape(declarator.x));
            // Brackets follow the name as in the source: b with a count of 2 prints b[][].
            for (int j = 0; j < declarator.y; j++) {
                sb.append("[]");
            }
            if (declarator.z != null) {
                // The initializer is exported with the same indent; the semicolon is left to the
                // caller, as the statement form adds it.
                sb.append(" = ").append(declarator.z.export(eu, indent));
            }
        }
        return sb.toString();
    }

    @Override
    public JLocalVariableDeclaration deepcopy(final JavaProgram javaProgram) {
        final List<Triple<String, Integer, JExpression>> copies = new ArrayList<Triple<String, Integer, JExpression>>();
        for (final Triple<String, Integer, JExpression> declarator : this.declarators) {
            // Each initializer is deep-copied into the given program, while names, bracket counts
            // and the type object are shared with the copy.
            copies.add(new Triple<String, Integer, JExpression>(declarator.x, declarator.y,
                declarator.z == null ? null : declarator.z.deepcopy(javaProgram)));
        }
        return new JLocalVariableDeclaration(javaProgram, this.isFinal, this.type, copies);
    }
}
