package PelleRa;

/**
 * Accepts a number within the rule "min,max"; an empty bound is open.
 */
class RangeValidator extends Validator {
	@Override
	public boolean accepts(String value, String rule) {
		String[] bounds = StringUtils.split(rule, false, ",");
		double[] number = new double[1];
		double[] bound = new double[1];
		if (value == null || !NumberArgs.tryParse(value, number))
			return false;
		// The bounds are inclusive: with rule "1,10", 0 is rejected and 10 accepted. A lower bound
		// that does not parse, as in ",10", leaves the range open below.
		if (NumberArgs.tryParse(bounds[0], bound) && number[0] < bound[0])
			return false;
		// Without a second bound, or with one that does not parse, there is no upper limit.
		return bounds.length < 2 || !NumberArgs.tryParse(bounds[1], bound) || number[0] <= bound[0];
	}
}
