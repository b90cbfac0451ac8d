package PelleRa;

/**
 * The base of the formatters and functions: each overrides the form it takes, and the other form
 * is refused.
 */
public abstract class BaseFunction implements Evaluable {

	/**
	 * The form with an input value. Functions that take none keep this refusal.
	 */
	public String evaluate(String value, String[] params) throws DriverException {
		throw new DriverException(StringUtils.nameOf(this), "This function takes no input value.");
	}

	/**
	 * The form without an input value. Formatters, which need one, keep this refusal.
	 */
	public String evaluate(String[] args) throws DriverException {
		throw new DriverException(StringUtils.nameOf(this), "This formatter needs an input value.");
	}
}
