/*
 * Mutable box around a single Token field.
 */
package PelleRa;

final class TokenHolder {
	public Token token;
}
