/*
 * Stores each crypto setting as text under a fixed name in the handler's table, writing booleans
 * as "true" or "false".
 */
package PelleRa;

/**
 * The crypto-API settings (UseCryptoAPI, UseInternalSecurityAPI, the PSS/OAEP options).
 */
public class CryptoOptions extends PropertyHandler {
	public CryptoOptions(Object owner, Object events) {
		super(owner, events);
	}

	public void setCryptoApiEnabled(boolean value) {
		values().put("UseCryptoAPI", Boolean.toString(value));
	}

	public void setProviderName(String value) {
		values().put("ProviderName", value);
	}

	/**
	 * Stored under the OAEP name.
	 */
	public void setHashAlgorithm(String value) {
		values().put("OAEPRSAHashAlgorithm", value);
	}

	public void setInternalSecurityEnabled(boolean value) {
		values().put("UseInternalSecurityAPI", Boolean.toString(value));
	}

	/**
	 * Answers a request through config.
	 */
	public String handle(PropertyRequest request) {
		return config(request);
	}
}
