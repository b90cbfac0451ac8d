package PelleRa;

/**
 * Another name for the base of the formatters and functions.
 */
public abstract class AbstractEvaluable extends BaseFunction {
}
