package PelleRa;

import java.sql.Types;

/**
 * An expression node that yields a truth value; one that does not look at the row overrides
 * evaluate().
 */
abstract class Predicate extends ExpressionNode {
	public boolean evaluate() throws Exception {
		throw ErrorFactory.create(ErrorCategory.SQL, "The condition needs a row.");
	}

	@Override
	public Object evaluate(ParserContext context, RowCursor row) throws Exception {
		// Ignores the context and row. A row-dependent subclass must override this method instead.
		return evaluate();
	}

	@Override
	public TypeDetails getResultType(ParserContext context) throws Exception {
		return new TypeDetails(Types.BOOLEAN, Types.BOOLEAN, 1, 0);
	}
}
