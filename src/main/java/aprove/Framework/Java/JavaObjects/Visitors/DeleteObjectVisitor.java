package aprove.Framework.Java.JavaObjects.Visitors;

import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaProgram;

/**
 * Visitor which deletes all subobjects of a JavaObject from the JavaProgram
 */
public final class DeleteObjectVisitor extends DefaultVisitor {

	public DeleteObjectVisitor(final JavaProgram program) {
		super(program);
	}

	public DeleteObjectVisitor(final JavaProgram program, final JavaObject javaObject) {
		super(program, javaObject);
	}

	/**
	 * Overriding the shared hook instead of single in* methods deletes every node type that
	 * DefaultVisitor forwards to defaultIn.
	 */
	@Override
	public void defaultIn(JavaObject o) {
		this.javaProgram.deleteJavaObject(o);
	}
}
