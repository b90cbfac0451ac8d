package PelleRa;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Accepts a date or time written in the rule's format (SimpleDateFormat), read strictly and whole.
 */
class FormatValidator extends Validator {
	@Override
	public boolean accepts(String value, String rule) {
		SimpleDateFormat format = new SimpleDateFormat(rule);
		// Strict reading rejects a month of 13 or a February 30.
		format.setLenient(false);
		ParsePosition at = new ParsePosition(0);
		// Null is refused, and the index check rejects trailing text after a valid date.
		return value != null && format.parse(value, at) != null && at.getIndex() == value.length();
	}
}
