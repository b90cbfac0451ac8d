package PelleRa;

/**
 * The request a session serves. Used only as a type.
 */
public interface RequestInfo {
}
