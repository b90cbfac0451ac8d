package PelleRa;

/**
 * The text forms in which SecretMasker finds a secret by its name.
 */
public enum MaskType {
	JSON,
	XML,
	HTTP_HEADER,
	/**
	 * KEY_VALUE is the form LogAdapter uses for secret connection properties.
	 */
	KEY_VALUE,
	PARAMETER,
	CUSTOM_DELIMITER
}
