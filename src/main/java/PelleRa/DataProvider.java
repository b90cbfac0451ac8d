package PelleRa;

/**
 * What provides a session's data, as SessionContext gives it. Used only as a type.
 */
public interface DataProvider {
}
