/*
 * Every operation goes through the static transform, which builds a new JDK Cipher with NoPadding
 * and applies this class's own pad and unpad for CBC and ECB only. The instance keeps mode,
 * padding, key, IV and input between calls. doFinal feeds the buffered bytes through process.
 */
package PelleRa;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over the JDK. Used one-shot (setKey, setIv, setInput, process) or streamed (update buffers,
 * doFinal runs). Modes: 1 CBC, 2 ECB, 3 OFB, 4 CFB. Paddings: 1 none, 2 PKCS7, 3 zeros (trailing
 * zeros are stripped on decryption). Decrypt mode lasts for the next process() only.
 */
public class CipherEngine {
	private static final String[] MODES = { null, "CBC", "ECB", "OFB", "CFB" };

	private int mode = 1;
	private int padding = 2;
	private byte[] key;
	private byte[] iv;
	protected byte[] input;
	private boolean decrypt;
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setKey(byte[] key) {
		this.key = key;
	}

	public void setIv(byte[] iv) {
		this.iv = iv;
	}

	public void setInput(byte[] input) {
		this.input = input;
	}

	public void setDecryptMode() {
		decrypt = true;
	}

	public byte[] process() throws CryptoException {
		boolean encrypt = !decrypt;
		// The flag is cleared before transform runs, so even a call that fails leaves the next
		// call encrypting.
		decrypt = false;
		return transform(mode, padding, encrypt, key, iv, input, 0, input.length);
	}

	/**
	 * Buffers the data; the output comes from doFinal.
	 */
	public int update(byte[] data, int offset, int len, byte[] out, int outOffset) {
		pending.write(data, offset, len);
		return 0;
	}

	public byte[] doFinal(byte[] data, int offset, int len) throws CryptoException {
		pending.write(data, offset, len);
		input = pending.toByteArray();
		// The buffer is emptied before process runs, so a failed run leaves no stale bytes for the
		// next doFinal.
		pending.reset();
		return process();
	}

	static byte[] transform(int mode, int padding, boolean encrypt, byte[] key, byte[] iv, byte[] data,
			int offset, int len) throws CryptoException {
		if (mode < 1 || mode >= MODES.length)
			throw new CryptoException("Unsupported cipher mode: " + mode);
		try {
			Cipher cipher = Cipher.getInstance("AES/" + MODES[mode] + "/NoPadding");
			SecretKeySpec spec = new SecretKeySpec(key, "AES");
			int op = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			// ECB takes no IV. Every other mode needs iv set to AES's 16-byte block length, or
			// init fails and the error is wrapped below.
			if (mode == 2)
				cipher.init(op, spec);
			else
				cipher.init(op, spec, new IvParameterSpec(iv));
			// Modes 3 and 4 (OFB, CFB) skip padding entirely, whatever padding is set.
			if (mode > 2)
				return cipher.doFinal(data, offset, len);
			if (encrypt)
				return cipher.doFinal(pad(data, offset, len, 16, padding));
			return unpad(cipher.doFinal(data, offset, len), 16, padding);
		} catch (CryptoException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new CryptoException("AES failed: " + ex.getMessage(), ex);
		}
	}

	static byte[] pad(byte[] data, int offset, int len, int blockBytes, int padding) throws CryptoException {
		int rest = len % blockBytes;
		// Example with len 20: rest is 4, so PKCS7 adds 12 bytes of value 12 and zero padding adds
		// 12 zero bytes. With len 32, PKCS7 still adds a full block of 16 bytes while zero padding
		// adds none.
		int add = padding == 2 ? blockBytes - rest : (padding == 3 && rest > 0) ? blockBytes - rest : 0;
		if (padding == 1 && rest != 0)
			throw new CryptoException("The data length is not a multiple of the block size.");
		// The slice is copied and then extended. The extension is zero-filled, which already forms
		// the zero padding.
		byte[] out = Arrays.copyOf(Arrays.copyOfRange(data, offset, offset + len), len + add);
		if (padding == 2)
			Arrays.fill(out, len, out.length, (byte) add);
		return out;
	}

	static byte[] unpad(byte[] data, int blockBytes, int padding) throws CryptoException {
		int len = data.length;
		if (padding == 2) {
			// The last byte gives the pad count. It must be between 1 and 16, fit within the data,
			// and repeat in every pad byte.
			int n = len == 0 ? 0 : data[len - 1] & 0xff;
			if (n < 1 || n > blockBytes || n > len)
				throw new CryptoException("Bad padding.");
			for (int i = len - n; i < len; i++)
				if (data[i] != n)
					throw new CryptoException("Bad padding.");
			len -= n;
		} else if (padding == 3) {
			// Zero padding cannot be told apart from data that ends in zero bytes, so those data
			// bytes are stripped as well.
			while (len > 0 && data[len - 1] == 0)
				len--;
		}
		return Arrays.copyOf(data, len);
	}
}
