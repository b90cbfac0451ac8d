/*
 * Rewrites a parsed SQL statement so that literals match the types in the target table's column
 * metadata, JSON-like values can be wrapped in fromJson, table qualifiers are removed, mapped
 * column names are replaced and constant columns become uuid() calls. accept clears the metadata
 * cache and then hands the statement to the base class rewrite, while the overridden
 * rewriteFilter, rewriteColumn and rewriteTable hooks adjust each part. All type checks read the
 * current schema and table from StatementContextHolder and share one lazily loaded metadata array,
 * so that cache has to be cleared for each statement, as accept does.
 */
package PelleRa;

import java.sql.Types;

class CassandraQueryRewriter extends SqlRewriter {

	private final ConfigSource config;
	private final ArgumentParser nameMapper;
	/**
	 * When true, literals for columns that isJsonColumn matches are wrapped in fromJson; when
	 * false they get the custom type instead. It defaults to true, also when the property cannot
	 * be read.
	 */
	private boolean jsonFormat;
	/**
	 * While false, rewriteColumn throws on constant columns.
	 */
	private boolean enhancedSql;
	/**
	 * Metadata of the current table, loaded by the first is*Column check after accept and reused
	 * by every later check for the same statement.
	 */
	private ColumnMetadata[] columns;

	public CassandraQueryRewriter(ConfigSource config, ArgumentParser nameMapper) {
		this.config = config;
		this.nameMapper = nameMapper;

		try {
			this.jsonFormat = StringUtils.parseBoolean(
					this.config.getProperty("usejsonformat"), true);
		} catch (Exception e) {
			this.jsonFormat = true;
		}

		try {
			boolean bSupportEnhancedSql = StringUtils.parseBoolean(
					this.config.getProperty("SupportEnhancedSql"), true);
			boolean bPassThroughSql = StringUtils.parseBoolean(
					this.config.getProperty("QueryPassthrough"), false);
			// Only SupportEnhancedSql=false together with QueryPassthrough=true gives false; any
			// other combination, or a failure reading the properties, gives true.
			if (!bSupportEnhancedSql && bPassThroughSql)
				this.enhancedSql = false;
			else
				this.enhancedSql = true;
		} catch (Exception e) {
			this.enhancedSql = true;
		}
	}

	@Override
	public boolean accept(ParsedQuery statements) throws Exception {
		// Clearing the cache forces the next type check to load metadata for this statement's
		// table instead of reusing the previous statement's.
		this.columns = null;
		return super.rewriteStatement(statements.getStatement());
	}

	@Override
	protected SqlCondition rewriteFilter(SqlCondition filter) throws Exception {
		// Only comparisons with a column on the left are retyped, and only when the right side is
		// a literal or an expression group; any other right side falls through to the base class.
		if ((filter instanceof SqlComparison)) {
			SqlComparison comparisonFilter = (SqlComparison) filter;
			if ((comparisonFilter.getLeft() instanceof SqlColumn)) {
				// The checks run in the order uuid, timestamp, duration, and only the first match
				// acts, so a uuid column's literals get the custom type and are never treated as a
				// timestamp.
				if ((isUuidColumn(StatementContextHolder.current().getSchema(),
						StatementContextHolder.current().getTable(),
						(SqlColumn) comparisonFilter.getLeft()))) {
					SqlExpression expr = comparisonFilter.getRight();
					if ((expr instanceof SqlLiteral)) {
						convertToCustomType((SqlLiteral) comparisonFilter.getRight());
						return filter;
					} else if ((expr instanceof SqlExpressionGroup)) {
						SqlExpression[] exprs = ((SqlExpressionGroup) expr)
								.getExpressions();
						for (int i = 0; i < exprs.length; i++) {
							SqlExpression subExpr = exprs[i];
							if ((subExpr instanceof SqlLiteral)) {
								convertToCustomType((SqlLiteral) subExpr);
							}
						}
						return filter;
					}
				} else if ((isTimestampColumn(
						StatementContextHolder.current().getSchema(),
						StatementContextHolder.current().getTable(),
						(SqlColumn) comparisonFilter.getLeft()))) {
					if ((comparisonFilter.getRight() instanceof SqlLiteral)) {
						// The literal is changed in place, so the same filter object is returned.
						convertToDateTime((SqlLiteral) comparisonFilter.getRight());
						return filter;
					} else if ((comparisonFilter.getRight() instanceof SqlExpressionGroup)) {
						SqlExpression[] exprs = ((SqlExpressionGroup) comparisonFilter
								.getRight()).getExpressions();
						for (int i = 0; i < exprs.length; i++) {
							SqlExpression subExpr = exprs[i];
							if ((subExpr instanceof SqlLiteral)) {
								convertToDateTime((SqlLiteral) subExpr);
							}
						}
						return filter;
					}
				} else if ((isDurationColumn(
						StatementContextHolder.current().getSchema(),
						StatementContextHolder.current().getTable(),
						(SqlColumn) comparisonFilter.getLeft()))) {
					if ((comparisonFilter.getRight() instanceof SqlLiteral)) {
						convertToNumber((SqlLiteral) comparisonFilter.getRight());
						return filter;
					} else if ((comparisonFilter.getRight() instanceof SqlExpressionGroup)) {
						SqlExpression[] exprs = ((SqlExpressionGroup) comparisonFilter
								.getRight()).getExpressions();
						for (int i = 0; i < exprs.length; i++) {
							SqlExpression subExpr = exprs[i];
							if ((subExpr instanceof SqlLiteral)) {
								convertToNumber((SqlLiteral) subExpr);
							}
						}
						return filter;
					}
				}
			}
		} else if (((filter instanceof SqlLogicalCondition))
				&& (((SqlLogicalCondition) filter).getOperator() == SqlLogicalOperator.Or)) {
			return null;
		}
		return super.rewriteFilter(filter);
	}

