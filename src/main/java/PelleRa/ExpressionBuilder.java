/*
 * Compiles a parsed SQL expression into the ExpressionNode tree the engine runs on each row.
 * Callers set the column metadata and the parameter values before parse, because parse binds each
 * column reference to an index and each parameter marker to a Constant when it runs. parse
 * recurses over the tree: literals and parameters become Constant, columns become indexed column
 * nodes, and operators become arithmetic, Comparison and Logical nodes. Calls become function
 * nodes that all share one ParserContext. Any other kind of expression is refused with an SQL
 * error that names it.
 */
package PelleRa;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns an expression of the SQL tree into the nodes the engine evaluates, its columns bound by
 * name to the columns of the rows it will see and its parameters to their values.
 */
class ExpressionBuilder {
	protected final ConfigSource source;
	private final ParserContext context;
	/**
	 * Empty until setColumns is called, so a column reference parsed before then fails as unknown.
	 */
	private ColumnMetadata[] columns = new ColumnMetadata[0];
	/**
	 * Values for the parameter markers, by the index the parser gave each marker in reading order.
	 */
	private List<Object> parameters = new ArrayList<>();

	public ExpressionBuilder(ConfigSource source) {
		this.source = source;
		this.context = new ParserContext(null, source);
	}

	public void setColumns(ColumnMetadata[] columns) {
		this.columns = columns;
	}

	public void setParameters(List<Object> parameters) {
		this.parameters = parameters;
	}

	/**
	 * The index of the named column, by label or name in any case; -1 when the rows have none.
	 */
	public int findColumn(String name) {
		return ColumnMetadata.indexOf(columns, name);
	}

	/**
	 * The index of the column of the table labelled table (its alias or name); by name alone when
	 * the rows have no column labelled so.
	 */
	public int findColumn(String table, String name) {
		// Becomes true once any column carries the table label; after that, a miss inside that
		// table returns -1 instead of searching by name alone.
		boolean labelled = false;
		for (int i = 0; i < columns.length; i++)
			if (StringUtils.equalsIgnoreCase(columns[i].tableLabel, table)) {
				labelled = true;
				if (StringUtils.equalsIgnoreCase(columns[i].getName(), name))
					return i;
			}
		return labelled ? -1 : findColumn(name);
	}

	public ExpressionNode parse(SqlExpression e) throws Exception {
		if (e instanceof SqlLiteral)
			return literal(((SqlLiteral) e).getValue());
		if (e instanceof ParameterNode) {
			int index = ((ParameterNode) e).getIndex();
			// A marker past the end of the bound values becomes a null constant of NULL type
			// rather than an error here.
			Object value = index < parameters.size() ? parameters.get(index) : null;
			return new Constant(value, typeOf(value));
		}
		if (e instanceof FunctionCall)
			return function((FunctionCall) e);
		if (e instanceof SqlNamedColumn) {
			SqlNamedColumn c = (SqlNamedColumn) e;
			int index = c.getTable() != null ? findColumn(StringUtils.normalizeIdentifier(c.getTable()),
					StringUtils.normalizeIdentifier(c.getName())) : findColumn(StringUtils.normalizeIdentifier(c.getName()));
			// On a miss, the name as written is tried alone, with no normalizing and no table.
			if (index < 0)
				index = findColumn(c.getName());
			if (index < 0)
				throw ErrorFactory.create(ErrorCategory.SQL, "Unknown column {0}.", c.getName());
			return new ColumnExpression(c.getName(), index, columns[index]);
		}
		if (e instanceof BinaryOperation) {
			BinaryOperation b = (BinaryOperation) e;
			return new ArithmeticExpression(parse(b.getLeft()), Operator.fromSql(b.getOperator()), parse(b.getRight()));
		}
		if (e instanceof SqlExpressionGroup) {
			SqlExpression[] items = ((SqlExpressionGroup) e).getExpressions();
			// A one-item group is only parentheses, as in (a + b), and compiles to its item;
			// several items form an IN list.
			if (items.length == 1)
				return parse(items[0]);
			List<ExpressionNode> nodes = new ArrayList<>();
			for (SqlExpression item : items)
				nodes.add(parse(item));
			return new ListNode(nodes);
		}
		if (e instanceof SqlComparison) {
			SqlComparison c = (SqlComparison) e;
			String op = c.getOperatorName().toUpperCase();
			// NOT LIKE has no operator of its own: it compiles as LIKE and the result is flipped.
			boolean negate = op.equals("NOT LIKE");
			Operator operator = Operator.fromSql(negate ? "LIKE" : op);
			if (operator == null)
				throw ErrorFactory.create(ErrorCategory.SQL, "The engine cannot evaluate {0}.", op);
			ExpressionNode right = parse(c.getRight());
			// x IN (5) arrives as a one-item group, which parse unwraps to a Constant; wrapping it
			// again gives IN a list node as its right side.
			if ((operator == Operator.IN || operator == Operator.NOT_IN) && !(right instanceof ListNode))
				right = new ListNode(java.util.Collections.singletonList(right));
			return new Comparison(parse(c.getLeft()), operator, right, negate);
		}
		if (e instanceof SqlLogicalCondition) {
			SqlLogicalCondition l = (SqlLogicalCondition) e;
			return new Logical(parse(l.getLeft()), l.getOperator() == SqlLogicalOperator.Or, parse(l.getRight()));
		}
		if (e instanceof SqlNotCondition)
			return new Logical(parse(((SqlNotCondition) e).getOperand()), false, null);
		throw ErrorFactory.create(ErrorCategory.SQL, "The engine cannot evaluate {0}.", e.getClass().getSimpleName());
	}

