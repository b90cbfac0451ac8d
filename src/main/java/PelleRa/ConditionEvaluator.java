package PelleRa;

/**
 * Compares two values with an operator; the result is a Boolean, or null when it is unknown.
 */
interface ConditionEvaluator {
	/**
	 * A null result means unknown, so callers must not unbox it as a boolean.
	 */
	Object evaluate(Object opa, Object opb, Operator op) throws Exception;
}
