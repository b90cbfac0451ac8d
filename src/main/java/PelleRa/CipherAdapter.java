/*
 * Encrypts and decrypts byte ranges through an engine created from a cipher spec, either streaming
 * with update or finishing with doFinal. The init method applies the AAD, the tag length in bits
 * and the nonce to the spec, optionally turns on an option, and then creates the engine, with a
 * prefixed-IV engine chosen when usePrefixIv is set. The AEAD methods differ from the plain ones
 * only on the final call. Encryption appends the tag after the final output. Decryption splits the
 * trailing tag off and hands it to the engine before finishing.
 */
package PelleRa;

public abstract class CipherAdapter implements CipherProcessor {
	protected CipherSpec cipher;
	protected CipherEngine engine;
	protected boolean usePrefixIv;

	@Override
	public byte[] encrypt(byte[] data, int offset, int len, boolean isFinal) throws Exception {
		byte[] temp;
		if (isFinal)
			temp = engine.doFinal(data, offset, len);
		else {
			// The buffer is sized to the input length. When update writes fewer bytes, for example
			// 5 of 16 because a block is still incomplete, the result is copied down to exactly
			// outlen bytes.
			temp = new byte[len];
			int outlen = engine.update(data, offset, len, temp, 0);
			if (outlen != len) {
				byte[] tmp = new byte[outlen];
				System.arraycopy(temp, 0, tmp, 0, outlen);
				temp = tmp;
			}
		}
		return temp;
	}

	@Override
	public byte[] decrypt(byte[] data, int offset, int len, boolean isFinal) throws Exception {
		byte[] temp;
		if (isFinal)
			temp = engine.doFinal(data, offset, len);
		else {
			temp = new byte[len];
			int outlen = engine.update(data, offset, len, temp, 0);
			if (outlen != len) {
				byte[] tmp = new byte[outlen];
				System.arraycopy(temp, 0, tmp, 0, outlen);
				temp = tmp;
			}
		}
		return temp;
	}

	@Override
	public void init(byte[] aad, int tagSize, byte[] nonce, boolean enable) throws CipherException {
		// An empty AAD array skips this step entirely. Otherwise an AadCipherSpec gets updateAad
		// and any other spec gets setAad.
		if (aad.length > 0) {
			if (cipher instanceof AadCipherSpec)
				((AadCipherSpec) cipher).updateAad(aad);
			else
				cipher.setAad(aad);
		}
		((AbstractAeadCipher) cipher).setTagLength(tagSize * 8);
		((AbstractAeadCipher) cipher).setNonce(nonce);
		// The option is only ever turned on here, never off, and only for specs that are
		// ConfigurableCipherSpec.
		if (cipher instanceof ConfigurableCipherSpec) {
			if (enable)
				((ConfigurableCipherSpec) cipher).setOption(true);
		}
		// The engine is replaced on each init, so anything buffered in an earlier engine is
		// dropped.
		if (usePrefixIv)
			engine = cipher.createPrefixedEngine();
		else
			engine = cipher.createEngine();
	}

	@Override
	public byte[] encryptAead(byte[] data, int offset, int len, boolean isFinal) throws Exception {
		byte[] temp;
		if (isFinal) {
			// The authentication tag is appended to the final block.
			byte[] result = engine.doFinal(data, offset, len);
			byte[] tag = ((TagEngine) engine).getTag();
			// The output is the final cipher bytes followed by the tag. For example, 20 bytes of
			// output and a 16-byte tag give 36 bytes.
			temp = new byte[result.length + tag.length];
			System.arraycopy(result, 0, temp, 0, result.length);
			System.arraycopy(tag, 0, temp, result.length, tag.length);
		} else {
			temp = new byte[len];
			int outlen = engine.update(data, offset, len, temp, 0);
			if (outlen != len) {
				byte[] tmp = new byte[outlen];
				System.arraycopy(temp, 0, tmp, 0, outlen);
				temp = tmp;
			}
		}
		return temp;
	}

	@Override
	public byte[] decryptAead(byte[] data, int offset, int len, boolean isFinal) throws Exception {
		byte[] temp;
		if (isFinal) {
			// The trailing tag is split off and handed to the engine before the final block.
			byte[] tag = new byte[((AbstractAeadCipher) cipher).getTagLength() / 8];
			// The tag length is stored in bits, so 128 gives a 16-byte tag. With len 48, the tag
			// is read from offset+32 and only the first 32 bytes are passed to doFinal.
			System.arraycopy(data, offset + len - tag.length, tag, 0, tag.length);
			((TagEngine) engine).setTag(tag);
			temp = engine.doFinal(data, offset, len - tag.length);
		} else {
			temp = new byte[len];
			int outlen = engine.update(data, offset, len, temp, 0);
			if (outlen != len) {
				byte[] tmp = new byte[outlen];
				System.arraycopy(temp, 0, tmp, 0, outlen);
				temp = tmp;
			}
		}
		return temp;
	}
}
