package PelleRa;

/**
 * Gives the sizes a JDBC type reports; a length, precision or scale of -1 takes the type's default.
 */
public interface DataTypeRegistry {
	/**
	 * jdbcType is a java.sql.Types code; pass -1 to take its default.
	 */
	TypeSizes getTypeSizes(int jdbcType, int length, int precision, int scale);
}
