package PelleRa;

/**
 * A column of CREATE TABLE: its name, its type as written and whether it is in the primary key.
 */
class DdlColumn {
	public String name;
	public String type;
	public boolean primaryKey;

	/**
	 * primaryKey starts false and is set after construction.
	 */
	DdlColumn(String name, String type) {
		this.name = name;
		this.type = type;
	}
}
