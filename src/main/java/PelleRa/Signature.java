package PelleRa;

/**
 * A resolved value or sub-expression of a statement.
 */
public interface Signature {
}
