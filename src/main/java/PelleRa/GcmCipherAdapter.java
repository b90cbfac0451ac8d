package PelleRa;

/**
 * The AEAD adapter over AES-GCM; with prefixIv its records carry the explicit nonce in front (TLS
 * 1.2).
 */
public class GcmCipherAdapter extends CipherAdapter {
	public GcmCipherAdapter(byte[] key, boolean prefixIv) {
		// cipher and usePrefixIv are inherited from CipherAdapter.
		cipher = new GcmCipher(key);
		usePrefixIv = prefixIv;
	}
}
