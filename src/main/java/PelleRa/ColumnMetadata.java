package PelleRa;

import java.util.HashMap;
import java.util.Map;

/**
 * A column of a table as the schema describes it: name, the driver's type name, JDBC type code
 * and named attributes.
 */
class ColumnMetadata {
	private final String name;
	private final String typeName;
	private final int sqlType;
	private final Map<String, Object> attributes = new HashMap<>();

	public ColumnMetadata(String name, String typeName, int sqlType) {
		this.name = name;
		this.typeName = typeName;
		this.sqlType = sqlType;
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getSqlType() {
		return sqlType;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}
}
