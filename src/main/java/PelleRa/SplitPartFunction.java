package PelleRa;

public class SplitPartFunction extends BaseFunction implements Evaluable {

	public SplitPartFunction() {
	}

	@Override
	public String evaluate(String value, String[] args) throws DriverException {
		String result = "";
		if (args.length < 2) {
			throw new DriverException(TextUtil.nameOf(this), "You must set two paramters.");
		}
		// A part of 0 or an empty value returns an empty string. A missing or empty separator
		// falls back to a single space.
		int part = TextUtil.parseInt(args[1], 1);
		if (part == 0 || TextUtil.isEmpty(value)) {
			return result;
		}
		String o = " ";
		if (!TextUtil.isEmpty(args[0])) {
			o = args[0];
		}
		String[] values = TextUtil.split(value, false, o);
		int tl = values.length;
		int pos;
		// Positive parts count from the start of the array and negative parts from the end. For
		// example, with 3 values, part 1 gives index 0 and part -1 gives index 2.
		if (part >= 1 && part <= tl) {
			pos = part - 1;
		} else if (part < 0 && tl + part >= 0) {
			pos = tl + part;
		} else {
			return result;
		}
		return values[pos];
	}
}
