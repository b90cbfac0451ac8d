package PelleRa;

import java.util.Map;
import java.util.Vector;

/**
 * The values of one XML signature: its Id, its XML, the key info and the signer's certificates.
 */
class SignatureState {
	final Value signatureId = new Value();
	final Value signatureXml = new Value();
	final KeyInfo keyInfo = new KeyInfo();
	boolean wsTrust;

	static class Value {
		private String value = "";

		String getValue() {
			return value;
		}

		void setValue(String value) {
			// Null is stored as empty text, so getValue never returns null.
			this.value = value == null ? "" : value;
		}
	}

	static class KeyInfo {
		final Value xml = new Value();
		final Value keyName = new Value();
		final Certificates certificates = new Certificates();
	}

	/**
	 * DER certificates, read back as Base64.
	 */
	static class Certificates extends Vector<byte[]> {
		String getEncoded(int index) {
			// The index must be in range, or Vector.get throws.
			return TextUtils.encodeBase64(get(index));
		}
	}

	void reset() {
		signatureId.setValue("");
		signatureXml.setValue("");
		keyInfo.xml.setValue("");
		keyInfo.keyName.setValue("");
		keyInfo.certificates.clear();
		// Back to a plain signature, with no WS-Trust handling.
		wsTrust = false;
	}

	/**
	 * Called after reset with the component's settings; the state takes no defaults from them.
	 */
	void init(Map<String, String> config) {
	}
}
