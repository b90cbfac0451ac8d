package PelleRa;

import java.math.BigInteger;

/**
 * One side of a TLS key exchange for a named group.
 */
abstract class KeyExchange {
	/**
	 * The id of the TLS named group this exchange is for.
	 */
	protected int groupId;

	public abstract byte[] getLocalValue();

	public abstract byte[] getEncodedLocalValue();

	public abstract byte[] getSharedSecret();

	public abstract byte[] getEncodedSharedSecret();

	public abstract void setX(BigInteger x);

	public abstract void setY(BigInteger y);

	public abstract void init();

	public abstract void setPeerValue(byte[] peerValue);
}
