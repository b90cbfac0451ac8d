package PelleRa;

/**
 * The generation of the server's schema tables that the schema readers query.
 */
public enum ProtocolVersion {
	/**
	 * Reordering these constants changes their ordinal() and compareTo results.
	 */
	V1, V2, V3
}
