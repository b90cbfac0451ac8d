package PelleRa;

/**
 * A cipher's settings, from which engines are made.
 */
public abstract class CipherSpec {
	/**
	 * Empty, not null, until set, so no additional data is authenticated by default.
	 */
	protected byte[] aad = new byte[0];

	public void setAad(byte[] aad) {
		this.aad = aad;
	}

	public abstract CipherEngine createEngine() throws CipherException;

	/**
	 * An engine whose records start with the explicit part of the nonce.
	 */
	public abstract CipherEngine createPrefixedEngine() throws CipherException;
}
