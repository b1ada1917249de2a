package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

/**
 * The result of an expression whose evaluation fails, e.g. by a division by zero. It has no type,
 * no value and no visitor hook.
 */
public final class JErroneusExpression extends JExpression {

    private JErroneusExpression() {
        super(null);
    }

    public static JErroneusExpression create() {
        return new JErroneusExpression();
    }

    /**
     * @return null: there is no value
     */
    @Override
    public JavaType getType() {
        return null;
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        // there is no hook for erroneous expressions
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        return eu.escape("<error>");
    }

    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        return new JErroneusExpression();
    }

    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        return this;
    }

    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        return new Pair<JExpression, VariableAttributes>(this, attributes);
    }

    /**
     * @return null: there is no value
     */
    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        return null;
    }
}
