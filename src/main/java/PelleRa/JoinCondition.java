package PelleRa;

import java.util.List;

/**
 * A join's kind and ON condition, evaluated on a left row joined with a right row. INNER, LEFT and
 * CROSS joins are run; a CROSS join has no condition and matches every pair.
 */
class JoinCondition extends JoinValue {
	private final String kind;
	private final SqlCondition on;
	private final ConfigSource source;
	private final List<Object> parameters;
	private ExpressionNode node;
	private boolean bound;

	JoinCondition(String kind, SqlCondition on, ConfigSource source, List<Object> parameters) throws Exception {
		if (!kind.equals("INNER") && !kind.equals("LEFT") && !kind.equals("CROSS"))
			throw ErrorFactory.create(ErrorCategory.SQL, "The engine does not run {0} joins.", kind);
		this.kind = kind;
		this.on = on;
		this.source = source;
		this.parameters = parameters;
	}

	public boolean isOuter() {
		return kind.equals("LEFT");
	}

	@Override
	public boolean isValid() {
		return on != null || kind.equals("CROSS");
	}

	/**
	 * Whether the condition is bound to the joined columns, so that each pair can be tested.
	 */
	public boolean isIndexed() {
		return bound;
	}

	/**
	 * Compiles the condition over the joined columns: the left side's, then the right side's.
	 */
	public void bind(ColumnMetadata[] columns) throws Exception {
		if (on != null) {
			ExpressionCompiler compiler = new ExpressionCompiler(source);
			compiler.setColumns(columns);
			if (parameters != null)
				compiler.setParameters(parameters);
			node = compiler.compile(on);
		}
		bound = true;
	}

	/**
	 * Whether the joined row meets the condition; false and unknown do not.
	 */
	public boolean matches(ParserContext context, ArrayRowSource row) throws Exception {
		return node == null || Boolean.TRUE.equals(node.evaluate(context, row));
	}
}
