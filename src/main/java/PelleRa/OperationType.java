package PelleRa;

/**
 * The kind of change a batched statement makes.
 */
enum OperationType {
	/**
	 * UPSERT is a kind of its own, apart from INSERT and UPDATE.
	 */
	INSERT, UPDATE, DELETE, UPSERT
}
