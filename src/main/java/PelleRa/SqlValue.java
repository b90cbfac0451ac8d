package PelleRa;

/**
 * A literal value and its kind. Text literals hold a TextValue; other kinds hold their text or
 * object.
 */
class SqlValue {
	private final SqlValueKind kind;
	private final Object value;

	public SqlValue(SqlValueKind kind, String text) {
		this.kind = kind;
		// Only non-null TEXT is wrapped in a TextValue; a null text stays null for every kind.
		this.value = kind == SqlValueKind.TEXT && text != null ? new TextValue(text) : text;
	}

	/**
	 * A value of a server type given by its code; it is written as it is.
	 */
	public SqlValue(int typeCode, Object value, Object format) {
		// Every value built from a type code is CUSTOM, and the value is kept in its own form.
		this.kind = SqlValueKind.CUSTOM;
		this.value = value;
	}

	public SqlValueKind getKind() {
		return kind;
	}

	public Object getObject() {
		return value;
	}

	public String getString(String defaultValue) {
		// The default applies only to a null value; an empty text is returned as it is.
		return value == null ? defaultValue : value.toString();
	}
}
