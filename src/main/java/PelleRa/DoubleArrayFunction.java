package PelleRa;

/**
 * Standard interface for all functions that accept arrays of doubles and returns a double value. 
 */

interface DoubleArrayFunction {
	/**
	 * Calculates the function over the set of parameters.
	 * @param params Parameters to evaluate the function on.  
	 * @return Double value as a result of the evaluation.
	 */
	double evaluate(double[] params) throws Exception;
}
