package PelleRa;

/**
 * One encryption or decryption with the key and IV it was made with.
 */
public interface CryptoTransform {
	/**
	 * Transforms len bytes of data from offset as the final block.
	 */
	byte[] transformFinalBlock(byte[] data, int offset, int len) throws CryptoException;
}
