package PelleRa;

/**
 * A column named in a key: its name as the node's value, with its JDBC type.
 */
class ColumnNode extends ValueNode {
	private final int sqlType;
	private final boolean quoted;

	public ColumnNode(String name, int sqlType, boolean quoted) {
		super(name);
		this.sqlType = sqlType;
		this.quoted = quoted;
	}

	/**
	 * A java.sql.Types code, as the constructor was given it.
	 */
	public int getSqlType() {
		return sqlType;
	}
}
