/*
 * Returns StringUtils.formatText of the input and ignores every parameter.
 */
package PelleRa;

public class TextFunction extends BaseFunction implements Evaluable {

	@Override
	public String evaluate(String input, String[] params) throws FunctionException {

		String result = StringUtils.formatText(input);
		return result;
	}
}
