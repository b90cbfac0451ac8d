package PelleRa;

/**
 * The request a protocol client session is opened for.
 */
public class RequestContext {
}
