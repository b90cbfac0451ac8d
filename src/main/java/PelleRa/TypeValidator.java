package PelleRa;

/**
 * Accepts a value that reads as the type the rule names: int, long, double, boolean or string.
 */
class TypeValidator extends Validator {
	@Override
	public boolean accepts(String value, String rule) {
		try {
			switch (rule.toLowerCase()) {
			case "int":
				// Surrounding spaces are allowed; "2147483648" fails as an int.
				Integer.parseInt(value.trim());
				return true;
			case "long":
				Long.parseLong(value.trim());
				return true;
			case "double":
				Double.parseDouble(value.trim());
				return true;
			case "boolean":
				// Only true or false, in any case; "yes" and "1" are rejected.
				return value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("false");
			case "string":
				return value != null;
			default:
				return false;
			}
		} catch (RuntimeException ex) {
			return false;
		}
	}
}
