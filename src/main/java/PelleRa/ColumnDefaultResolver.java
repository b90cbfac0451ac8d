/*
 * Reads a row's DataType and NumericScale columns and maps the type code to a digits value. A
 * missing column leaves its value at -1. The integer result type is built once and then cached.
 */
package PelleRa;

/**
 * The decimal digits of a column's metadata row, computed from its DataType and NumericScale
 * columns.
 */
class ColumnDefaultResolver extends Predicate {
	/**
	 * Built on the first getResultType call and reused on every later call.
	 */
	private TypeDetails metadata;

	@Override
	public Object evaluate(ParserContext connection, RowCursor record)
			throws Exception {
		int dataType = -1;
		int numericScale = -1;
		ColumnCollector col = new ColumnCollector(record.getColumns());
		int index = col.indexOf("DataType", null);
		if (index > -1)
			dataType = (Integer) record.getValueAs(index, 4);
		index = col.indexOf("NumericScale", null);
		if (index > -1) {
			String value = (String) record.getValueAs(index, 12);

			// -1 is passed as the fallback, the same value that stands for no scale.
			numericScale = StringUtils.toInt(value, -1);
		}

		// Without a scale, digits are produced only when the connection's source has settings.
		// Example: type 3 with scale "2" gives 2, while type 3 with no NumericScale column but a
		// source with settings gives -1.
		if ((numericScale > -1) || (supports(connection.getSource()))) {
			switch (dataType) {
				// Codes -6, -5, 4 and 5 give 0 whatever the scale; any code not listed falls out
				// of the switch and yields null.
				case -6 : ;
				case -5 : ;
				case 4 : ;
				case 5 : ;
					return Integer.valueOf(0);
				case 2 : ;
				case 8 : ;
	            case 3 : ;
	            case 6 : ;
	            	return Integer.valueOf(numericScale);
	            case 92 : ;
	            case 93 : ;
	            	return Integer.valueOf(numericScale);
			}
		}
		return null;
	}

	@Override
	public TypeDetails getResultType(ParserContext connection)
			throws Exception {
		if (this.metadata == null) {
			int[] dimensions = { 4, TypeSizes.getColumnSize(4), TypeSizes.getDecimalDigits(4, 0) };

			this.metadata = new TypeDetails(4, dimensions[0], dimensions[1],
					dimensions[2]);
		}
		return this.metadata;
	}

	/**
	 * A source that a connection has read supports digits for a type without a scale.
	 */
	private boolean supports(ConfigSource source) {
		return source != null && source.getSettings() != null;
	}
}
