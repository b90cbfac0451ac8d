/*
 * Evaluates TAN by parsing the first argument as a number and returning Math.tan of it, in
 * radians, as text; Math.tan(0) gives "0.0".
 */
package PelleRa;

public class TanFunction extends MathFunction implements Evaluable {
	public TanFunction() {
	}

	@Override
	public String evaluate(String[] s) throws DriverException {

		if (s.length < 1) {
			throw ErrorFactory.create("TAN", "You must set one parameter.", new Object[0]);
		}

		double[] first = new double[1];

		if (!NumberArgs.tryParse(s[0], first)) {

			NumberArgs.invalidArgument("TAN", s[0]);
		}
		return "" + Math.tan(first[0]);
	}
}
