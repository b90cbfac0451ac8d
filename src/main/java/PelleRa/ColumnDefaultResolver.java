package PelleRa;

class ColumnDefaultResolver extends Predicate {
	private TypeDetails metadata;

	@Override
	public Object getDefaultValue(DbConnection connection, ResultRecord record)
			throws Exception {
		int dataType = -1;
		int numericScale = -1;
		ColumnCollector col = new ColumnCollector(record.getColumns());
		int index = col.indexOf("DataType", null);
		if (index > -1)
			dataType = (Integer) record.getValue(index, 4);
		index = col.indexOf("NumericScale", null);
		if (index > -1) {
			String value = (String) record.getValue(index, 12);

			numericScale = StringUtils.toInt(value, -1);
		}

		if ((numericScale > -1) || (supports(connection.getSource()))) {
			switch (dataType) {
				// The empty cases fall through: TINYINT, BIGINT, INTEGER and SMALLINT default to
				// 0.
				case -6 : ;
				case -5 : ;
				case 4 : ;
				case 5 : ;
					return Integer.valueOf(0);
				// NUMERIC, DOUBLE, DECIMAL and FLOAT return the scale, which may be -1.
				case 2 : ;
				case 8 : ;
	            case 3 : ;
	            case 6 : ;
	            	return Integer.valueOf(numericScale);
	            // TIME and TIMESTAMP also return the scale.
	            case 92 : ;
	            case 93 : ;
	            	return Integer.valueOf(numericScale);
			}
		}
		return null;
	}

	@Override
	public TypeDetails getMetadata(DbConnection connection)
			throws Exception {
		// Resolved once per instance and then cached, so later connections reuse the first result.
		if (this.metadata == null) {
			int[] dimensions = TypeResolver.resolveDimensions(connection.getSource(), 4, null, null,
					null, false);

			this.metadata = new TypeDetails(4, dimensions[0], dimensions[1],
					dimensions[2]);
		}
		return this.metadata;
	}
}