	@Override
	protected SqlColumn rewriteColumn(SqlColumn column) throws Exception {
		// Named columns that carry a value expression get their literal retyped from the column
		// metadata; the checks below run in order and the first matching type wins.
		if ((column instanceof SqlNamedColumn)) {
			if (column.getExpression() != null) {
				if ((isUuidColumn(StatementContextHolder.current().getSchema(),
						StatementContextHolder.current().getTable(), column))) {
					if ((column.getExpression() instanceof SqlLiteral)) {
						convertToCustomType((SqlLiteral) column.getExpression());
					}
				} else if ((isCounterColumn(
						StatementContextHolder.current().getSchema(),
						StatementContextHolder.current().getTable(), column))) {
					if ((column.getExpression() instanceof SqlLiteral)) {
						String stringValue = column.getLiteralValue().getString("");
						// A counter literal is reparsed as an expression, so its text is sent
						// unquoted.
						SqlExpression updatedExpression = ExpressionParser.parse(new SqlTokenizer(stringValue), new ParserOptions(null));

						// The new column keeps only the name and the parsed expression.
						SqlNamedColumn updatedColumn = new SqlNamedColumn(column.getName(), updatedExpression);

						return updatedColumn;
					}
				} else if ((isDurationColumn(
						StatementContextHolder.current().getSchema(),
						StatementContextHolder.current().getTable(), column))) {
					if ((column.getExpression() instanceof SqlLiteral)) {
						SqlLiteral litExpression = (SqlLiteral) column.getExpression();
						// Literals that are already numeric are left as they are; others are
						// rebuilt as NUMBER from their text.
						if (litExpression.getValue().getKind() != SqlValueKind.NUMBER) {
							convertToNumber(litExpression);
						}
					}
				} else if ((isDateColumn(
						StatementContextHolder.current().getSchema(),
						StatementContextHolder.current().getTable(), column))) {
					if ((column.getExpression() instanceof SqlLiteral)) {
						SqlLiteral litExpression = (SqlLiteral) column.getExpression();
						// Only text values are converted, so a literal holding another object type
						// is left alone; the time branch below follows the same rule.
						if (litExpression.getValue().getObject() instanceof TextValue) {
							convertToDate(litExpression);
						}
					}
				} else if ((isTimeColumn(
						StatementContextHolder.current().getSchema(),
						StatementContextHolder.current().getTable(), column))) {
					if ((column.getExpression() instanceof SqlLiteral)) {
						SqlLiteral litExpression = (SqlLiteral) column.getExpression();
						if (litExpression.getValue().getObject() instanceof TextValue) {
							convertToTime(litExpression);
						}
					}
				} else if ((isStringLikeColumn(
						StatementContextHolder.current().getSchema(),
						StatementContextHolder.current().getTable(), column))) {
					if ((column.getExpression() instanceof SqlLiteral)) {
						SqlLiteral litExpression = (SqlLiteral) column.getExpression();
						// isStringLikeColumn also matches numeric SQL type codes, so numeric
						// literals are skipped here and any other literal gets the custom type.
						if (litExpression.getValue().getKind() != SqlValueKind.NUMBER) {
							convertToCustomType(litExpression);
						}
					}
				} else if ((isJsonColumn(
						StatementContextHolder.current().getSchema(),
						StatementContextHolder.current().getTable(), column))
						&& ((column.getExpression() instanceof SqlLiteral))) {
					// With jsonFormat set the assignment becomes name = fromJson(literal);
					// otherwise the literal gets the custom type.
					if (this.jsonFormat)
						column = wrapFromJson(column);
					else {
						convertToCustomType(
								(SqlLiteral) column.getExpression());
					}
				}
			}

			// A column with a table qualifier is rebuilt from its name and alias alone, which
			// drops the qualifier.
			if (column.getTable() != null) {
				SqlNamedColumn qualifiedColumn = (SqlNamedColumn) column;
				column = qualifiedColumn.hasAlias() == true ? new SqlNamedColumn(
						qualifiedColumn.getName(), qualifiedColumn.getAlias()) : new SqlNamedColumn(
								qualifiedColumn.getName());
			}

			// A name matched by nameMapper's source is replaced by the first argument
			// parseArguments returns; with no arguments the name is kept, but the column is still
			// rebuilt with its alias.
			if ((this.nameMapper != null)
					&& (this.nameMapper.getSource()
							.matches(column.getName()))) {
				String generatedName = column.getName();
				Object[] parameters = this.nameMapper.parseArguments(generatedName);
				if (parameters.length > 0) {
					generatedName = parameters[0].toString();
				}
				column = column.hasAlias() == true ? new SqlNamedColumn(generatedName,
						column.getAlias()) : new SqlNamedColumn(generatedName);
			}
		} else if ((column instanceof SqlWildcard)) {
			// Do nothing
		} else if ((column instanceof SqlConstantColumn)) {
			// Constant select columns are refused while enhancedSql is false; otherwise they are
			// replaced by a call to uuid() with no arguments that keeps the alias.
			if (!this.enhancedSql)
				throw Messages.dataSourceError("Constant columns are only supported when SupportEnahncedSql=true or QueryPassthrough=false.");
			column = new FunctionCall("uuid", column.getAlias(),
					new SqlExpressionList<SqlExpression>());
		} else if ((column instanceof FunctionCall)) {
			// Function calls are the only column kind handed to the base class; wildcards and
			// subquery columns are returned as they are.
			column = super.rewriteColumn(column);
		} else if ((column instanceof SubqueryColumn)) {
		}

		return column;
	}

