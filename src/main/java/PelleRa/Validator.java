package PelleRa;

/**
 * Checks a value against a rule, whose meaning each validator gives. The static forms throw when
 * the value is refused.
 */
abstract class Validator {

	public abstract boolean accepts(String value, String rule);

	/**
	 * Refuses a missing or blank value.
	 */
	public static void validate(String value) throws DriverException {
		check(new RequiredValidator(), value, null);
	}

	/**
	 * Refuses a value that does not match the regular expression as a whole.
	 */
	public static void validate(String value, String pattern) throws DriverException {
		check(new PatternValidator(), value, pattern);
	}

	private static void check(Validator validator, String value, String rule) throws DriverException {
		if (!validator.accepts(value, rule))
			throw new DriverException(StringUtils.nameOf(validator), "The value '" + value + "' is not valid.");
	}
}
