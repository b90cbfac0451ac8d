package PelleRa;

/**
 * A database driver known by the class name of its JDBC driver.
 */
abstract class DriverDefinition extends DriverType {
	/**
	 * The name of the JDBC driver class that serves this database.
	 */
	public abstract String getDriverClassName();
}