	@Override
	protected TableReference rewriteTable(TableReference table)
			throws Exception {
		// A null table is returned unchanged.
		if (table != null) {
			String alias = table.getAlias();
			// The keyspace, name and alias are kept; the connection reads the keyspace of the
			// rewritten table.
			table = TableReference.create(table.getSchema(),
					table.getName(), alias).resolve();
		}
		return table;
	}

	/**
	 * Every is*Column helper follows the same pattern: load the metadata on first use, find the
	 * column by case-insensitive name, test that entry's type and stop, and return false for a
	 * name absent from the metadata. The schema and table arguments only matter while the cache is
	 * empty, so within one statement the first table's metadata answers every check.
	 */
	private boolean isUuidColumn(String schema, String table, SqlColumn column)
			throws Exception {
		boolean uuid = false;
		if (this.columns == null)
			this.columns = this.config.getColumns(null, schema,
					table);

		// A uuid column matches either of the two type names from typeCodeToName, compared
		// ignoring case.
		String uuidText = ProtocolCodec.typeCodeToName(12);

		String timeUuidText = ProtocolCodec.typeCodeToName(15);

		ColumnMetadata[] arrayOfColumnMetadata = this.columns;
		int i = arrayOfColumnMetadata.length;
		for (int j = 0; j < i; j++) {
			ColumnMetadata columnMeta = arrayOfColumnMetadata[j];
			if (StringUtils.equalsIgnoreCase(columnMeta.getName(),
					column.getName())) {
				if ((StringUtils.equalsIgnoreCase(uuidText, columnMeta.getTypeName()))
						|| (StringUtils.equalsIgnoreCase(timeUuidText,
								columnMeta.getTypeName())))
					uuid = true;
				// The break stops at the first entry with the column's name even when its type
				// does not match, so a later entry with the same name is never examined.
				break;
			}

		}

		return uuid;
	}

