/*
 * Holds what an AEAD cipher needs and hands out TagEngines that call back into newCipher;
 * subclasses supply the transformation name and the parameter spec built from a nonce, so this
 * class never knows the algorithm itself.
 */
package PelleRa;

import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * An AEAD cipher spec: key, nonce and tag length; its engines are TagEngines.
 */
public abstract class AbstractAeadCipher extends CipherSpec {
	protected final SecretKey key;
	protected byte[] nonce;
	protected int tagBits = 128;

	protected AbstractAeadCipher(SecretKey key) {
		this.key = key;
	}

	public void setTagLength(int bits) {
		tagBits = bits;
	}

	public int getTagLength() {
		return tagBits;
	}

	public void setNonce(byte[] nonce) {
		this.nonce = nonce;
	}

	protected abstract String transformation();

	protected abstract AlgorithmParameterSpec parameters(byte[] nonce);

	/**
	 * Builds a new Cipher on each call from the nonce it is given, not the stored field; the
	 * associated data goes in right after init, because JCE accepts it only before any data is
	 * processed.
	 */
	Cipher newCipher(boolean encrypt, byte[] nonce) throws Exception {
		Cipher cipher = Cipher.getInstance(transformation());
		cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, parameters(nonce));
		cipher.updateAAD(aad);
		return cipher;
	}

	@Override
	public CipherEngine createEngine() {
		return new TagEngine(this, false);
	}

	@Override
	public CipherEngine createPrefixedEngine() {
		return new TagEngine(this, true);
	}
}
