/*
 * Models an abstract class: the constructor passes every declaration part to JClass unchanged, and
 * the class adds a filter for bodiless methods and its own visitor hooks. A visit calls
 * inAbstractClass, then each child in turn, then outAbstractClass, so a visitor sees the class
 * open before its members and close after them.
 */
package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Utility.Modifier;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Utility.Name;

import java.util.ArrayList;
import java.util.List;

/**
 * A class declared abstract; it may have abstract methods.
 */
public final class JAbstractClass extends JClass {

    JAbstractClass(final JavaProgram javaProgram, final List<Modifier> modifiers, final String identifier, final Name superClass,
            final List<Name> interfaces, final List<JClass> memberClasses, final List<JInterface> memberInterfaces,
            final List<JField> fields, final List<JConstructor> constructors, final List<JMethod> methods) {
        super(javaProgram, modifiers, identifier, superClass, interfaces, memberClasses, memberInterfaces, fields, constructors, methods);
    }

    /**
     * @return the methods without a body
     */
    public List<JMethod> getAbstractMethods() {
        final List<JMethod> result = new ArrayList<JMethod>();
        // Keeps only the JAbstractMethod entries, in their order, and skips concrete methods; a
        // class without abstract methods gives an empty list.
        for (final JMethod method : this.methods) {
            if (method instanceof JAbstractMethod) {
                result.add(method);
            }
        }
        return result;
    }

    @Override
    public void visit(final SyntaxTreeVisitor visitor) {
        visitor.inAbstractClass(this);
        for (final JavaObject child : this.children) {
            child.visit(visitor);
        }
        visitor.outAbstractClass(this);
    }
}
