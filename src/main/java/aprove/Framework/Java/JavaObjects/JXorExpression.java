package aprove.Framework.Java.JavaObjects;

import aprove.DPFramework.BasicStructures.FunctionSymbol;
import aprove.Framework.Java.Exceptions.UnknownVariableException;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.BooleanRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.IntRange;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.Range;
import aprove.Framework.Java.JavaInterpreter.Utility.Values.RangeFactory;
import aprove.Framework.Java.JavaInterpreter.Utility.VariableAttributes;
import aprove.Framework.Java.JavaObjects.Utility.ExpressionOperator;
import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.JavaToDP.Utility.PredefinedFunctionsManager;
import aprove.Framework.Java.Literals.BooleanLiteral;
import aprove.Framework.Java.Literals.IntLiteral;
import aprove.Framework.Java.Literals.Literal;
import aprove.Framework.Java.Literals.LiteralFactory;
import aprove.Framework.Java.Types.BooleanType;
import aprove.Framework.Java.Types.JavaType;
import aprove.Framework.Java.Types.TypeFactory;
import aprove.Framework.Utility.Pair;

import java.util.List;

public final class JXorExpression extends JBooleanOrNumberComparisonExpression {

	private static final ExpressionOperator OPERATOR_SYMBOL     = ExpressionOperator.XOR;

	/**
	 * 
	 * @param javaProgram
	 *            {@link JavaProgram}
	 * @param lhs
	 *            {@link JExpression} a left hand side operand which is a {@link JExpression}
	 * @param rhs
	 *            {@link JExpression} another right hand side operand
	 */
	public static JXorExpression create(JavaProgram javaProgram, JExpression lhs, JExpression rhs) {
		return new JXorExpression(javaProgram, lhs, rhs);
	}

	/**
	 * core constructor
	 * 
	 * @param javaProgram
	 *            {@link JavaProgram}
	 * @param lhs
	 *            {@link JExpression} a left hand side operand which is a {@link JExpression}
	 * @param rhs
	 *            {@link JExpression} another right hand side operand
	 */
	private JXorExpression(JavaProgram javaProgram, JExpression lhs, JExpression rhs) {
		super(javaProgram, lhs, rhs, OPERATOR_SYMBOL);
	}

	/**
	 * creates a new xor expression with the given subexpressions;
	 * 
	 * @param newSubexpressions
	 *            {@link List} the expressions which should become children of the new object
	 * @return {@link JExpression} the new xor expression
	 */
	public JExpression createBrother(List<JExpression> newSubexpressions) {
		// Children are always lhs then rhs, so the list must hold exactly two expressions in that
		// order.
		assert newSubexpressions.size() == 2;
		return new JXorExpression(this.javaProgram, newSubexpressions.get(0), newSubexpressions
				.get(1));
	}

	/**
	 * implements double dispatch pattern;
	 * 
	 * @param visitor
	 *            {@link SyntaxTreeVisitor}
	 */
	@Override
	public void visit(SyntaxTreeVisitor visitor) {
		// Pre-order walk: the visitor sees this node, then each child in order, then the closing
		// callback.
		visitor.inBitXorExpression(this);
		for (JavaObject child : this.children) {
			child.visit(visitor);
		}
		visitor.outBitXorExpression(this);
	}

	@Override
	public JExpression compareExpressions(JExpression lhs, JExpression rhs) {

		Literal lit;

		// Both modes fold only when both operands are literals, and return this node unchanged
		// when either side is not a literal.
		switch (this.getMode()) {
		case NUMBER:
			if (lhs instanceof JLiteralExpression && rhs instanceof JLiteralExpression) {
				int lhsVal = ((IntLiteral) ((JLiteralExpression) lhs).getValue()).getValue();
				int rhsVal = ((IntLiteral) ((JLiteralExpression) rhs).getValue()).getValue();
				lit = LiteralFactory.intDecLiteral(lhsVal ^ rhsVal);
				return JLiteralExpression.create(lit);
			}
			return this;
		case BOOLEAN:
			Boolean lhsVal = null;
			Boolean rhsVal = null;
			if (lhs instanceof JLiteralExpression) {
				lhsVal = ((BooleanLiteral) ((JLiteralExpression) lhs).getValue()).getValue();
			}
			if (rhs instanceof JLiteralExpression) {
				rhsVal = ((BooleanLiteral) ((JLiteralExpression) rhs).getValue()).getValue();
			}
			if (lhsVal != null && rhsVal != null) {
				return JLiteralExpression.create(LiteralFactory
						.booleanLiteral(lhsVal.booleanValue()
								^ rhsVal.booleanValue()));
			}
			else {
				return this;
			}
		}
		// Reached for any mode other than the two handled.
		throw new RuntimeException("Problems with bit_xor and its mode");
	}

	/**
	 * JXorExpression.simplify.
	 *
	 * @param javaProgram a Java program
	 * @param updateSymboltable flag to indicate whether the symbol table should be updated
	 * @return the simplified expression
	 */
	@Override
	public JExpression simplify(JavaProgram javaProgram, boolean updateSymboltable) {
		// apply to children first
		JExpression simpleLhs = this.lhs.simplify(javaProgram, updateSymboltable);
		JExpression simpleRhs = this.rhs.simplify(javaProgram, updateSymboltable);
		if (simpleLhs instanceof JLiteralExpression && simpleRhs instanceof JLiteralExpression) {
			Literal litLhs = ((JLiteralExpression) simpleLhs).getValue();
			Literal litRhs = ((JLiteralExpression) simpleRhs).getValue();
			if (litLhs.getType().equals(TypeFactory.booleanType())) {
				// Boolean xor is true exactly when the two literals differ.
				boolean eval = !litLhs.equals(litRhs);
				return JLiteralExpression.create(eval);
			}
			// integer operands
			int eval = ((IntLiteral) litLhs).getValue() ^ ((IntLiteral) litRhs).getValue();
			return JLiteralExpression.create(eval);
		}
		return new JXorExpression(javaProgram, simpleLhs, simpleRhs);
	}

