package PelleRa;

/**
 * A cipher spec that adds to its associated data instead of replacing it.
 */
public interface AadCipherSpec {
	/**
	 * Adds aad to the associated data already held; what earlier calls gave is kept.
	 */
	void updateAad(byte[] aad);
}
