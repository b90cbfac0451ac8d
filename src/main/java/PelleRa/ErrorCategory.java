package PelleRa;

/**
 * Where an error comes from.
 */
public enum ErrorCategory {
	DATA_SOURCE, METADATA, SQL, CORE, BULK
}
