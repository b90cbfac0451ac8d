package PelleRa;

/**
 * Reads the numeric arguments of the math functions.
 */
class NumberArgs {

	/**
	 * Parses the text into out[0]; false when it is not a number.
	 */
	static boolean tryParse(String text, double[] out) {
		try {
			// trim lets " 2.5 " parse. A null text throws inside the try, so the result is false.
			out[0] = Double.parseDouble(text.trim());
			return true;
		} catch (RuntimeException ex) {
			return false;
		}
	}

	/**
	 * Refuses an argument that is not a number.
	 */
	static void invalidArgument(String function, String value) throws DriverException {
		// This always throws, but its void type means callers still need their own exit.
		throw new FunctionException(function, "The argument '" + value + "' is not a valid number.");
	}
}
