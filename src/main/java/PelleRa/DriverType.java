package PelleRa;

/**
 * A kind of database driver that can be copied.
 */
abstract class DriverType {
	/**
	 * Each subclass makes the copy of itself.
	 */
	public abstract DriverType copy();
}
