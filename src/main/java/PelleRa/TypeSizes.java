package PelleRa;

import java.sql.Types;

/**
 * The size, precision, scale and radix that a JDBC type reports in column metadata.
 */
public class TypeSizes {
	public int dataType;
	public int columnSize;
	public int precision;
	public int scale;
	public int radix;

	public TypeSizes(int dataType, int columnSize, int precision, int scale) {
		this.dataType = dataType;
		this.columnSize = columnSize;
		this.precision = precision;
		this.scale = scale;
		// Derived from the type alone; the sizes given do not affect it.
		this.radix = getRadix(dataType);
	}

	/**
	 * The display size of a type when no length is given; character and binary types are unbounded.
	 */
	public static int getColumnSize(int jdbcType) {
		switch (jdbcType) {
			case Types.BIT:
			case Types.BOOLEAN:
				return 1;
			case Types.TINYINT:
				return 3;
			case Types.SMALLINT:
				return 5;
			case Types.INTEGER:
				// The digits of 2147483647; BIGINT's 19 are those of Long.MAX_VALUE.
				return 10;
			case Types.BIGINT:
				return 19;
			case Types.REAL:
			case Types.FLOAT:
				// About the significant decimal digits of a float, and 15 of a double.
				return 7;
			case Types.DOUBLE:
				return 15;
			case Types.NUMERIC:
			case Types.DECIMAL:
				return 38;
			case Types.CHAR:
				return 36;
			case Types.DATE:
				// "yyyy-mm-dd" is 10; TIMESTAMP's 23 is "yyyy-mm-dd hh:mm:ss.fff".
				return 10;
			case Types.TIME:
				return 18;
			case Types.TIMESTAMP:
				return 23;
			default:
				// Covers VARCHAR and the binary types, which have no bound.
				return Integer.MAX_VALUE;
		}
	}

	/**
	 * Digits right of the point: 0 for whole numbers, the given scale for exact numerics, -1 where
	 * none apply.
	 */
	public static int getDecimalDigits(int jdbcType, int scale) {
		switch (jdbcType) {
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
				return 0;
			case Types.NUMERIC:
			case Types.DECIMAL:
				return scale;
			case Types.TIMESTAMP:
				// Milliseconds, matching the 3 fraction digits of the 23-character width.
				return 3;
			default:
				return -1;
		}
	}

	/**
	 * 10 for numbers, 0 for every other type.
	 */
	public static int getRadix(int jdbcType) {
		switch (jdbcType) {
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.NUMERIC:
			case Types.DECIMAL:
				return 10;
			default:
				return 0;
		}
	}
}
