/*
 * Evaluates a token array to its first token, or "" when it is null or empty.
 */
package PelleRa;

public class FirstElementExtractor extends AbstractEvaluable implements Evaluable {

	@Override
	public String evaluate(String[] tokens) throws EvaluationException {
		if (null != tokens && tokens.length > 0) {
			return tokens[0];
		}
		return "";
	}
	
}
