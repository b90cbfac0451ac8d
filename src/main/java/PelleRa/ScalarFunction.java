package PelleRa;

/**
 * Another name for a formatter or function of the expression language.
 */
public interface ScalarFunction extends Evaluable {
}
