/*
 * Driver definition that reports a fixed driver class name and copies itself as a fresh instance.
 */
package PelleRa;

class CloudSqlDriver extends DriverDefinition {
	@Override
	public String getDriverClassName() {
		return "com.google.cloud.sql.Driver";
	}
	@Override
	public DriverType copy() {
		return new CloudSqlDriver();
	}
}
