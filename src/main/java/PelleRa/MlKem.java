/*
 * Generates ML-KEM key pairs, encapsulates to an encapsulation key and decapsulates with a
 * decapsulation key, all as raw byte arrays. The parameter set comes from the requested size or
 * from the key's length, so keys from generateKeyPair feed the other two methods directly.
 */
package PelleRa;

import java.security.SecureRandom;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.SecretWithEncapsulation;
import org.bouncycastle.crypto.generators.MLKEMKeyPairGenerator;
import org.bouncycastle.crypto.kems.MLKEMExtractor;
import org.bouncycastle.crypto.kems.MLKEMGenerator;
import org.bouncycastle.crypto.params.MLKEMKeyGenerationParameters;
import org.bouncycastle.crypto.params.MLKEMParameters;
import org.bouncycastle.crypto.params.MLKEMPrivateKeyParameters;
import org.bouncycastle.crypto.params.MLKEMPublicKeyParameters;

/**
 * ML-KEM (FIPS 203) on raw encodings, over Bouncy Castle. Sizes 512, 768 and 1024 (k = 2, 3, 4);
 * an encapsulation key is 384k+32 bytes, a decapsulation key 768k+96.
 */
class MlKem {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final MLKEMParameters[] PARAMS = { MLKEMParameters.ml_kem_512, MLKEMParameters.ml_kem_768,
			MLKEMParameters.ml_kem_1024 };

	/**
	 * Returns { decapsulation key, encapsulation key }.
	 */
	static byte[][] generateKeyPair(int size) throws CryptoException {
		// A size of 768 gives k = 3; sizes such as 600 or 1280 are refused.
		int k = size / 256;
		if (size % 256 != 0 || k < 2 || k > 4)
			throw new CryptoException("Unsupported ML-KEM parameter size: " + size);
		MLKEMKeyPairGenerator generator = new MLKEMKeyPairGenerator();
		generator.init(new MLKEMKeyGenerationParameters(RANDOM, PARAMS[k - 2]));
		AsymmetricCipherKeyPair pair = generator.generateKeyPair();
		MLKEMPrivateKeyParameters dk = (MLKEMPrivateKeyParameters) pair.getPrivate();
		// The decapsulation key is exported in expanded form, the 768k+96 byte layout that
		// decapsulate expects, for example 2400 bytes for k = 3.
		return new byte[][] { dk.withPreferredFormat(MLKEMPrivateKeyParameters.EXPANDED_KEY).getEncoded(),
				((MLKEMPublicKeyParameters) pair.getPublic()).getEncoded() };
	}

	/**
	 * Returns { ciphertext, shared secret }.
	 */
	static byte[][] encapsulate(byte[] ek) throws CryptoException {
		MLKEMParameters params = byLength(ek, 384, 32);
		SecretWithEncapsulation result = new MLKEMGenerator(RANDOM)
				.generateEncapsulated(new MLKEMPublicKeyParameters(params, ek));
		return new byte[][] { result.getEncapsulation(), result.getSecret() };
	}

	static byte[] decapsulate(byte[] dk, byte[] ct) throws CryptoException {
		MLKEMParameters params = byLength(dk, 768, 96);
		// The ciphertext length must equal the parameter set's encapsulation length before
		// extraction runs.
		if (ct == null || ct.length != params.getEncapsulationLength())
			throw new CryptoException("Invalid ML-KEM ciphertext length.");
		return new MLKEMExtractor(new MLKEMPrivateKeyParameters(params, dk)).extractSecret(ct);
	}

	private static MLKEMParameters byLength(byte[] key, int perK, int extra) throws CryptoException {
		// Tries k from 2 to 4 against perK*k+extra; for example, a 1184-byte encapsulation key
		// matches k = 3. A null key or any other length throws.
		for (int k = 2; key != null && k <= 4; k++)
			if (key.length == perK * k + extra)
				return PARAMS[k - 2];
		throw new CryptoException("Invalid ML-KEM key length.");
	}
}