	private boolean isTimestampColumn(String schema, String table,
			SqlColumn column) throws Exception {
		boolean Timestamp = false;
		if (this.columns == null)
			this.columns = this.config.getColumns(null, schema,
					table);

		ColumnMetadata[] arrayOfColumnMetadata = this.columns;
		int i = arrayOfColumnMetadata.length;
		for (int j = 0; j < i; j++) {
			ColumnMetadata columnMeta = arrayOfColumnMetadata[j];
			if (StringUtils.equalsIgnoreCase(columnMeta.getName(),
					column.getName())) {
				// The timestamp, date and time checks compare the java.sql.Types code rather than
				// a type name.
				if (columnMeta.getSqlType() == Types.TIMESTAMP) {
					Timestamp = true;
				}
				break;
			}
		}
		return Timestamp;
	}

	private boolean isStringLikeColumn(String schema, String table,
			SqlColumn column) throws Exception {
		boolean found = false;

		String varcharText = ProtocolCodec.typeCodeToName(14);

		if (this.columns == null) {
			this.columns = this.config.getColumns(null, schema,
					table);
		}

		ColumnMetadata[] arrayOfColumnMetadata = this.columns;
		int i = arrayOfColumnMetadata.length;
		for (int j = 0; j < i; j++) {
			ColumnMetadata columnMeta = arrayOfColumnMetadata[j];
			if (StringUtils.equalsIgnoreCase(columnMeta.getName(),
					column.getName())) {
				// Matches either one of the seven listed SQL type codes or the type name from
				// typeCodeToName(14).
				if ((columnMeta.getSqlType() == -5)
						|| (columnMeta.getSqlType() == 4) || (columnMeta.getSqlType() == 3)
						|| (columnMeta.getSqlType() == 8) || (columnMeta.getSqlType() == 6)
						|| (columnMeta.getSqlType() == -6) || (columnMeta.getSqlType() == 5))
					found = true;
				else if (StringUtils.equalsIgnoreCase(varcharText,
						columnMeta.getTypeName())) {
					found = true;
				}
				break;
			}
		}

		return found;
	}

	private boolean isDateColumn(String schema, String table,
			SqlColumn column) throws Exception {
		boolean Date = false;
		if (this.columns == null)
			this.columns = this.config.getColumns(null, schema,
					table);

		ColumnMetadata[] arrayOfColumnMetadata = this.columns;
		int i = arrayOfColumnMetadata.length;
		for (int j = 0; j < i; j++) {
			ColumnMetadata columnMeta = arrayOfColumnMetadata[j];
			if (StringUtils.equalsIgnoreCase(columnMeta.getName(),
					column.getName())) {
				if (columnMeta.getSqlType() == Types.DATE) {
					Date = true;
				}
				break;
			}
		}
		return Date;
	}

	private boolean isTimeColumn(String schema, String table,
			SqlColumn column) throws Exception {
		boolean Time = false;
		if (this.columns == null)
			this.columns = this.config.getColumns(null, schema,
					table);

		ColumnMetadata[] arrayOfColumnMetadata = this.columns;
		int i = arrayOfColumnMetadata.length;
		for (int j = 0; j < i; j++) {
			ColumnMetadata columnMeta = arrayOfColumnMetadata[j];
			if (StringUtils.equalsIgnoreCase(columnMeta.getName(),
					column.getName())) {
				if (columnMeta.getSqlType() == Types.TIME) {
					Time = true;
				}
				break;
			}
		}
		return Time;
	}

	private boolean isCounterColumn(String schema, String table, SqlColumn column) throws Exception {
		boolean Counter = false;
		if (this.columns == null)
			this.columns = this.config.getColumns(null, schema,
					table);

		// Counter columns are recognized by type name only, ignoring the SQL type code.
		String CounterText = ProtocolCodec.typeCodeToName(5);

		ColumnMetadata[] arrayOfColumnMetadata = this.columns;
		int i = arrayOfColumnMetadata.length;
		for (int j = 0; j < i; j++) {
			ColumnMetadata columnMeta = arrayOfColumnMetadata[j];
			if (StringUtils.equalsIgnoreCase(columnMeta.getName(),
					column.getName())) {
				if (StringUtils.equalsIgnoreCase(CounterText,
						columnMeta.getTypeName()))
					Counter = true;
				break;
			}
		}
		return Counter;
	}

