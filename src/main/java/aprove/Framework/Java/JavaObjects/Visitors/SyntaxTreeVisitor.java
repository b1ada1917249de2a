/*
 * Defines the abstract base for walks over a Java program's syntax tree. A subclass supplies an
 * in-hook and an out-hook for each of 59 node kinds, may override the start and end hooks, and
 * calls startVisiting to run a walk. Construction fixes the program and picks the root of the
 * walk: the program's syntax by default, or another object passed by a subclass constructor.
 * startVisiting calls inStart, hands the visitor to the root's visit method, then calls outStart;
 * which node hooks run, and in what order, is decided by the tree objects' visit methods. The
 * error and warning lists are created empty, nothing in this class adds to them, and subclasses
 * fill them through the protected fields while callers read them through the getters.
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
import aprove.Framework.Java.Utility.JavaProgramCreationError;
import aprove.Framework.Java.Utility.JavaProgramCreationWarning;

import java.util.LinkedList;
import java.util.List;

/**
 * Base class for visitors of a Java syntax tree. Each kind of node has an
 * in-method and an out-method, and errors and warnings found while visiting
 * are collected.
 */
public abstract class SyntaxTreeVisitor {
	/**
	 * We will look at this program.
	 */
	protected final JavaProgram javaProgram;
	/**
	 * The javaObject to start visiting with.
	 */
	protected JavaObject start;
	
	/**
	 * Problems found during the walk. Because the field is final, the same list object lives for
	 * the whole visitor, so getErrors hands out this live list rather than a snapshot.
	 */
	protected final List<JavaProgramCreationError> errors;
	/**
	 * Findings kept apart from errors under the same rules: one list per visitor, created empty,
	 * and returned by reference from getWarnings.
	 */
	protected final List<JavaProgramCreationWarning> warnings;

	/**
	 * The default constructor for visitor, without providing an additional
	 * javaObject to start visiting.
	 * 
	 * @param javaProgram
	 *            The JavaProgram on which to start visiting
	 */
	public SyntaxTreeVisitor(JavaProgram javaProgram) {
		// The assert only fires when assertions are enabled. Without them a null program is not
		// rejected here and instead fails with a NullPointerException at the getSyntax call below.
		assert (javaProgram != null);

		this.javaProgram = javaProgram;
		// Default root of the walk. The delegating constructor also runs this line, so getSyntax
		// is called even when the root is replaced right afterwards.
		this.start = this.javaProgram.getSyntax();

		// Each visitor gets its own empty lists, so two visitors over the same program share the
		// program but never these lists.
		this.errors = new LinkedList<JavaProgramCreationError>();
		this.warnings = new LinkedList<JavaProgramCreationWarning>();
	}

	/**
	 * The constructor for visitors which have to be initialized with an additional JavaObject to start on.
	 * @param javaProgram
	 *            The JavaProgram on which to start visiting
	 * @param start
	 *            The javaObject with which to start visiting.
	 */
	protected SyntaxTreeVisitor(JavaProgram javaProgram, JavaObject start) {
		// Runs all of the public constructor's setup first: the null check, list creation and the
		// default root. The root is overwritten only after that, and this(...) must stay the first
		// statement.
		this(javaProgram);
		// The given root is not checked for null; a null here only shows up when startVisiting
		// dereferences it. The field is not final, so a subclass can also change it later, before
		// the walk starts.
		this.start = start;
	}

	/**
	 * Runs one full walk. A second call walks the tree again, and the error and warning lists keep
	 * growing because nothing here clears them between walks.
	 */
	public void startVisiting() {
		inStart();

		// The root's visit method receives this visitor and decides which in- and out-hooks below
		// are called; this method only brackets that call. If visit throws, outStart is skipped
		// because there is no finally block.
		start.visit(this);

		outStart();
	}

	/**
	 * Is called right before the syntax tree is visited.
	 */
	protected void inStart() {
		// Empty hook that a subclass overrides to set up per-walk state; the explicit return has
		// no effect.
		return;
	}

	/**
	 * Is called right after the visiting of the syntax tree has finished.
	 */
	protected void outStart() {
		// Empty hook that a subclass overrides to finish work after the tree walk; it runs only
		// when visit has returned normally.
		return;
	}

	/**
	 * From here on come 59 pairs of abstract hooks, one in-method and one out-method per node
	 * kind. A concrete subclass must implement all 118 of them, even where most bodies stay empty.
	 */
	public abstract void inAbstractClass(JAbstractClass node);

	public abstract void outAbstractClass(JAbstractClass node);