	private ExpressionNode function(FunctionCall f) throws Exception {
		List<ExpressionNode> args = new ArrayList<>();
		for (SqlExpression a : f.getArguments())
			args.add(parse(a));
		// The names ISNULL and POWER get dedicated nodes in any case; every other name goes, as
		// written, to the generic FunctionExpression.
		switch (f.getName().toUpperCase()) {
		case "ISNULL":
			return new IsNullExpression(context, args);
		case "POWER":
			return new PowerFunction(context, args);
		default:
			return new FunctionExpression(context, f.getName(), args);
		}
	}

	private static ExpressionNode literal(SqlValue v) {
		Object value = v.getObject();
		switch (v.getKind()) {
		case NULL:
			return new Constant(null, new TypeDetails(Types.NULL, Types.NULL, 0, 0));
		// Numbers arrive as text, with any leading minus the parser folded in. For hex, the size
		// is the text length halved, minus one for the prefix: 0x0A0B gives 6 / 2 - 1 = 2 bytes.
		case NUMBER:
			// A blob as CQL writes it: 0x and hex digits.
			if (value.toString().matches("0[xX]\\p{XDigit}*"))
				return new Constant(ValueUtils.fromHex(value.toString().substring(2)),
						new TypeDetails(Types.BINARY, Types.BINARY, value.toString().length() / 2 - 1, 0));
			// 42 gives Integer 42 typed INTEGER, and 3000000000 has bitLength 32, so it gives a
			// Long typed BIGINT. A fraction or an exponent keeps BigDecimal, so 1e3 stays DECIMAL
			// even though its scale is negative.
			BigDecimal d = new BigDecimal(value.toString());
			if (d.scale() > 0 || value.toString().matches(".*[eE].*"))
				return new Constant(d, typeOf(d));
			return new Constant(d.toBigInteger().bitLength() < 32 ? (Object) d.intValue() : (Object) d.longValue(), typeOf(d.longValue()));
		case BOOLEAN:
			// Any text other than true, in any case, gives false.
			return new Constant(Boolean.valueOf(value.toString()), new TypeDetails(Types.BOOLEAN, Types.BOOLEAN, 1, 0));
		default:
			return new Constant(value == null ? null : value.toString(), typeOf(""));
		}
	}

	static TypeDetails typeOf(Object value) {
		// A Long that fits in an int reports INTEGER, which matches how literals choose Integer. A
		// value of any other class, String included, reports VARCHAR, and precision and scale are
		// always 0.
		int type = value == null ? Types.NULL
				: value instanceof Integer || value instanceof Long && (Long) value == (int) (long) (Long) value ? Types.INTEGER
				: value instanceof Long ? Types.BIGINT
				: value instanceof BigDecimal ? Types.DECIMAL
				: value instanceof Double || value instanceof Float ? Types.DOUBLE
				: value instanceof Boolean ? Types.BOOLEAN : Types.VARCHAR;
		return new TypeDetails(type, type, 0, 0);
	}

