package PelleRa;

/**
 * Accepts a value that is one of the comma-separated choices in the rule, ignoring case.
 */
class EnumValidator extends Validator {
	@Override
	public boolean accepts(String value, String rule) {
		// Choices are trimmed; a null value matches none of them.
		for (String choice : StringUtils.split(rule, false, ",")) {
			if (choice.trim().equalsIgnoreCase(value))
				return true;
		}
		return false;
	}
}
