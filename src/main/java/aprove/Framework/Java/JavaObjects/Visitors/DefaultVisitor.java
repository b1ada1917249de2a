/*
 * Implements every in/out hook of SyntaxTreeVisitor by passing the visited node, typed as
 * JavaObject, to one of two catch-alls: in-hooks call defaultIn and out-hooks call defaultOut,
 * both empty here. A subclass overrides only the hooks for the node kinds it handles, and may
 * override defaultIn or defaultOut to react in one place to all other kinds. Overriding a specific
 * hook without calling super takes that kind off the catch-all path. ClassDeclRefVisitor does this
 * for classes, constructors, fields and interfaces, while DeleteObjectVisitor overrides only
 * defaultIn and so deletes each node that reaches an in-hook it has not overridden.
 */
package aprove.Framework.Java.JavaObjects.Visitors;

import aprove.Framework.Java.JavaObjects.JAbstractClass;
import aprove.Framework.Java.JavaObjects.JAbstractMethod;
import aprove.Framework.Java.JavaObjects.JAndExpression;
import aprove.Framework.Java.JavaObjects.JArbitraryMultExpression;
import aprove.Framework.Java.JavaObjects.JArbitraryPlusMinusExpression;
import aprove.Framework.Java.JavaObjects.JAssertStatement;
import aprove.Framework.Java.JavaObjects.JAssignmentExpression;
import aprove.Framework.Java.JavaObjects.JBinaryMinusExpression;
import aprove.Framework.Java.JavaObjects.JBinaryPlusExpression;
import aprove.Framework.Java.JavaObjects.JBitAndExpression;
import aprove.Framework.Java.JavaObjects.JBitComplementExpression;
import aprove.Framework.Java.JavaObjects.JBitOrExpression;
import aprove.Framework.Java.JavaObjects.JBlockStatement;
import aprove.Framework.Java.JavaObjects.JBreakStatement;
import aprove.Framework.Java.JavaObjects.JCastExpression;
import aprove.Framework.Java.JavaObjects.JCompilationUnit;
import aprove.Framework.Java.JavaObjects.JComplementExpression;
import aprove.Framework.Java.JavaObjects.JConcreteClass;
import aprove.Framework.Java.JavaObjects.JConcreteMethod;
import aprove.Framework.Java.JavaObjects.JConditionalExpression;
import aprove.Framework.Java.JavaObjects.JConstructor;
import aprove.Framework.Java.JavaObjects.JContinueStatement;
import aprove.Framework.Java.JavaObjects.JDivExpression;
import aprove.Framework.Java.JavaObjects.JDoStatement;
import aprove.Framework.Java.JavaObjects.JEmptyStatement;
import aprove.Framework.Java.JavaObjects.JEqualExpression;
import aprove.Framework.Java.JavaObjects.JExpressionStatement;
import aprove.Framework.Java.JavaObjects.JField;
import aprove.Framework.Java.JavaObjects.JForStatement;
import aprove.Framework.Java.JavaObjects.JGreaterThanExpression;
import aprove.Framework.Java.JavaObjects.JGreaterThanOrEqualExpression;
import aprove.Framework.Java.JavaObjects.JIfThenElseStatement;
import aprove.Framework.Java.JavaObjects.JIfThenStatement;
import aprove.Framework.Java.JavaObjects.JInterface;
import aprove.Framework.Java.JavaObjects.JLessThanExpression;
import aprove.Framework.Java.JavaObjects.JLessThanOrEqualExpression;
import aprove.Framework.Java.JavaObjects.JLiteralExpression;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclaration;
import aprove.Framework.Java.JavaObjects.JLocalVariableDeclarationStatement;
import aprove.Framework.Java.JavaObjects.JMethodInvocationExpression;
import aprove.Framework.Java.JavaObjects.JModExpression;
import aprove.Framework.Java.JavaObjects.JMultExpression;
import aprove.Framework.Java.JavaObjects.JNameExpression;
import aprove.Framework.Java.JavaObjects.JNotEqualExpression;
import aprove.Framework.Java.JavaObjects.JOrExpression;
import aprove.Framework.Java.JavaObjects.JPostDecrementExpression;
import aprove.Framework.Java.JavaObjects.JPostIncrementExpression;
import aprove.Framework.Java.JavaObjects.JPreDecrementExpression;
import aprove.Framework.Java.JavaObjects.JPreIncrementExpression;
import aprove.Framework.Java.JavaObjects.JReturnStatement;
import aprove.Framework.Java.JavaObjects.JShiftLeftExpression;
import aprove.Framework.Java.JavaObjects.JShiftRightSignedExpression;
import aprove.Framework.Java.JavaObjects.JShiftRightUnsignedExpression;
import aprove.Framework.Java.JavaObjects.JSwitchStatement;
import aprove.Framework.Java.JavaObjects.JSyntax;
import aprove.Framework.Java.JavaObjects.JUnaryMinusExpression;
import aprove.Framework.Java.JavaObjects.JUnaryPlusExpression;
import aprove.Framework.Java.JavaObjects.JWhileStatement;
import aprove.Framework.Java.JavaObjects.JXorExpression;
import aprove.Framework.Java.JavaObjects.JavaObject;
import aprove.Framework.Java.JavaProgram;

