/*
 * Renders SQL syntax-tree nodes as CQL text by overriding the base writer's formatting hooks.
 * Comparisons against date-time literals get their values re-parsed and reformatted, columns are
 * wrapped in the configured quote delimiters, NULL literals can become "?" placeholders, and DDL
 * column lists get mapped types plus a trailing PRIMARY KEY clause. Any node shape these overrides
 * do not handle is passed to the BaseSqlWriter implementation, and the overrides call
 * formatExpression and formatColumn for their sub-parts.
 */
package PelleRa;

class CassandraSqlWriter extends BaseSqlWriter {

	/**
	 * When true, NULL literals are written as "?" instead of the base rendering.
	 */
	private boolean usePlaceholders;

	protected CassandraSqlWriter(WriterSettings settings, boolean usePlaceholders) {
		super(settings);
		this.usePlaceholders = usePlaceholders;
	}

	@Override
	public String formatCondition(SqlCondition condition) throws Exception {
		StringBuilder sb;
		String rightString;
		if (condition instanceof SqlLogicalCondition) {
			sb = new StringBuilder();
			SqlLogicalCondition cc = (SqlLogicalCondition) condition;
			sb.append(formatExpression(cc.getLeft()));
			if (SqlLogicalOperator.And == cc.getOperator()) {
				sb.append(" AND ");

			} else if (SqlLogicalOperator.Or == cc.getOperator()) {
				sb.append(" OR ");
			}
			sb.append(formatExpression(cc.getRight()));
			return sb.toString();
		} else if (condition instanceof SqlComparison) {
			SqlComparison cc = (SqlComparison) condition;
			SqlExpression left = cc.getLeft();
			SqlExpression right = cc.getRight();
			if (!(left instanceof SqlColumn)) {
				return super.formatCondition(condition);
			}
			rightString = "";
			if (right instanceof SqlLiteral) {
				if (((SqlLiteral) right).getValue().getKind() != SqlValueKind.DATETIME) {
					return super.formatCondition(condition);
				}
				String value = ((SqlLiteral) right).getValue().getString(null);
				DateTime dt = null;
				try {
					// A value that cannot be parsed as a date-time makes the whole condition use
					// the base rendering rather than throwing.
					dt = DateTime.parse(value, false, true);
				} catch (Exception e) {
					return super.formatCondition(condition);
				}
				// Each parsed value is re-emitted in one fixed pattern with fractional seconds and
				// zone, so every date-time comparison value has the same textual form.
				SqlValue tv = new SqlValue(SqlValueKind.DATETIME,
						dt.format("yyyy-MM-dd'T'HH:mm:ss.fffz", true));
				rightString = formatExpression(new SqlLiteral(tv));
			} else if (right instanceof SqlExpressionGroup) {
				StringBuilder exprListSb = new StringBuilder();
				// Every item must be a parsable date-time literal; one bad item discards the
				// partial list and falls back for the whole condition. Two good items produce "(a
				// ,b)", since the separator is " ,".
				for (SqlExpression item : ((SqlExpressionGroup) right).getExpressions()) {
					if (!(item instanceof SqlLiteral)) {
						return super.formatCondition(condition);
					}
					if (((SqlLiteral) item).getValue().getKind() != SqlValueKind.DATETIME) {
						return super.formatCondition(condition);
					}
					String value = ((SqlLiteral) item).getValue().getString(null);
					DateTime dt = null;
					try {
						dt = DateTime.parse(value, false, true);
					} catch (Exception e) {
						return super.formatCondition(condition);
					}
					SqlValue tv = new SqlValue(SqlValueKind.DATETIME,
							dt.format("yyyy-MM-dd'T'HH:mm:ss.fffz", true));
					if (exprListSb.length() > 0) {
						exprListSb.append(" ,");
					}
					exprListSb.append(formatExpression(new SqlLiteral(tv)));
				}
				rightString = "(" + exprListSb.toString() + ")";
			} else {
				return super.formatCondition(condition);
			}
			sb = new StringBuilder();
			sb.append(formatExpression(left)).append(" ").append(cc.getOperatorName()).append(" ")
					.append(rightString);
			return sb.toString();
		}
		return super.formatCondition(condition);
	}

	/**
	 * Read from settings on the first formatColumn call and reused afterwards; index 0 is written
	 * before a name and index 1 after it.
	 */
	private String[] quoteDelimiters;

