package PelleRa;

public class AesCipherConfig extends SymmetricCipherConfig {
	public AesCipherConfig() {
		// Key sizes from 128 to 256 bits in steps of 64; the default key is 256 bits.
		keyGenParams = new KeySizeRange[] { new KeySizeRange(128, 256, 64) };
		// The IV is fixed at 128 bits, the AES block size.
		ivGenParams = new KeySizeRange[] { new KeySizeRange(128, 128, 0) };
		ivBits = 128;
		tagBits = 128;
		keyBits = 256;
		mode = 1;
		padding = 1;
	}

	@Override
	public void generateKey() throws CryptoException {
		// Key and IV lengths are given in bits and converted to bytes here.
		setKey(CryptoRandom.randomBytes(keyBits / 8));
	}

	@Override
	public void generateIv() throws CryptoException {
		setIv(CryptoRandom.randomBytes(ivBits / 8));
	}

	@Override
	public CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException {
		// Mode 7 uses the key only and ignores the IV.
		if (mode == 7) {
			return new KeyOnlyCipher(key, false);
		}
		return new BlockDecryptor(key, iv, mode, padding, tagBits);
	}

	@Override
	public CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException {
		if (mode == 7) {
			return new KeyOnlyCipher(key, true);
		}
		return new BlockEncryptor(key, iv, mode, padding, tagBits);
	}
}
