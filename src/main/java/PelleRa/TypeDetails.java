package PelleRa;

/**
 * The JDBC type of an expression's value, with its size and scale.
 */
final class TypeDetails {
	/**
	 * precision and scale are in the units of the JDBC type given here.
	 */
	public final int sqlType;
	public final int dataType;
	public final int precision;
	public final int scale;

	public TypeDetails(int sqlType, int dataType, int precision, int scale) {
		this.sqlType = sqlType;
		this.dataType = dataType;
		this.precision = precision;
		this.scale = scale;
	}
}
