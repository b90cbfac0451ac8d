/*
 * Builds JDBC column metadata for each result field. Each field is matched to one of the query's
 * select columns by alias, by name, or by the formatted text of a function call; the match
 * supplies the label, the base column name and the table. The type comes from the field's type
 * code via ProtocolCodec, sizes come from the data type registry, and the settings can override
 * them for varint and decimal columns. Every entry carries the field's system type name as a tag.
 */
package PelleRa;

import java.sql.Types;
import java.util.Hashtable;

final class ColumnMetadataBuilder extends ColumnResolver {
	private final String catalog;
	private JsonSelect query;

	public ColumnMetadataBuilder(String catalog, String cassandraTypeName,
			ConnectionSettings connectionSettings,
			DataTypeRegistry dataTypeInfo, JsonSelect query) {
		super(cassandraTypeName, connectionSettings, dataTypeInfo);
		this.catalog = catalog;
		this.query = query;
	}

	@Override
	public ColumnMetadata[] resolveColumns(ColumnDefinition[] fields)
			throws Exception {
		int n = fields.length;
		NodeList<SqlColumn> originalColumns = this.query.getColumns();

		ColumnMetadata[] result = new ColumnMetadata[n];

		for (int i = 0; i < n; i++) {
			ColumnDefinition field = fields[i];

			String catalogName = this.catalog;
			String schemaName = this.keyspace;

			// Without a match, the field's own name serves as label and base name, and the table
			// is the query's table.
			SqlColumn column = findMatchingColumn(field, originalColumns);

			String typeSchema;

			// The same table name is passed for two of the metadata constructor's arguments.
			if ((column != null) && (column.getTable() != null))
				typeSchema = column.getTable();
			else {
				typeSchema = this.query.getTable().getName();
			}

			// The label prefers the matched column's alias, then falls back to the field name.
			String columnLabel = (column != null) && (column.getAlias() != null) ? column.getAlias() : field.getName();

			String baseColumnName = column != null ? column.getName() : field
					.getName();

			int sqlType = field.getTypeCode();
			String systemDataType = ProtocolCodec.typeCodeToName(sqlType);
			int jdbcType = ProtocolCodec.toJdbcType(sqlType);

			int length = -1;

			// With VarintToString, fields of type code 14 are reported as VARCHAR.
			if ((sqlType == 14) && (this.settings.varintToString)) {
				jdbcType = Types.VARCHAR;
			}
			if (jdbcType == Types.VARCHAR) {
				// Only VARCHAR gets a length from the settings; every other type passes -1 to the
				// registry.
				length = this.settings.defaultColumnSize;
			}
			TypeSizes info = this.dataTypes.getTypeSizes(jdbcType, length, -1, -1);
			int precision = info.precision;
			int scale = info.scale;
			int radix = info.radix;

			// For DECIMAL, precision and scale come from the settings, replacing the type
			// defaults.
			if (jdbcType == Types.DECIMAL) {
				precision = this.settings.decimalPrecision;
				scale = this.settings.decimalScale;
				radix = this.settings.decimalRadix;
			}

			// Every column is reported as signed.
			boolean isSigned = true;

			Hashtable tags = new Hashtable();
			tags.put("SystemDataType", systemDataType);

			// The field's index i becomes the column's position.
			result[i] = new Table(i, catalogName, schemaName,
					typeSchema, typeSchema, baseColumnName, columnLabel,
					jdbcType, 0, info.columnSize, precision, scale, false, false,
					false, isSigned, false, false,
					false, null, null,
					ColumnAttributes.create(null, tags));
		}

		return result;
	}

	private static String formatExpression(FunctionCall function) {
		BaseSqlWriter formatter = new BaseSqlWriter(new WriterSettings(false));
		// Formats a copy that holds only the call's name and arguments. If formatting fails, the
		// result is "", which can only match a field named "" or "system.".
		FunctionCall displayFunction = new FunctionCall(function.getName(),
				function.getArguments());
		try {
			return formatter.formatExpression(displayFunction);
		} catch (Exception localException) {
		}
		return "";
	}

	private static SqlColumn findMatchingColumn(ColumnDefinition field, NodeList<SqlColumn> originalColumns) {
		// The first column that matches wins. For each column the checks run in this order, all
		// case-insensitive: alias, name, formatted call text, and "system." followed by that text.
		for (SqlColumn column : originalColumns) {
			if (StringUtils.equalsIgnoreCase(field.getName(), column.getAlias())) {
				return column;
			}
			if (StringUtils.equalsIgnoreCase(field.getName(), column.getName())) {
				return column;
			}
			if ((column instanceof FunctionCall)) {
				String functionName = formatExpression((FunctionCall) column);
				if (StringUtils.equalsIgnoreCase(field.getName(), functionName)) {
					return column;
				}

				functionName = "system." + functionName;
				if (StringUtils.equalsIgnoreCase(field.getName(), functionName)) {
					return column;
				}
			}
		}
		return null;
	}
}
