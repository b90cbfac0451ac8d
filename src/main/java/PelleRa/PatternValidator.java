package PelleRa;

/**
 * Accepts a value that matches the rule, a regular expression, as a whole.
 */
class PatternValidator extends Validator {
	@Override
	public boolean accepts(String value, String rule) {
		// A null value is rejected; String.matches requires a whole-string match.
		return value != null && value.matches(rule);
	}
}
