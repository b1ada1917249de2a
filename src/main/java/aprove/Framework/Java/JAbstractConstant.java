package aprove.Framework.Java;

import aprove.Framework.Java.JavaInterpreter.Utility.Values.IntRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.JExpression;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.Pair;

/**
 * A named int constant whose value is only known to lie in a range, standing in an expression; the
 * translation to QDP problems takes its value, which must be single. Nothing makes one yet: the
 * constant replacer puts literals in. It belongs to no program and has no visitor hook.
 */
public final class JAbstractConstant extends JExpression {

    private final String name;

    private final IntRange range;

    private JAbstractConstant(final String name, final IntRange range) {
        super(null);
        this.name = name;
        this.range = range;
    }

    public static JAbstractConstant create(final String name, final IntRange range) {
        return new JAbstractConstant(name, range);
    }

    @Override
    public JavaType getType() {
        return TypeFactory.intType();
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        // there is no hook for abstract constants
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        return eu.escape(this.name);
    }

    @Override
    public JExpression deepcopy(final JavaProgram javaProgram) {
        return this;
    }

    @Override
    public JExpression simplify(final JavaProgram javaProgram, final boolean updateSymboltable) {
        return this;
    }

    @Override
    public Pair<JExpression, VariableAttributes> simplify(final VariableAttributes attributes) {
        return new Pair<JExpression, VariableAttributes>(this, attributes);
    }

    @Override
    public Range getRange(final VariableAttributes varAttributes) {
        return this.range;
    }
}
