package PelleRa;

/**
 * The data model's element types.
 */
public class DataModel {
	/**
	 * A converted value.
	 */
	public interface Element {
	}
}
