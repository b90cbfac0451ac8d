package PelleRa;

/**
 * Whether a value expression holds a value or NULL.
 */
enum ValueKind {
	NULL, VALUE
}
