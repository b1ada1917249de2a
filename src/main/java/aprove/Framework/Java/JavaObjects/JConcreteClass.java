/*
 * Represents a class that is not abstract. All members are handed unchanged to the JClass
 * constructor, and this class only adds its own visitor hooks: inConcreteClass, then each child in
 * order, then outConcreteClass.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Utility.Modifier;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Utility.Name;

import java.util.List;

/**
 * A class that is not abstract.
 */
public final class JConcreteClass extends JClass {

    /**
     * Package-private, so instances are created only from within this package.
     */
    JConcreteClass(final JavaProgram javaProgram, final List<Modifier> modifiers, final String identifier, final Name superClass,
            final List<Name> interfaces, final List<JClass> memberClasses, final List<JInterface> memberInterfaces,
            final List<JField> fields, final List<JConstructor> constructors, final List<JMethod> methods) {
        super(javaProgram, modifiers, identifier, superClass, interfaces, memberClasses, memberInterfaces, fields, constructors, methods);
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inConcreteClass(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outConcreteClass(this);
    }
}
