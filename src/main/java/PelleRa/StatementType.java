package PelleRa;

/**
 * What a statement the driver builds does: CALL runs a procedure.
 */
enum StatementType {
	/**
	 * CALL is the only kind, and a StatementContext built from a tree holds a null type.
	 */
	CALL
}
