/*
 * Enumerates topology, status and schema changes, plus an UNKNOWN_TYPE constant.
 */
package PelleRa;

enum EventType {
    TOPOLOGY_CHANGE,
    STATUS_CHANGE,
    SCHEMA_CHANGE,
    UNKNOWN_TYPE
}
