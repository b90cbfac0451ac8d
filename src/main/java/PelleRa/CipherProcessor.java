package PelleRa;

/**
 * Encrypts and decrypts a stream in chunks, plain or with an authentication tag.
 */
public interface CipherProcessor {
	void init(byte[] aad, int tagSize, byte[] nonce, boolean enable) throws CipherException;

	/**
	 * Chunks go in order; isFinal marks the last one, which ends the stream.
	 */
	byte[] encrypt(byte[] data, int offset, int len, boolean isFinal) throws Exception;

	byte[] decrypt(byte[] data, int offset, int len, boolean isFinal) throws Exception;

	byte[] encryptAead(byte[] data, int offset, int len, boolean isFinal) throws Exception;

	byte[] decryptAead(byte[] data, int offset, int len, boolean isFinal) throws Exception;
}