/**
 * A DefaultVisitor. This class can be used as a parent class
 * for a SyntaxTreeVisitor where only the constructor and some operations have to
 * be implemented. The operations which have not been overridden in a subclass
 * will call defaultIn/defaultOut. In defaultIn/defaultOut you can react to
 * all objects except objects whose in/out operation has been overridden.
 */
public abstract class DefaultVisitor extends SyntaxTreeVisitor {

	/**
	 * Passes the program to SyntaxTreeVisitor with no starting object; ClassDeclRefVisitor is
	 * built this way.
	 */
	public DefaultVisitor(JavaProgram program) {
		super(program);
	}

	/**
	 * Also hands a JavaObject to SyntaxTreeVisitor; DeleteLocVarDeclVisitor is built only this
	 * way, and DeleteObjectVisitor offers it beside the program-only form.
	 */
	public DefaultVisitor(JavaProgram program, JavaObject javaObject) {
		super(program, javaObject);
	}

	/**
	 * Receives every node whose in-hook is not overridden; the concrete type is lost in the
	 * JavaObject parameter, so an override that needs it must test with instanceof.
	 * DeleteObjectVisitor overrides it, widening it to public, to delete the node from the
	 * program.
	 */
	protected void defaultIn(JavaObject o) {
		// default: do nothing
	}

	/**
	 * Out-hook counterpart of defaultIn; none of ClassDeclRefVisitor, DeleteLocVarDeclVisitor or
	 * DeleteObjectVisitor overrides it, so leaving a node does nothing in any of them.
	 */
	protected void defaultOut(JavaObject o) {
		// default: do nothing
	}

	/**
	 * ClassDeclRefVisitor replaces this without calling super, creating the class namespace and
	 * registering its constructors and its static, non-static and abstract methods, so its
	 * defaultIn never sees abstract classes.
	 */
	@Override
	public void inAbstractClass(JAbstractClass object) {
		this.defaultIn(object);
	}

	/**
	 * Each in-hook has an out-hook partner; overriding one of a pair leaves the other forwarding
	 * to defaultOut, as happens with this hook in ClassDeclRefVisitor.
	 */
	@Override
	public void outAbstractClass(JAbstractClass object) {
		this.defaultOut(object);
	}

	/**
	 * Separate from inConcreteMethod, so code reacting to all methods must override both; none of
	 * the three subclasses does, so abstract methods reach defaultIn and DeleteObjectVisitor
	 * deletes them.
	 */
	@Override
	public void inAbstractMethod(JAbstractMethod object) {
		this.defaultIn(object);
	}

	@Override
	public void outAbstractMethod(JAbstractMethod object) {
		this.defaultOut(object);
	}

