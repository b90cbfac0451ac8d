package PelleRa;

/**
 * Accepts a value only when the value it depends on, given as the rule, is set; an empty value is
 * always accepted.
 */
class DependencyValidator extends Validator {
	@Override
	public boolean accepts(String value, String rule) {
		// Only whether the rule is present counts; its content is never compared with the value.
		return StringUtils.isEmpty(value) || !StringUtils.isEmpty(rule);
	}
}