	public abstract void inAbstractMethod(JAbstractMethod node);

	public abstract void outAbstractMethod(JAbstractMethod node);

	public abstract void inAndExpression(JAndExpression node);

	public abstract void outAndExpression(JAndExpression node);

	public abstract void inArbitraryMultExpression(JArbitraryMultExpression node);

	public abstract void outArbitraryMultExpression(JArbitraryMultExpression node);

	public abstract void inArbitraryPlusMinusExpression(JArbitraryPlusMinusExpression node);

	public abstract void outArbitraryPlusMinusExpression(JArbitraryPlusMinusExpression node);

	/**
	 * The assert hooks, like the do-while hooks, name their parameter after the statement instead
	 * of node. Only the parameter type matters for overriding.
	 */
	public abstract void inAssertStatement(JAssertStatement assertStatement);

	public abstract void outAssertStatement(JAssertStatement assertStatement);

	public abstract void inAssignmentExpression(JAssignmentExpression node);

	public abstract void outAssignmentExpression(JAssignmentExpression node);

	public abstract void inBinaryMinusExpression(JBinaryMinusExpression node);

	public abstract void outBinaryMinusExpression(JBinaryMinusExpression node);

	public abstract void inBinaryPlusExpression(JBinaryPlusExpression node);

	public abstract void outBinaryPlusExpression(JBinaryPlusExpression node);

	public abstract void inBitAndExpression(JBitAndExpression node);

	public abstract void outBitAndExpression(JBitAndExpression node);

	public abstract void inBitComplementExpression(JBitComplementExpression node);

	public abstract void outBitComplementExpression(JBitComplementExpression node);

	public abstract void inBitOrExpression(JBitOrExpression node);

	public abstract void outBitOrExpression(JBitOrExpression node);

	/**
	 * The method name says BitXor while the parameter type is JXorExpression. An override must use
	 * exactly this name and type to implement the hook.
	 */
	public abstract void inBitXorExpression(JXorExpression node);

	public abstract void outBitXorExpression(JXorExpression node);

	public abstract void inBlockStatement(JBlockStatement node);

	public abstract void outBlockStatement(JBlockStatement node);

	public abstract void inBreakStatement(JBreakStatement node);

	public abstract void outBreakStatement(JBreakStatement node);

	public abstract void inCastExpression(JCastExpression node);

	public abstract void outCastExpression(JCastExpression node);

	public abstract void inCompilationUnit(JCompilationUnit node);

	public abstract void outCompilationUnit(JCompilationUnit node);

	public abstract void inComplementExpression(JComplementExpression node);

	public abstract void outComplementExpression(JComplementExpression node);

	public abstract void inConcreteClass(JConcreteClass node);

	public abstract void outConcreteClass(JConcreteClass node);

	public abstract void inConcreteMethod(JConcreteMethod node);

	public abstract void outConcreteMethod(JConcreteMethod node);

	public abstract void inConditionalExpression(JConditionalExpression node);

	public abstract void outConditionalExpression(JConditionalExpression node);

	public abstract void inConstructor(JConstructor node);

	public abstract void outConstructor(JConstructor node);

	public abstract void inContinueStatement(JContinueStatement node);

	public abstract void outContinueStatement(JContinueStatement node);

	public abstract void inDivExpression(JDivExpression node);

	public abstract void outDivExpression(JDivExpression node);

	/**
	 * Named DoWhile but typed on JDoStatement; an override must match this name and type exactly.
	 */
	public abstract void inDoWhileStatement(JDoStatement doStatement);

	public abstract void outDoWhileStatement(JDoStatement doStatement);

	public abstract void inEmptyStatement(JEmptyStatement node);

	public abstract void outEmptyStatement(JEmptyStatement node);

	public abstract void inEqualExpression(JEqualExpression node);

	public abstract void outEqualExpression(JEqualExpression node);

	public abstract void inExpressionStatement(JExpressionStatement node);

	public abstract void outExpressionStatement(JExpressionStatement node);

	public abstract void inField(JField node);

	public abstract void outField(JField node);

	public abstract void inForStatement(JForStatement node);

	public abstract void outForStatement(JForStatement node);

	public abstract void inGreaterThanExpression(JGreaterThanExpression node);

	public abstract void outGreaterThanExpression(JGreaterThanExpression node);

	public abstract void inGreaterThanOrEqualExpression(JGreaterThanOrEqualExpression node);

	public abstract void outGreaterThanOrEqualExpression(JGreaterThanOrEqualExpression node);

