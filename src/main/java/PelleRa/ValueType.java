package PelleRa;

/**
 * How a value bound to a statement is sent: DEFAULT as the value given.
 */
enum ValueType {
	DEFAULT
}
