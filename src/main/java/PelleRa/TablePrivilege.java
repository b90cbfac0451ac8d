package PelleRa;

/**
 * A privilege on a table; Cassandra connections list none.
 */
public class TablePrivilege {
}
