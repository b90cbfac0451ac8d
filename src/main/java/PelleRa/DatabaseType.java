package PelleRa;

/**
 * The database whose privilege rows are emulated.
 */
enum DatabaseType {
	/**
	 * The only database the privilege rows are emulated for.
	 */
	MySQL
}
