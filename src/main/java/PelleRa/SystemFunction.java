package PelleRa;

/**
 * A function that reads the session's state rather than its arguments' values.
 */
abstract class SystemFunction extends SqlFunction {
	/**
	 * The name, return type and argument bounds go unchanged to SqlFunction.
	 */
	protected SystemFunction(String name, int returnType, int minArgs, int maxArgs) {
		super(name, returnType, minArgs, maxArgs);
	}
}
