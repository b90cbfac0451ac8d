/*
 * Reports TABLE as the only table type and VIEW as the only view type, returning a new array on
 * each call.
 */
package PelleRa;

public class TableTypeProvider implements ConnectionAware, TableTypeSource {
	private ConfigSource connection;
	
	@Override
	public void setConnection(ConfigSource connection) {
		this.connection = connection;
	}

	@Override
	public String[] getTableTypes() {
		return new String[] { "TABLE" };
	}

	@Override
	public String[] getViewTypes() {
		return new String[] { "VIEW" };
	}
}