	@Override
	public void inAndExpression(JAndExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outAndExpression(JAndExpression object) {
		this.defaultOut(object);
	}

	/**
	 * Has its own hook apart from inMultExpression; an override of one does not catch nodes of the
	 * other kind.
	 */
	@Override
	public void inArbitraryMultExpression(JArbitraryMultExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outArbitraryMultExpression(JArbitraryMultExpression object) {
		this.defaultOut(object);
	}

	/**
	 * Likewise distinct from the binary plus and binary minus hooks; each of the three forwards on
	 * its own.
	 */
	@Override
	public void inArbitraryPlusMinusExpression(JArbitraryPlusMinusExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outArbitraryPlusMinusExpression(JArbitraryPlusMinusExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inAssertStatement(JAssertStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outAssertStatement(JAssertStatement object) {
		this.defaultOut(object);
	}

	@Override
	public void inAssignmentExpression(JAssignmentExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outAssignmentExpression(JAssignmentExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inBinaryMinusExpression(JBinaryMinusExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outBinaryMinusExpression(JBinaryMinusExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inBinaryPlusExpression(JBinaryPlusExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outBinaryPlusExpression(JBinaryPlusExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inBitAndExpression(JBitAndExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outBitAndExpression(JBitAndExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inBitComplementExpression(JBitComplementExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outBitComplementExpression(JBitComplementExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inBitOrExpression(JBitOrExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outBitOrExpression(JBitOrExpression object) {
		this.defaultOut(object);
	}

	/**
	 * The hook is named BitXor but takes a JXorExpression; a subclass must override it under this
	 * name to act on XOR nodes.
	 */
	@Override
	public void inBitXorExpression(JXorExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outBitXorExpression(JXorExpression object) {
		this.defaultOut(object);
	}

	/**
	 * In DeleteObjectVisitor a block reaches defaultIn and is deleted like any leaf, since no hook
	 * here treats container nodes differently.
	 */
	@Override
	public void inBlockStatement(JBlockStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outBlockStatement(JBlockStatement object) {
		this.defaultOut(object);
	}

	/**
	 * Break and continue each have their own hook pair; none of the three subclasses gives either
	 * of them special handling.
	 */
	@Override
	public void inBreakStatement(JBreakStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outBreakStatement(JBreakStatement object) {
		this.defaultOut(object);
	}

	@Override
	public void inCastExpression(JCastExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outCastExpression(JCastExpression object) {
		this.defaultOut(object);
	}

	/**
	 * Compilation units pass through the catch-all too; ClassDeclRefVisitor leaves this hook
	 * alone, so it adds nothing to the symbol table for the unit itself.
	 */
	@Override
	public void inCompilationUnit(JCompilationUnit object) {
		this.defaultIn(object);
	}

	@Override
	public void outCompilationUnit(JCompilationUnit object) {
		this.defaultOut(object);
	}

	@Override
	public void inComplementExpression(JComplementExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outComplementExpression(JComplementExpression object) {
		this.defaultOut(object);
	}

	/**
	 * ClassDeclRefVisitor replaces this to open the class namespace, register constructors and
	 * static and non-static methods, and mark the qualified name as a known reference type through
	 * TypeFactory.
	 */
	@Override
	public void inConcreteClass(JConcreteClass object) {
		this.defaultIn(object);
	}

	@Override
	public void outConcreteClass(JConcreteClass object) {
		this.defaultOut(object);
	}

	/**
	 * Concrete methods get no namespace from ClassDeclRefVisitor, which among callable members
	 * overrides only inConstructor; here they fall to its empty defaultIn.
	 */
	@Override
	public void inConcreteMethod(JConcreteMethod object) {
		this.defaultIn(object);
	}

	@Override
	public void outConcreteMethod(JConcreteMethod object) {
		this.defaultOut(object);
	}

	@Override
	public void inConditionalExpression(JConditionalExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outConditionalExpression(JConditionalExpression object) {
		this.defaultOut(object);
	}

	/**
	 * ClassDeclRefVisitor replaces this to open a namespace for the constructor and add each
	 * parameter to it.
	 */
	@Override
	public void inConstructor(JConstructor object) {
		this.defaultIn(object);
	}

	@Override
	public void outConstructor(JConstructor object) {
		this.defaultOut(object);
	}

	@Override
	public void inContinueStatement(JContinueStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outContinueStatement(JContinueStatement object) {
		this.defaultOut(object);
	}

	@Override
	public void inDivExpression(JDivExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outDivExpression(JDivExpression object) {
		this.defaultOut(object);
	}

	/**
	 * Named DoWhile but typed JDoStatement; override it under this name to catch do-while loops.
	 */
	@Override
	public void inDoWhileStatement(JDoStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outDoWhileStatement(JDoStatement object) {
		this.defaultOut(object);
	}

	/**
	 * Even empty statements are forwarded, so DeleteObjectVisitor removes them as well.
	 */
	@Override
	public void inEmptyStatement(JEmptyStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outEmptyStatement(JEmptyStatement object) {
		this.defaultOut(object);
	}

	/**
	 * Equality, inequality and each of the four ordering comparisons have their own hook pair, so
	 * one override covers only one operator.
	 */
	@Override
	public void inEqualExpression(JEqualExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outEqualExpression(JEqualExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inExpressionStatement(JExpressionStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outExpressionStatement(JExpressionStatement object) {
		this.defaultOut(object);
	}

	/**
	 * ClassDeclRefVisitor replaces this to add the field's variable to the symbol table without
	 * opening a namespace for it.
	 */
	@Override
	public void inField(JField object) {
		this.defaultIn(object);
	}

	@Override
	public void outField(JField object) {
		this.defaultOut(object);
	}

	@Override
	public void inForStatement(JForStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outForStatement(JForStatement object) {
		this.defaultOut(object);
	}

	@Override
	public void inGreaterThanExpression(JGreaterThanExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outGreaterThanExpression(JGreaterThanExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inGreaterThanOrEqualExpression(JGreaterThanOrEqualExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outGreaterThanOrEqualExpression(JGreaterThanOrEqualExpression object) {
		this.defaultOut(object);
	}

	/**
	 * If-then and if-then-else nodes have separate hooks; code reacting to every if must override
	 * both.
	 */
	@Override
	public void inIfThenElseStatement(JIfThenElseStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outIfThenElseStatement(JIfThenElseStatement object) {
		this.defaultOut(object);
	}

	@Override
	public void inIfThenStatement(JIfThenStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outIfThenStatement(JIfThenStatement object) {
		this.defaultOut(object);
	}

	/**
	 * ClassDeclRefVisitor replaces this but only creates a namespace; no members of the interface
	 * are registered there.
	 */
	@Override
	public void inInterface(JInterface object) {
		this.defaultIn(object);
	}

	@Override
	public void outInterface(JInterface object) {
		this.defaultOut(object);
	}

	@Override
	public void inLessThanExpression(JLessThanExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outLessThanExpression(JLessThanExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inLessThanOrEqualExpression(JLessThanOrEqualExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outLessThanOrEqualExpression(JLessThanOrEqualExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inLiteralExpression(JLiteralExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outLiteralExpression(JLiteralExpression object) {
		this.defaultOut(object);
	}
	
	/**
	 * DeleteLocVarDeclVisitor overrides this one hook to strip the declaration's symbol table
	 * entries; every other node it visits ends in the empty defaultIn.
	 */
	@Override
	public void inLocalVariableDeclaration(JLocalVariableDeclaration object) {
		this.defaultIn(object);
	}
	
	@Override
	public void outLocalVariableDeclaration(JLocalVariableDeclaration object) {
		this.defaultOut(object);
	}

	/**
	 * Distinct from inLocalVariableDeclaration; DeleteLocVarDeclVisitor leaves it alone, so the
	 * statement node triggers nothing there.
	 */
	@Override
	public void inLocalVariableDeclarationStatement(JLocalVariableDeclarationStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outLocalVariableDeclarationStatement(JLocalVariableDeclarationStatement object) {
		this.defaultOut(object);
	}

	@Override
	public void inMethodInvocationExpression(JMethodInvocationExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outMethodInvocationExpression(JMethodInvocationExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inModExpression(JModExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outModExpression(JModExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inMultExpression(JMultExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outMultExpression(JMultExpression object) {
		this.defaultOut(object);
	}

	/**
	 * Names are forwarded without any lookup; ClassDeclRefVisitor only declares symbols and does
	 * not override this hook.
	 */
	@Override
	public void inNameExpression(JNameExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outNameExpression(JNameExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inNotEqualExpression(JNotEqualExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outNotEqualExpression(JNotEqualExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inOrExpression(JOrExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outOrExpression(JOrExpression object) {
		this.defaultOut(object);
	}

	/**
	 * The four increment and decrement forms each have their own hook pair; overriding one leaves
	 * the other three forwarding.
	 */
	@Override
	public void inPostDecrementExpression(JPostDecrementExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outPostDecrementExpression(JPostDecrementExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inPostIncrementExpression(JPostIncrementExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outPostIncrementExpression(JPostIncrementExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inPreDecrementExpression(JPreDecrementExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outPreDecrementExpression(JPreDecrementExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inPreIncrementExpression(JPreIncrementExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outPreIncrementExpression(JPreIncrementExpression object) {
		this.defaultOut(object);
	}

	/**
	 * Takes a JSyntax rather than a dedicated program node; it compiles against
	 * defaultIn(JavaObject) only because JSyntax is a JavaObject subtype.
	 */
	@Override
	public void inProgram(JSyntax object) {
		this.defaultIn(object);
	}

	@Override
	public void outProgram(JSyntax object) {
		this.defaultOut(object);
	}

	@Override
	public void inReturnStatement(JReturnStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outReturnStatement(JReturnStatement object) {
		this.defaultOut(object);
	}

	@Override
	public void inShiftLeftExpression(JShiftLeftExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outShiftLeftExpression(JShiftLeftExpression object) {
		this.defaultOut(object);
	}

	/**
	 * Signed and unsigned right shifts are separate hooks, as is the left shift; each forwards
	 * independently.
	 */
	@Override
	public void inShiftRightSignedExpression(JShiftRightSignedExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outShiftRightSignedExpression(JShiftRightSignedExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inShiftRightUnsignedExpression(JShiftRightUnsignedExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outShiftRightUnsignedExpression(JShiftRightUnsignedExpression object) {
		this.defaultOut(object);
	}

	/**
	 * Unary plus and minus are separate from the binary hooks, so an override for binary minus
	 * does not see negation.
	 */
	@Override
	public void inUnaryMinusExpression(JUnaryMinusExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outUnaryMinusExpression(JUnaryMinusExpression object) {
		this.defaultOut(object);
	}

	@Override
	public void inUnaryPlusExpression(JUnaryPlusExpression object) {
		this.defaultIn(object);
	}

	@Override
	public void outUnaryPlusExpression(JUnaryPlusExpression object) {
		this.defaultOut(object);
	}

	/**
	 * Switch and while hooks sit after the unary ones rather than in name order; their place in
	 * the class has no effect on dispatch.
	 */
	@Override
	public void inSwitchStatement(JSwitchStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outSwitchStatement(JSwitchStatement object) {
		this.defaultOut(object);
	}

	@Override
	public void inWhileStatement(JWhileStatement object) {
		this.defaultIn(object);
	}

	@Override
	public void outWhileStatement(JWhileStatement object) {
		this.defaultOut(object);
	}

}
