package PelleRa;

/**
 * Accepts a name: a letter or '_' followed by letters, digits and '_'; the rule is not used.
 */
class NameValidator extends Validator {
	@Override
	public boolean accepts(String value, String rule) {
		// \p{L} admits any Unicode letter, so "_a1" passes and "1a" fails.
		return value != null && value.matches("[\\p{L}_][\\p{L}\\p{Nd}_]*");
	}
}
