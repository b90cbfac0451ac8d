/*
 * Mutable public holder for a single String, starting as null.
 */
package PelleRa;

class TextHolder {
	public String value = null;
}
