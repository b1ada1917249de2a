package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.Exceptions.TypeClashException;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

import java.util.Set;

/**
 * An unknown value of a start term, named like a variable. Its type may be unknown (null) until it
 * is set. It belongs to no program and has no visitor hook.
 */
public final class JAbstractVariable extends JExpression {

    private final String name;

    private JavaType type;

    private JAbstractVariable(final String name, final JavaType type) {
        super(null);
        this.name = name;
        this.type = type;
    }

    /**
     * @param type the type, or null when it is not known yet
     */
    public static JAbstractVariable create(final String name, final JavaType type) {
        return new JAbstractVariable(name, type);
    }

    public String getName() {
        return this.name;
    }

    /**
     * @return the type, or null when it is not known
     */
    @Override
    public JavaType getType() {
        return this.type;
    }

    @Override
    public void setTypesOfAbstractVariables(final Set<JAbstractVariable> variables, final JavaType newType)
            throws TypeClashException {
        for (final JAbstractVariable variable : variables) {
            if (variable.name.equals(this.name)) {
                if (variable.type != null && !variable.type.equals(newType)) {
                    throw new TypeClashException(this.name + " would be of type " + variable.type + " and " + newType);
                }
                variable.type = newType;
            }
        }
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        // there is no hook for abstract variables
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        return eu.escape(this.name);
    }

    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        return new JAbstractVariable(this.name, this.type);
    }

    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        return this;
    }

    /**
     * @return the value, when the attributes allow only one, else this variable
     */
    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        final JLiteralExpression literal = JExpression.toLiteral(this.getRange(attributes));
        return new Pair<JExpression, VariableAttributes>(literal == null ? this : literal, attributes);
    }

    /**
     * @return the range the attributes give, else all values of the type
     */
    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        final Range range = varAttributes == null ? null : varAttributes.getRange(this);
        return range == null ? this.getFullRange() : range;
    }
}
