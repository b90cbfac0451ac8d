/*
 * Supplies the base AEAD class with an AES key, the GCM transformation name and the per-call
 * parameters.
 */
package PelleRa;

import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM as an AEAD cipher spec.
 */
public class GcmCipher extends AbstractAeadCipher {
	public GcmCipher(byte[] key) {
		super(new SecretKeySpec(key, "AES"));
	}

	@Override
	protected String transformation() {
		return "AES/GCM/NoPadding";
	}

	@Override
	protected AlgorithmParameterSpec parameters(byte[] nonce) {
		// The nonce serves as the GCM IV, and tagBits comes from the base class.
		return new GCMParameterSpec(tagBits, nonce);
	}
}
