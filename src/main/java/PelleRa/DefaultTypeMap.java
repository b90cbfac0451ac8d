package PelleRa;

/**
 * The standard JDBC sizes of each type. The constructor's source is the place for a custom
 * mapping; callers give none.
 */
public class DefaultTypeMap implements DataTypeRegistry {

	public DefaultTypeMap(Object source) {
	}

	@Override
	public TypeSizes getTypeSizes(int jdbcType, int length, int precision, int scale) {
		int size = (length > -1) ? length : TypeSizes.getColumnSize(jdbcType);
		// A missing scale counts as 0.
		int digits = TypeSizes.getDecimalDigits(jdbcType, (scale > -1) ? scale : 0);
		// Without a precision it equals the column size: length 20 gives precision 20.
		return new TypeSizes(jdbcType, size, (precision > -1) ? precision : size, digits);
	}
}
