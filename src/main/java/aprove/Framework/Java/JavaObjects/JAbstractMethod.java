/*
 * Models a method declaration without a body; the constructor passes every part to JMethod. A
 * visit calls inAbstractMethod and then outAbstractMethod with nothing in between, since the
 * method has no children to visit.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Utility.Modifier;
import aprove.Framework.Java.JavaObjects.Utility.VariableInfo;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Utility.Name;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Indent;

import java.util.List;

/**
 * A method without a body.
 */
public final class JAbstractMethod extends JMethod {

    JAbstractMethod(final JavaProgram javaProgram, final List<Modifier> modifiers, final JavaType returnType, final String identifier,
            final List<VariableInfo> parameters, final List<Name> throwsList) {
        super(javaProgram, modifiers, returnType, identifier, parameters, throwsList);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inAbstractMethod(this);
        visitor.outAbstractMethod(this);
    }

    @Override
    public String export(final Export_Util eu, final Indent indent) {
        // Delegates to the inherited three-argument export and passes null as its first argument.
        return this.export(null, eu, indent);
    }
}
