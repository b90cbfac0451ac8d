/*
 * Five ordered severity levels, from UNKNOWN at the lowest ordinal up to CRITICAL.
 */
package PelleRa;

public enum Severity {
	UNKNOWN,
	LOW,
	MEDIUM,
	HIGH,
	CRITICAL
}
