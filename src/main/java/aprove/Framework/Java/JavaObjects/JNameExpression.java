/*
 * Represents reading a variable by name. The node has no children, and its meaning lives in the
 * program's symbol table, which links name nodes to variable entries. Type lookup and copying both
 * go through that link. Simplification and range queries leave the name as it is, since no value
 * is tracked here.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Interfaces.UsesVariable;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

/**
 * A variable read by its (possibly qualified) name.
 */
public final class JNameExpression extends JExpression implements UsesVariable {

    /**
     * Held as given. Export prints its text, and copies reuse the same Name object.
     */
    private final Name name;

    private JNameExpression(final JavaProgram javaProgram, final Name name) {
        super(javaProgram);
        this.name = name;
    }

    public static JNameExpression create(final JavaProgram javaProgram, final Name name) {
        return new JNameExpression(javaProgram, name);
    }

    public Name getName() {
        return this.name;
    }

    /**
     * @throws UnknownVariableException when the name is linked to no variable
     */
    @Override
    public JavaType getType() throws UnknownVariableException {
        // Passes the entry linked to this node, the kind word "variable" and the name to the
        // shared helper, which yields the entry's type or throws when no variable is linked.
        return JExpression.getEntryType(this.javaProgram.getSymboltableEntry(this), "variable", this.name);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inNameExpression(this);
        visitor.outNameExpression(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // The name's text goes through the exporter's escape step rather than being written raw.
        return eu.escape(this.name.toString());
    }

    /**
     * @return a new name expression linked to the same variable
     */
    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        final JNameExpression copy = new JNameExpression(javaProgram, this.name);
        // The entry is looked up in the target program, and the copy is linked to that same entry
        // there, so the copy reads the same variable as this node.
        javaProgram.connectObjectAndSymboltableEntry(copy, javaProgram.getSymboltableEntry(this));
        return copy;
    }

    /**
     * @return this name, which stays linked to its variable
     */
    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        // Both flags are ignored, because a bare name has nothing to reduce.
        return this;
    }

    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        // Returns this node with the attributes unchanged, so callers get back exactly what they
        // passed in.
        return new Pair<JExpression, VariableAttributes>(this, attributes);
    }

    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        // Ignores the attributes passed in and always answers with getFullRange(), whatever they
        // hold.
        return this.getFullRange();
    }
}
