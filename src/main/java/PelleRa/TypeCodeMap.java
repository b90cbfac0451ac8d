/*
 * Picks the result type code for combining two column types. lookup turns each code into an index
 * with indexOf and reads typeTable, and shouldPromote compares that result with the second code.
 * The table's order must follow indexOf: VARCHAR at 0 through DOUBLE at 8, the four program codes
 * at 9 to 12, and unknown codes at 13.
 */
package PelleRa;

import java.sql.Types;

/**
 * Gives the type code to use when two column type codes are combined.
 * Codes 5000 to 5003 are the program's own; any other unknown code maps to the last row and column.
 */
final class TypeCodeMap{

	/**
	 * The row is the first code's index and the column is the second's. VARCHAR with any other
	 * known code gives that code, while DOUBLE, or an unknown code, with anything gives DOUBLE.
	 * Example: INTEGER with BIGINT reads row 3, column 4 and gives BIGINT. NUMERIC with DECIMAL
	 * gives DECIMAL, and DECIMAL with FLOAT gives FLOAT.
	 */
	private static final int[][] typeTable = {
		{Types.VARCHAR, Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.NUMERIC, Types.DECIMAL, Types.FLOAT, Types.DOUBLE, 5000, 5001, 5002, 5003, Types.DOUBLE},
		{Types.TINYINT, Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.NUMERIC, Types.DECIMAL, Types.FLOAT, Types.DOUBLE, 5000, 5001, 5002, 5003, Types.DOUBLE},
		{Types.SMALLINT, Types.SMALLINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.NUMERIC, Types.DECIMAL, Types.FLOAT, Types.DOUBLE, Types.SMALLINT, 5001, 5002, 5003, Types.DOUBLE},
		{Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.BIGINT, Types.NUMERIC, Types.DECIMAL, Types.FLOAT, Types.DOUBLE, Types.INTEGER, Types.INTEGER, 5002, 5003, Types.DOUBLE},
		{Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.BIGINT, Types.NUMERIC, Types.DECIMAL, Types.FLOAT, Types.DOUBLE, Types.BIGINT, Types.BIGINT, Types.BIGINT, 5003, Types.DOUBLE},
		{Types.NUMERIC, Types.NUMERIC, Types.NUMERIC, Types.NUMERIC, Types.NUMERIC, Types.NUMERIC, Types.DECIMAL, Types.FLOAT, Types.DOUBLE, Types.NUMERIC, Types.NUMERIC, Types.NUMERIC, Types.NUMERIC, Types.DOUBLE},
		{Types.DECIMAL, Types.DECIMAL, Types.DECIMAL, Types.DECIMAL, Types.DECIMAL, Types.DECIMAL, Types.DECIMAL, Types.FLOAT, Types.DOUBLE, Types.DECIMAL, Types.DECIMAL, Types.DECIMAL, Types.DECIMAL, Types.DOUBLE},
		{Types.FLOAT, Types.FLOAT, Types.FLOAT, Types.FLOAT, Types.FLOAT, Types.FLOAT, Types.FLOAT, Types.FLOAT, Types.DOUBLE, Types.FLOAT, Types.FLOAT, Types.FLOAT, Types.FLOAT, Types.DOUBLE},
		{Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE},
		{5000, 5000, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.NUMERIC, Types.DECIMAL, Types.FLOAT, Types.DOUBLE, 5000, 5001, 5002, 5003, Types.DOUBLE},
		{5001, 5001, 5001, Types.INTEGER, Types.BIGINT, Types.NUMERIC, Types.DECIMAL, Types.FLOAT, Types.DOUBLE, 5001, 5001, 5002, 5003, Types.DOUBLE},
		{5002, 5002, 5002, 5002, Types.BIGINT, Types.NUMERIC, Types.DECIMAL, Types.FLOAT, Types.DOUBLE, 5002, 5002, 5002, 5003, Types.DOUBLE},
		{5003, 5003, 5003, 5003, 5003, Types.NUMERIC, Types.DECIMAL, Types.FLOAT, Types.DOUBLE, 5003, 5003, 5003, 5003, Types.DOUBLE},
		{Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE, Types.DOUBLE}
	};

	public static int lookup(int typeCode1, int typeCode2){
		return typeTable[indexOf(typeCode1)][indexOf(typeCode2)];
	} 

	/**
	 * Whether a result of the first type takes the second type when the two are combined.
	 */
	public static boolean shouldPromote(int typeCode1, int typeCode2){
		// Example: shouldPromote(INTEGER, BIGINT) is true and shouldPromote(BIGINT, INTEGER) is
		// false. An unknown code X gives false even against itself, because lookup(X, X) is
		// DOUBLE.
		return lookup(typeCode1, typeCode2) == typeCode2;
	}

	/**
	 * Every code not listed, such as Types.DATE, falls through to 13, so lookup never indexes past
	 * the table.
	 */
	private static int indexOf(int typeCode){
		switch(typeCode){
			case Types.VARCHAR: return 0;
			case Types.TINYINT: return 1;
			case Types.SMALLINT: return 2;
			case Types.INTEGER: return 3;
			case Types.BIGINT: return 4;
			case Types.NUMERIC: return 5;
			case Types.DECIMAL: return 6;
			case Types.FLOAT: return 7;
			case Types.DOUBLE: return 8;
			case 5000: return 9;
			case 5001: return 10;
			case 5002: return 11;
			case 5003: return 12;
			
		}
		return 13;
	} 
}