	@Override
	public FunctionSymbol[] getPredefinedFunctionSymbol() {
		JavaType type;
		try {
			type = this.lhs.getType();
		} catch (UnknownVariableException e) {
			// The checked lookup failure is rethrown unchecked, because this method declares no
			// exceptions.
			throw new RuntimeException(e);
		}
		// The operand type is read from lhs only. Index 0 is the boolean symbol and index 1 the
		// integer symbol.
		if (type instanceof BooleanType) {
			return new FunctionSymbol[] {
					PredefinedFunctionsManager.getFunctionSymbol(this.getClass())[0]};
		}
		return new FunctionSymbol[] {PredefinedFunctionsManager.getFunctionSymbol(this.getClass())[1]};
	}
	
	/**
	 * JXorExpression.simplify.
	 *
	 * @param attributes variable attributes
	 * @return the simplified expression
	 */
	@Override
	public Pair<JExpression, VariableAttributes> simplify(VariableAttributes attributes) {

		Pair<JExpression, VariableAttributes> simpleLhs = this.lhs.simplify(attributes);
		JExpression expr1 = simpleLhs.x;
		VariableAttributes mu1 = simpleLhs.y;

		// The rhs is simplified with the attributes produced by the lhs, so effects of the left
		// operand are visible to the right one.
		Pair<JExpression, VariableAttributes> simpleRhs = this.rhs.simplify(mu1);
		JExpression expr2 = simpleRhs.x;
		VariableAttributes mu = simpleRhs.y;

		// An erroneous operand makes the whole xor erroneous, keeping the attributes from both
		// operands.
		if (expr1 instanceof JErroneusExpression || expr2 instanceof JErroneusExpression) {
			return new Pair<JExpression, VariableAttributes>(JErroneusExpression.create(), mu);
		}

		if (this.getMode() == JBooleanOrNumberComparisonExpression.Mode.BOOLEAN) {
			// Each range is read in the state right after its own operand, so the left one does
			// not see the effects of the right operand.
			BooleanRange r1 = (BooleanRange) expr1.getRange(mu1);
			BooleanRange r2 = (BooleanRange) expr2.getRange(mu);
			if (r1.isSingle() && r2.isSingle()) {
				// A single range holds one value, so its max is that value.
				JLiteralExpression lit = JLiteralExpression.create(r1.getMax().getValue() ^ r2.getMax().getValue());
				return new Pair<JExpression, VariableAttributes>(lit, mu);
			}
			// Only the left side is fixed: true ^ x is !x and false ^ x is x, so the xor node is
			// dropped.
			if (r1.isSingle()) {
				JExpression retExpr;
				if (r1.getMax().getValue()) {
					// left operand is true, so use complement of right operand
					retExpr = JComplementExpression.create(this.javaProgram, expr2);
				// left operand is false, we can just use the right one
				} else {
					retExpr = expr2;
				}
				return new Pair<JExpression, VariableAttributes>(retExpr, mu);
			}
			if (r2.isSingle()) {
				JExpression retExpr;
				if (r2.getMax().getValue()) {
					// right operand is true, so use complement of left operand
					retExpr = JComplementExpression.create(this.javaProgram, expr1);
				// right operand is false, we can just use the left one
				} else {
					retExpr = expr1;
				}
				return new Pair<JExpression, VariableAttributes>(retExpr, mu);
			}
			return new Pair<JExpression, VariableAttributes>(JXorExpression.create(this.javaProgram, expr1, expr2), mu);
		} else {
			// Integer xor is folded only for two single values; partial knowledge is not used
			// here.
			IntRange r1 = (IntRange) expr1.getRange(mu1);
			IntRange r2 = (IntRange) expr2.getRange(mu);
			if (r1.isSingle() && r2.isSingle()) {
				JExpression lit = JLiteralExpression.create(r1.getMax().getValue() ^ r2.getMax().getValue());
				return new Pair<JExpression, VariableAttributes>(lit, mu);
			}
			return new Pair<JExpression, VariableAttributes>(JXorExpression.create(this.javaProgram, expr1, expr2), mu);
		}
	}

	@Override
	public Range getRange(VariableAttributes varAttributes) {
		if (this.getMode() == JBooleanOrNumberComparisonExpression.Mode.BOOLEAN) {
			BooleanRange r1 = (BooleanRange) this.lhs.getRange(varAttributes);
			BooleanRange r2 = (BooleanRange) this.rhs.getRange(varAttributes);
			// One unknown operand makes the result unknown, so the full boolean range is returned.
			if (r1.isSingle() && r2.isSingle()) {
				return RangeFactory.range(r1.getMax().getValue() ^ r2.getMax().getValue());
			}
			return RangeFactory.infiniteBoolean();
		} else {
			assert this.getMode() == JBooleanOrNumberComparisonExpression.Mode.NUMBER;
			IntRange r1 = (IntRange) this.lhs.getRange(varAttributes);
			IntRange r2 = (IntRange) this.rhs.getRange(varAttributes);
			if (r1.isSingle() && r2.isSingle()) {
				return RangeFactory.range(r1.getMax().getValue() ^ r2.getMax().getValue());
			}
			// Bounds of an int xor are not derived from the operand ranges, so any non-single
			// operand gives the unbounded range.
			return RangeFactory.infiniteInt();
		}
	}

}
