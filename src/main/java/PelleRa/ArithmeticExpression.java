/*
 * Evaluates a binary node. Both operand nodes are evaluated against the current row, and a null
 * from either gives null. The operator is then applied in the arithmetic of the result type.
 * getResultType takes the left operand's type, or the right one when TypeCodeMap.shouldPromote
 * says so, and caches it. CONCAT, and PLUS on a VARCHAR result, join the operands' string forms.
 * The listed numeric type codes go to long, double or BigDecimal helpers, and integer results are
 * narrowed to the type's width.
 */
package PelleRa;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Types;

public final class ArithmeticExpression extends Predicate
{
	private final ExpressionNode left;
	private final ExpressionNode right;
	private final Operator operator;
	/**
	 * Set on the first getResultType call and reused after that, so a later change in the
	 * operands' types is not seen.
	 */
	private TypeDetails cachedType;

	public ArithmeticExpression(ExpressionNode first, Operator op, ExpressionNode second)
	{
		super();
		this.left = first;
		this.operator = op;
		this.right = second;
	}

	@Override
	public Object evaluate(ParserContext parserContext, RowCursor rowSet) throws Exception
	{
		Object o1 = left.evaluate(parserContext, rowSet);
		// The right operand is not evaluated at all when the left one is null.
		if (o1 == null)
			return null;
		Object o2 = right.evaluate(parserContext, rowSet);
		if (o2 == null)
			return null;

		ValueConverter conv = parserContext.getConverter();
		if (Operator.CONCAT == this.operator)
			return ((conv.asString(o1, "") + conv.asString(o2, "")));

		TypeDetails td = getResultType(parserContext);

		// If this is character data, then the PLUS sign means concatenate.
		if(Operator.PLUS == operator && Types.VARCHAR == td.sqlType)
		{
			return ((conv.asString(o1, "") + conv.asString(o2, "")));
		}
		
		// Integer types are computed in long and then cast, which keeps only the low bits: for
		// TINYINT, 100 + 100 = 200 comes back as (byte) -56.
		switch(td.sqlType)
		{
		case Types.TINYINT:
			return (byte)evaluateLong(parserContext, o1, o2, operator);

		case Types.SMALLINT:
			return (short)evaluateLong(parserContext, o1, o2, operator);

		case Types.INTEGER:
			return (int)evaluateLong(parserContext, o1, o2, operator);

		case Types.BIGINT:
			return evaluateLong(parserContext, o1, o2, operator);

		case 5000:
			return (short)evaluateLong(parserContext, o1, o2, operator);

		case 5001:
			return (int)evaluateLong(parserContext, o1, o2, operator);

		case 5002:
			return evaluateLong(parserContext, o1, o2, operator);

		case 5003:
			return evaluateDecimal(parserContext, o1, o2, operator);

		case Types.FLOAT:
			return (float)evaluateDouble(parserContext, o1, o2, operator);

		case Types.DOUBLE:
			return evaluateDouble(parserContext, o1, o2, operator);

		case Types.DECIMAL:
		case Types.NUMERIC:
			return evaluateDecimal(parserContext, o1, o2, operator);

		default:
			throw ErrorFactory.create(ErrorCategory.SQL, "Unable to evaluate the expression.");
		}
	}

	@Override
	public TypeDetails getResultType(ParserContext parserContext) throws Exception
	{
		if (cachedType == null)
		{
			cachedType = left.getResultType(parserContext);
			TypeDetails dt2 = right.getResultType(parserContext);
			if (TypeCodeMap.shouldPromote(cachedType.sqlType, dt2.sqlType))
				cachedType = dt2;
		}

		return cachedType;
	}
	
	@Override
	public boolean isConstant() throws Exception
	{
		return (left.isConstant() && right.isConstant());
	}
	
	/**
	 * Both operands are converted with a default of 0. Long overflow wraps silently, and division
	 * truncates toward zero, so -7 / 2 = -3 and -7 % 2 = -1. A zero divisor throws
	 * ArithmeticException.
	 */
	private long evaluateLong(ParserContext parserContext, Object o1, Object o2, Operator op) throws Exception
	{
		ValueConverter conv = parserContext.getConverter();
		long oln = conv.asLong(o1, 0L);
		long ori = conv.asLong(o2, 0L);
		if (Operator.PLUS == op)
			return ori + oln;

		if (Operator.MINUS == op)
			return oln - ori;

		if (Operator.MODULUS == op)
			return oln % ori;

		if (Operator.MULTIPLY == op)
			return oln * ori;

		if (Operator.DIVIDE == op)
			return oln / ori;
		
		throw ErrorFactory.create(ErrorCategory.SQL, "Unable to evaluate the expression.");
	}

	/**
	 * Division or modulus by zero does not throw here: 1.0 / 0 gives Infinity, while 0.0 / 0 and x
	 * % 0 give NaN.
	 */
	private double evaluateDouble(ParserContext parserContext, Object o1, Object o2, Operator op) throws Exception
	{
		ValueConverter conv = parserContext.getConverter();
		double dln = conv.asDouble(o1, 0.0);
		double dri = conv.asDouble(o2, 0.0);
		if (Operator.PLUS == op)
			return (dri + dln);

		if (Operator.MINUS == op)
			return (dln - dri);

		if (Operator.MODULUS == op)
			return (dln % dri);

		if (Operator.MULTIPLY == op)
			return (dln * dri);

		if (Operator.DIVIDE == op)
			return (dln / dri);

		throw ErrorFactory.create(ErrorCategory.SQL, "Unable to evaluate the expression.");
	}

	private BigDecimal evaluateDecimal(ParserContext parserContext, Object o1, Object o2, Operator op) throws Exception
	{
		ValueConverter conv = parserContext.getConverter();
		// Values that can't be converted become null. Division is rounded to DECIMAL128 precision
		// when the quotient has no exact decimal form, for example 1/3.
		BigDecimal dln = conv.asDecimal(o1, (BigDecimal) null);
		BigDecimal dri = conv.asDecimal(o2, (BigDecimal) null);

		if (Operator.PLUS == op)
			return dln.add(dri);

		if (Operator.MINUS == op)
			return dln.subtract(dri);

		if (Operator.MULTIPLY == op)
			return dln.multiply(dri);

		if (Operator.DIVIDE == op)
			return dln.divide(dri, MathContext.DECIMAL128);

		// remainder keeps the dividend's sign, as % does. A zero divisor throws
		// ArithmeticException, and so does DIVIDE with a zero divisor.
		if (Operator.MODULUS == op)
			return dln.remainder(dri);

		throw ErrorFactory.create(ErrorCategory.SQL, "Unable to evaluate the expression.");
	}
}
