package PelleRa;

/**
 * The SQL command a protocol client session is opened for.
 */
public class SqlCommand {
}
