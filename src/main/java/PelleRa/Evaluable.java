package PelleRa;

/**
 * A formatter or function of the expression language. A formatter is given the value piped into
 * it and its parameters; a function is given its arguments.
 */
public interface Evaluable {
	/**
	 * The formatter form: value is what was piped in, and params are the formatter's own
	 * parameters.
	 */
	String evaluate(String value, String[] params) throws DriverException;

	/**
	 * The function form: args are the call's arguments and there is no piped value.
	 */
	String evaluate(String[] args) throws DriverException;
}
