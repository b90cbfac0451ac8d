/*
 * Evaluates one or two string arguments to "1" when Validator accepts the value and "0" otherwise.
 * The optional second argument is used as the pattern. Calls with no arguments or more than two
 * arguments throw an exception built by ExceptionFactory.
 */
package PelleRa;

public class ValidationFunction extends BaseFunction implements Evaluable {

    public ValidationFunction() {
    }

    @Override
    public String evaluate(String[] args) throws EvaluationException {

        String value;
        String pattern;

        if (args.length < 1) {
            throw ExceptionFactory.create(ConfigUtil.nameOf(this), "At least one parameter is required.", new Object[0]);
        }

        if (args.length > 2) {
            throw ExceptionFactory.create(ConfigUtil.nameOf(this), "You must set two parameters.", new Object[0]);
        }

        value = args[0];
        pattern = "";

        // With one argument the pattern stays empty, so the single-argument validate is chosen
        // below.
        if (args.length > 1) {
            pattern = args[1];
        }

        // A null or empty value yields "0" without calling Validator.
        if ((value == null) || (value.length() <= 0)) {
            return "0";
        } else {
            String result = "0";
            try {
                // Validation throws when the value is invalid
                if ((pattern == null) || (pattern.length() <= 0)) {
                    Validator.validate(value);
                } else {
                    Validator.validate(value, pattern);
                }
                result = "1";
            } catch (Exception e) {
                // invalid value: result stays "0"
            }
            return result;
        }
    }
}
