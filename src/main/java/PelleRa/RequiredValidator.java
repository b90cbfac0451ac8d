package PelleRa;

/**
 * Accepts a value that is not missing or blank; the rule is not used.
 */
class RequiredValidator extends Validator {
	@Override
	public boolean accepts(String value, String rule) {
		// Whitespace alone counts as blank, so " " is rejected.
		return value != null && value.trim().length() > 0;
	}
}
