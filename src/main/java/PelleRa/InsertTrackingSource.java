package PelleRa;

/**
 * A connection's settings that also remember its last INSERT.
 */
interface InsertTrackingSource extends ConfigSource {
	InsertInfo getLastInsert();
}