	/**
	 * A value known when the statement is compiled.
	 */
	static final class Constant extends ExpressionNode {
		private final Object value;
		private final TypeDetails type;

		Constant(Object value, TypeDetails type) {
			this.value = value;
			this.type = type;
		}

		@Override
		public Object evaluate(ParserContext context, RowCursor row) {
			return value;
		}

		@Override
		public TypeDetails getResultType(ParserContext context) {
			return type;
		}

		/**
		 * ExpressionRewriter relies on this to evaluate the node once, with no row, and keep the
		 * value.
		 */
		@Override
		public boolean isConstant() {
			return true;
		}
	}

	/**
	 * The values of an IN list, as an array.
	 */
	static final class ListNode extends ExpressionNode {
		private final List<ExpressionNode> items;

		ListNode(List<ExpressionNode> items) {
			this.items = items;
		}

		@Override
		public Object evaluate(ParserContext context, RowCursor row) throws Exception {
			Object[] values = new Object[items.size()];
			for (int i = 0; i < values.length; i++)
				values[i] = items.get(i).evaluate(context, row);
			return values;
		}

		@Override
		public TypeDetails getResultType(ParserContext context) throws Exception {
			// The type is taken from the first item; the lists this class builds always hold at
			// least one, because the parser reads each IN list with at least one expression.
			return items.get(0).getResultType(context);
		}
	}

	/**
	 * A comparison of two values, true, false or null (unknown) as ExpressionEvaluator finds it.
	 */
	static final class Comparison extends Predicate {
		private static final ConditionEvaluator EVALUATOR = new ExpressionEvaluator(null, true);
		private final ExpressionNode left;
		private final Operator operator;
		private final ExpressionNode right;
		private final boolean negate;

		Comparison(ExpressionNode left, Operator operator, ExpressionNode right, boolean negate) {
			this.left = left;
			this.operator = operator;
			this.right = right;
			this.negate = negate;
		}

		@Override
		public Object evaluate(ParserContext context, RowCursor row) throws Exception {
			Object a = left.evaluate(context, row);
			Object b = right.evaluate(context, row);
			// A text compared with a date is read as one, in UTC as the CQL writer reads it.
			if (a instanceof DateTime && b instanceof String)
				b = date((String) b);
			else if (b instanceof DateTime && a instanceof String)
				a = date((String) a);
			Object result = EVALUATOR.evaluate(a, b, operator);
			// Only Boolean results are flipped; a null (unknown) LIKE stays null under NOT LIKE.
			return negate && result instanceof Boolean ? !(Boolean) result : result;
		}

		private static Object date(String text) {
			try {
				return DateTime.parse(text, false, true);
			} catch (DriverException e) {
				return text;
			}
		}
	}

	/**
	 * AND, OR, or NOT when there is no right side, with SQL's three-valued logic.
	 */
	static final class Logical extends Predicate {
		private final ExpressionNode left;
		private final boolean or;
		private final ExpressionNode right;

		Logical(ExpressionNode left, boolean or, ExpressionNode right) {
			this.left = left;
			this.or = or;
			this.right = right;
		}

		@Override
		public Object evaluate(ParserContext context, RowCursor row) throws Exception {
			Object a = left.evaluate(context, row);
			// NOT keeps null as null and turns TRUE into false; FALSE or any other value gives
			// true.
			if (right == null)
				return a == null ? null : !Boolean.TRUE.equals(a);
			// The value that settles the result (TRUE for OR, FALSE for AND) returns at once, so
			// the right side is never evaluated.
			if (Boolean.valueOf(or).equals(a))
				return a;
			Object b = right.evaluate(context, row);
			if (Boolean.valueOf(or).equals(b))
				return b;
			// Neither side settled it: the result is unknown when either side is null, and
			// otherwise AND gives true and OR gives false. For AND, null with FALSE gives FALSE
			// through the check above, while TRUE with null gives null.
			return a == null || b == null ? null : !or;
		}
	}
}
