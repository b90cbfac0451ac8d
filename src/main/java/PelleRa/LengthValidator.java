package PelleRa;

/**
 * Accepts a value whose length is within the rule "max" or "min,max".
 */
class LengthValidator extends Validator {
	@Override
	public boolean accepts(String value, String rule) {
		String[] bounds = StringUtils.split(rule, false, ",");
		int length = value == null ? 0 : value.length();
		// "5" gives min 0 and max 5. "2,5" gives min 2 and max 5. A null value counts as length 0.
		int min = bounds.length > 1 ? StringUtils.toInt(bounds[0], 0) : 0;
		return length >= min && length <= StringUtils.toInt(bounds[bounds.length - 1], Integer.MAX_VALUE);
	}
}