	@Override
	public String formatColumn(SqlColumn column) throws Exception {
		if (null == this.quoteDelimiters) {
			this.quoteDelimiters = settings.getQuoteDelimiters();
		}
		if (column instanceof SqlNamedColumn) {
			StringBuilder sb = new StringBuilder();
			// The name is first escaped by quoteIdentifier and then wrapped in the delimiters; an
			// alias follows after " AS " in the same form.
			sb.append(this.quoteDelimiters[0]).append(quoteIdentifier(column.getName()))
					.append(this.quoteDelimiters[1]);
			if (column.hasAlias()) {
				sb.append(" AS ");
				String quotedAlias = quoteIdentifier(column.getAlias());
				sb.append(this.quoteDelimiters[0]).append(quotedAlias)
						.append(this.quoteDelimiters[1]);
			}
			return sb.toString();
		} else if (column instanceof SubqueryColumn) {
			StringBuilder sb = new StringBuilder();
			sb.append(formatSubquery((SubqueryColumn) column));
			if (column.hasAlias()) {
				sb.append(" AS ");
				// A subquery alias is escaped with the writer's identifier quoting before being
				// wrapped in the same delimiters.
				String quotedAlias =
						quoteIdentifierWith(column.getAlias(), getIdentifierQuoting());
				sb.append(this.quoteDelimiters[0]).append(quotedAlias)
						.append(this.quoteDelimiters[1]);
			}
			return sb.toString();
		}
		return super.formatColumn(column);
	}

	@Override
	public String formatBinary(BinaryOperation bo) throws Exception {
		// Writes "left op right" with single spaces and adds no parentheses, so a nested operation
		// is written exactly as formatExpression renders it.
		StringBuilder sb = new StringBuilder();
		sb.append(formatExpression(bo.getLeft())).append(" ").append(bo.getOperator()).append(" ")
				.append(formatExpression(bo.getRight()));
		return sb.toString();
	}

	@Override
	public String formatValue(SqlLiteral value) {
		SqlValue tv = value.getValue();
		if (tv.getKind() == SqlValueKind.DATETIME) {
			if (tv.getObject() instanceof DateTime) {
				DateTime dt = (DateTime) tv.getObject();
				return "'" + dt.toString() + "'";
			}
			return super.formatValue(value);
		} else if (tv.getKind() == SqlValueKind.NULL) {
			if (!this.usePlaceholders) {
				return super.formatValue(value);
			}
			return "?";
		}
		return super.formatValue(value);
	}

	@Override
	public String formatColumnDefinitions(ColumnDefinitionList<DdlColumn> columnDefinitions)
			throws Exception {
		// A null list yields "". For an INTEGER key column id and a VARCHAR(20) column name, the
		// result is the quoted id with type int, the quoted name with type text, then PRIMARY
		// KEY(quoted id). A column with a blank type is written without a type.
		StringBuilder sb = new StringBuilder();
		StringBuilder primaryKeyBuilder = new StringBuilder();
		if (null != columnDefinitions) {
			for (DdlColumn columnDefinition : columnDefinitions) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				SqlNamedColumn col = new SqlNamedColumn(columnDefinition.name);
				sb.append(formatColumn(col));
				if (!StringUtils.isBlank(columnDefinition.type)) {
					sb.append(" ").append(toCassandraType(columnDefinition.type));
				}
				if (columnDefinition.primaryKey) {
					if (primaryKeyBuilder.length() > 0) {
						primaryKeyBuilder.append(", ");
					}
					primaryKeyBuilder.append(formatColumn(col));
				}
			}
			// The PRIMARY KEY clause is added only when at least one column is flagged as primary
			// key; with several keys, they appear in definition order.
			if (primaryKeyBuilder.length() > 0) {
				sb.append(", ").append("PRIMARY KEY(").append(primaryKeyBuilder.toString())
						.append(")");
			}
		}
		return sb.toString();
	}

	/**
	 * Matches case-insensitive prefixes in this order. For example, "VARCHAR(255)" becomes text
	 * and "DATETIME2" becomes timestamp inside the DATE branch. TIMESTAMP is caught before the
	 * TIME test, and TIMEUUID is excluded from it. Unmatched types such as "uuid" are returned
	 * unchanged.
	 */
	private static String toCassandraType(String type) {
		if (StringUtils.startsWithIgnoreCase(type, "VARCHAR")) {
			return "text";
		} else if (StringUtils.startsWithIgnoreCase(type, "BIT")) {
			return "boolean";
		} else if (StringUtils.startsWithIgnoreCase(type, "BINARY")) {
			return "blob";
		} else if (StringUtils.startsWithIgnoreCase(type, "BIGINT")) {
			return "bigint";
		} else if (StringUtils.startsWithIgnoreCase(type, "INTEGER")) {
			return "int";
		} else if (StringUtils.startsWithIgnoreCase(type, "SMALLINT")) {
			return "smallint";
		} else if (StringUtils.startsWithIgnoreCase(type, "FLOAT")) {
			return "float";
		} else if (StringUtils.startsWithIgnoreCase(type, "DOUBLE")) {
			return "double";
		} else if (StringUtils.startsWithIgnoreCase(type, "DECIMAL")) {
			return "decimal";
		} else if (StringUtils.startsWithIgnoreCase(type, "DATE")) {
			return StringUtils.startsWithIgnoreCase(type, "DATETIME") ? "timestamp" : "date";
		} else if (StringUtils.startsWithIgnoreCase(type, "TIMESTAMP")) {
			return "timestamp";
		} else if (StringUtils.startsWithIgnoreCase(type, "TIME") && !StringUtils.startsWithIgnoreCase(type, "TIMEUUID")) {
			return "time";
		}
		return type;
	}

}
