package PelleRa;

/**
 * The base of a result.
 */
public abstract class ResultSupport {
}