	public abstract void inIfThenElseStatement(JIfThenElseStatement node);

	public abstract void outIfThenElseStatement(JIfThenElseStatement node);

	public abstract void inIfThenStatement(JIfThenStatement node);

	public abstract void outIfThenStatement(JIfThenStatement node);

	public abstract void inInterface(JInterface node);

	public abstract void outInterface(JInterface node);

	public abstract void inLessThanExpression(JLessThanExpression node);

	public abstract void outLessThanExpression(JLessThanExpression node);

	public abstract void inLessThanOrEqualExpression(JLessThanOrEqualExpression node);

	public abstract void outLessThanOrEqualExpression(JLessThanOrEqualExpression node);

	public abstract void inLiteralExpression(JLiteralExpression node);

	public abstract void outLiteralExpression(JLiteralExpression node);

	public abstract void inLocalVariableDeclaration(JLocalVariableDeclaration node);

	public abstract void outLocalVariableDeclaration(JLocalVariableDeclaration node);

	public abstract void inLocalVariableDeclarationStatement(JLocalVariableDeclarationStatement node);

	public abstract void outLocalVariableDeclarationStatement(JLocalVariableDeclarationStatement node);

	public abstract void inMethodInvocationExpression(JMethodInvocationExpression node);

	public abstract void outMethodInvocationExpression(JMethodInvocationExpression node);

	public abstract void inModExpression(JModExpression node);

	public abstract void outModExpression(JModExpression node);

	public abstract void inMultExpression(JMultExpression node);

	public abstract void outMultExpression(JMultExpression node);

	public abstract void inNameExpression(JNameExpression node);

	public abstract void outNameExpression(JNameExpression node);

	public abstract void inNotEqualExpression(JNotEqualExpression node);

	public abstract void outNotEqualExpression(JNotEqualExpression node);

	public abstract void inOrExpression(JOrExpression node);

	public abstract void outOrExpression(JOrExpression node);

	public abstract void inPostDecrementExpression(JPostDecrementExpression node);

	public abstract void outPostDecrementExpression(JPostDecrementExpression node);

	public abstract void inPostIncrementExpression(JPostIncrementExpression node);

	public abstract void outPostIncrementExpression(JPostIncrementExpression node);

	public abstract void inPreDecrementExpression(JPreDecrementExpression node);

	public abstract void outPreDecrementExpression(JPreDecrementExpression node);

	public abstract void inPreIncrementExpression(JPreIncrementExpression node);

	public abstract void outPreIncrementExpression(JPreIncrementExpression node);

	/**
	 * The program-level hooks are typed on JSyntax, unlike the other hooks, whose parameter types
	 * match their names.
	 */
	public abstract void inProgram(JSyntax node);

	public abstract void outProgram(JSyntax node);

	public abstract void inReturnStatement(JReturnStatement node);

	public abstract void outReturnStatement(JReturnStatement node);

	public abstract void inShiftLeftExpression(JShiftLeftExpression node);

	public abstract void outShiftLeftExpression(JShiftLeftExpression node);

	public abstract void inShiftRightSignedExpression(JShiftRightSignedExpression node);

	public abstract void outShiftRightSignedExpression(JShiftRightSignedExpression node);

	public abstract void inShiftRightUnsignedExpression(JShiftRightUnsignedExpression node);

	public abstract void outShiftRightUnsignedExpression(JShiftRightUnsignedExpression node);

	public abstract void inUnaryMinusExpression(JUnaryMinusExpression node);

	public abstract void outUnaryMinusExpression(JUnaryMinusExpression node);

	public abstract void inUnaryPlusExpression(JUnaryPlusExpression node);

	public abstract void outUnaryPlusExpression(JUnaryPlusExpression node);

	/**
	 * The switch and while hooks sit after the unary ones, outside the alphabetical order of the
	 * rest. Their position in the class has no effect on which hook a node calls.
	 */
	public abstract void inSwitchStatement(JSwitchStatement node);

	public abstract void outSwitchStatement(JSwitchStatement node);

	public abstract void inWhileStatement(JWhileStatement node);

	public abstract void outWhileStatement(JWhileStatement node);

	/**
	 * Returns the visitor's own list, not a copy, so changes made by the caller are seen by the
	 * visitor and the other way round. The list is empty until subclass code adds entries.
	 */
	public List<JavaProgramCreationError> getErrors() {
		return this.errors;
	}

	/**
	 * Follows the same sharing rule as getErrors, for the warnings list.
	 */
	public List<JavaProgramCreationWarning> getWarnings() {
		return this.warnings;
	}
}