	private boolean isJsonColumn(String schema, String table,
			SqlColumn column) throws Exception {
		boolean Json = false;
		if (this.columns == null)
			this.columns = this.config.getColumns(null, schema,
					table);

		// Five type names are checked; a match on any of them sends the literal through
		// wrapFromJson or convertToCustomType.
		String listText = ProtocolCodec.typeCodeToName(32);

		String setText = ProtocolCodec.typeCodeToName(34);

		String mapText = ProtocolCodec.typeCodeToName(33);

		String tupleText = ProtocolCodec.typeCodeToName(49);

		String userTypeText = ProtocolCodec.typeCodeToName(48);

		ColumnMetadata[] arrayOfColumnMetadata = this.columns;
		int i = arrayOfColumnMetadata.length;
		for (int j = 0; j < i; j++) {
			ColumnMetadata columnMeta = arrayOfColumnMetadata[j];
			if (StringUtils.equalsIgnoreCase(columnMeta.getName(),
					column.getName())) {
				if ((StringUtils
						.equalsIgnoreCase(listText, columnMeta
								.getTypeName()))
						|| (StringUtils.equalsIgnoreCase(tupleText,
								columnMeta.getTypeName()))
						|| (StringUtils.equalsIgnoreCase(mapText,
								columnMeta.getTypeName()))
						|| (StringUtils.equalsIgnoreCase(setText,
								columnMeta.getTypeName()))
						|| (StringUtils.equalsIgnoreCase(userTypeText,
								columnMeta.getTypeName())))
					Json = true;
				break;
			}
		}
		return Json;
	}

	private boolean isDurationColumn(String schema, String table, SqlColumn column)
			throws Exception {
		boolean found = false;
		if (this.columns == null) {
			this.columns = this.config.getColumns(null, schema,
					table);
		}

		ColumnMetadata[] arrayOfColumnMetadata = this.columns;
		int i = arrayOfColumnMetadata.length;
		for (int j = 0; j < i; j++) {
			ColumnMetadata columnMeta = arrayOfColumnMetadata[j];
			if (StringUtils.equalsIgnoreCase(columnMeta.getName(),
					column.getName())) {
				// Duration is marked by the presence of a column attribute, not by a type code;
				// any non-null value counts.
				if (columnMeta.getAttribute("DURATION COLUMN") != null)
					found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Rebuilds a non-DATETIME literal as DATETIME from its text; unlike the other converters it
	 * has no NULL check and passes null as the default for getString.
	 */
	private static void convertToDateTime(SqlLiteral litVal) {
		SqlValue litType = litVal.getValue();
		if (litType.getKind() != SqlValueKind.DATETIME) {
			litType = new SqlValue(SqlValueKind.DATETIME, litType.getString((String) null));
			litVal.setValue(litType);
		}
	}

	/**
	 * Replaces a non-NULL literal's value with one of kind 66647 that holds the same object; NULL
	 * literals keep their value.
	 */
	private static void convertToCustomType(SqlLiteral litVal) {
		SqlValue litType = litVal.getValue();
		if (litType.getKind() != SqlValueKind.NULL) {
			litType = new SqlValue(66647, litType.getObject(),
					null);
			litVal.setValue(litType);
		}
	}

	/**
	 * Returns a new column name = fromJson(literal), so tags = '[1,2]' becomes tags =
	 * fromJson('[1,2]'); a NULL literal returns the column unchanged.
	 */
	private static SqlColumn wrapFromJson(SqlColumn column) {
		SqlColumn updatedColumn = column;

		SqlLiteral expression = (SqlLiteral) column.getExpression();

		SqlValue litType = expression.getValue();
		if (litType.getKind() != SqlValueKind.NULL) {
			SqlExpressionList<SqlExpression> params = new SqlExpressionList<>();
			params.add(expression);

			FunctionCall wrapFunction = new FunctionCall(
					"fromJson", params);

			updatedColumn = new SqlNamedColumn(column.getName(), wrapFunction);
		}

		return updatedColumn;
	}

	/**
	 * Rebuilds a non-NULL literal as NUMBER from its text, so the string '90' becomes a NUMBER
	 * value holding the text 90.
	 */
	private static void convertToNumber(SqlLiteral litVal) {
		SqlValue litType = litVal.getValue();
		if (litType.getKind() != SqlValueKind.NULL) {
			litType = new SqlValue(SqlValueKind.NUMBER, litType.getString(""));
			litVal.setValue(litType);
		}
	}

	/**
	 * Date and time literals are both rebuilt as DATETIME from their text; NULL literals stay as
	 * they are.
	 */
	private static void convertToDate(SqlLiteral litVal) {
		SqlValue litType = litVal.getValue();
		if (litType.getKind() != SqlValueKind.NULL) {
			litType = new SqlValue(SqlValueKind.DATETIME, litType.getString(""));
			litVal.setValue(litType);
		}
	}

	private static void convertToTime(SqlLiteral litVal) {
		SqlValue litType = litVal.getValue();
		if (litType.getKind() != SqlValueKind.NULL) {
			litType = new SqlValue(SqlValueKind.DATETIME, litType.getString(""));
			litVal.setValue(litType);
		}
	}
}
