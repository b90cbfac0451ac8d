package PelleRa;

/**
 * A row a metadata source yields.
 */
public interface ResultRow {
	/**
	 * The value under the given column name.
	 */
	Object getValue(String column);
}
